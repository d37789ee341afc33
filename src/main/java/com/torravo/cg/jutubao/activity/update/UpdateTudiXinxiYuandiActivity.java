/*
 * Edits the garden-type land record whose id arrives in the "database_id" extra. process() loads
 * the entity through dbOperate, builds the photo grid adapter and calls init() to copy the stored
 * values into the form. Each selector button opens a PopWindowUtil popup that writes the user's
 * pick straight into a TextView. Photos come from the camera (request 100) or AlbumActivity
 * (request 101), up to five. The next button runs checkDataIsFull(), which validates the form and
 * writes it back into the same entity, saves it with updateSecond and passes the id on to
 * UpdateTudiXinxiThirdActivity.
 */
package com.torravo.cg.jutubao.activity.update;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.AlbumActivity;
import com.torravo.cg.jutubao.activity.TongyongActivity;
import com.torravo.cg.jutubao.adapter.NoScrollGridAdapter;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.base.StaticData;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.custom.CustomGridView;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.torravo.cg.jutubao.util.util_common.PictureUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 修改园地土地信息
 */
public class UpdateTudiXinxiYuandiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row id of the record being edited, read from the "database_id" extra with -1 as the default,
     * and forwarded unchanged to the next step.
     */
    private int _id;
    /**
     * The single record shared by init(), which reads it into the form, and checkDataIsFull(),
     * which writes the form back into it before it is saved.
     */
    private TudiXinxiEntity entity;

    private NoScrollGridAdapter noScrollGridAdapter;
    /**
     * Selection state handed back by AlbumActivity, keyed by an Integer position; album results
     * merge into it and grid deletions remove the matching position key.
     */
    private HashMap<Integer, Boolean> imageCheckState;
    /**
     * Per-option checked state for the three multi-choice popups (transfer use, irrigation source,
     * above-ground facilities); PopWindowUtil receives these maps so a popup reopens with its
     * earlier ticks. They start empty even when init() fills the matching TextViews from the
     * entity.
     */
    private HashMap<Integer, Boolean> lzytCheckState;
    private HashMap<Integer, Boolean> ggsyCheckState;
    private HashMap<Integer, Boolean> dsssCheckState;

    // 拍照保存的照片路径
    private String mCurrentPhotoPath;

    private View mBack;
    private View mFbxz;
    private View mGetPic;
    private View mQzlx;
    private View mQslx;
    private View mLzyt;
    private View mSfpm;
    private View mTchd;
    private View mTrzd;
    private View mLyxz;
    private View mGgsy;
    private View mFhps;
    private View mSyzl;
    private View mDxss;
    private View mDsss;
    private View mDlqk;
    private View mTccd;
    private View mNext;
    private EditText mQzbhText; // 权证编号
    private TextView mQzlxText; // 权证类型
    private TextView mQslxText; // 权属类型
    private EditText mKssjText; // 权证开始时间
    private EditText mJssjText; // 权证结束时间
    private TextView mLzytText; // 流转用途
    private TextView mSfpmText; // 是否拍卖-
    private TextView mTchdText; // 土层厚度-
    private TextView mTrzdText; // 土壤质地-
    private TextView mLyxzText; // 利用现状-
    private TextView mGgsyText; // 灌溉水源-
    private TextView mFhpsText; // 防洪排涝能力-
    private TextView mSyzlText; // 水源质量-
    private TextView mDxssText; // 地下水埋深-
    private TextView mDsssText; // 地上设施-
    private TextView mDlqkText; // 道路情况-道路情况
    private TextView mTccdText; // 停车场地-
    private CustomGridView mGridView; // 权证图片

    private View parentView;
    private Toast toast;
    /**
     * Category strings from the launching intent; this screen only passes them on to
     * UpdateTudiXinxiThirdActivity.
     */
    private String firstType;
    private String secondType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file path and the grid images saved by onSaveInstanceState.
        // noScrollGridAdapter is assigned only in process(), so this restore needs it to be set by
        // the time super.onCreate returns; the list replaces whatever init() put in the grid.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            noScrollGridAdapter.clear();
            noScrollGridAdapter.addAll(savedInstanceState
                    .getStringArrayList("list"));
        }
    }

    @Override
    protected void loadLayout() {
        // The inflated root is kept in parentView because every popup in this screen is anchored
        // to it.
        parentView = LayoutInflater.from(this).inflate(
                R.layout.activity_fabutudixinxi_yuandi, null, false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_fabutudixinxi_yuandi_iv_back);
        mFbxz = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_fbxz);
        mGetPic = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_get_pic);
        mQzlx = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_qzlx);
        mQslx = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_qslx);
        mLzyt = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_lzyt);
        mSfpm = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_sfpm);
        mTchd = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_tchd);
        mTrzd = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_trzd);
        mLyxz = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_lyxz);
        mGgsy = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_ggsy);
        mFhps = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_fhps);
        mSyzl = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_syzl);
        mDxss = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_dxss);
        mDsss = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_dsss);
        mDlqk = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_dlqk);
        mTccd = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_tccd);
        mNext = findViewById(R.id.activity_fabutudixinxi_yuandi_btn_next);
        mGridView = (CustomGridView) findViewById(R.id.activity_fabutudixinxi_yuandi_gridView);
        mQzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_qzlx);
        mQslxText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_qslx);
        mKssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_yuandi_et_kssj);
        mJssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_yuandi_et_jssj);
        mQzbhText = (EditText) findViewById(R.id.activity_fabutudixinxi_yuandi_et_qzbh);
        mLzytText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_lzyt);
        mSfpmText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_sfpm);
        mTchdText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_tchd);
        mTrzdText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_trzd);
        mLyxzText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_lyxz);
        mGgsyText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_ggsy);
        mFhpsText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_fhps);
        mSyzlText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_syzl);
        mDxssText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_dxss);
        mDsssText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_dsss);
        mDlqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_dlqk);
        mTccdText = (TextView) findViewById(R.id.activity_fabutudixinxi_yuandi_tv_tccd);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mFbxz.setOnClickListener(this);
        mGetPic.setOnClickListener(this);
        mQzlx.setOnClickListener(this);
        mQslx.setOnClickListener(this);
        mLzyt.setOnClickListener(this);
        mSfpm.setOnClickListener(this);
        mTchd.setOnClickListener(this);
        mTrzd.setOnClickListener(this);
        mLyxz.setOnClickListener(this);
        mGgsy.setOnClickListener(this);
        mFhps.setOnClickListener(this);
        mSyzl.setOnClickListener(this);
        mDxss.setOnClickListener(this);
        mDsss.setOnClickListener(this);
        mDlqk.setOnClickListener(this);
        mTccd.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // Missing extra yields -1, which is passed to queryDataById as is; the rest of the method
        // assumes a non-null entity comes back.
        _id = getIntent().getIntExtra("database_id", -1);
        entity = dbOperate.queryDataById(_id);// 查询对应土地信息

        // The maps are created before the delete listener and init() so that deletions and popup
        // clicks never meet a null map.
        imageCheckState = new HashMap<>();
        lzytCheckState = new HashMap<>();
        ggsyCheckState = new HashMap<>();
        dsssCheckState = new HashMap<>();

        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");

        // 取消GridView的选中效果
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter must exist before init(), because init() loads the stored photo list into
        // it.
        noScrollGridAdapter = new NoScrollGridAdapter(this);
        mGridView.setAdapter(noScrollGridAdapter);
        noScrollGridAdapter
                .setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {

                    @Override
                    public void delete(int position) {
                        // Removes the image at that grid position and drops the same key from
                        // imageCheckState; other keys are not shifted, so later positions keep
                        // their old numbers in the map.
                        noScrollGridAdapter.remove(position);
                        imageCheckState.remove(position);
                    }
                });

        init();// 初始化土地信息
    }

    @Override
    public void onClick(View v) {
        // Dispatches every button registered in setAllClick by view id; most cases only open a
        // popup that fills the paired TextView, and nothing is saved until the next button passes
        // validation.
        switch (v.getId()) {
            case R.id.activity_fabutudixinxi_yuandi_iv_back:
                onBackPressed();
                break;
            // 发布须知
            case R.id.activity_fabutudixinxi_yuandi_btn_fbxz:
                // Opens the generic text screen with a fixed notice; it reads nothing from the
                // form.
                Intent intent1 = new Intent(this, TongyongActivity.class);
                intent1.putExtra("toolbar_title", "发布须知");
                intent1.putExtra("intro_string", "发布须知：" + "\n\n"
                        + "1、土地信息要求：" + "\n"
                        + "一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。" + "\n"
                        + "二手地源：需以企业为单位收集，并确认无纠纷。" + "\n"
                        + "2、发布要求：" + "\n"
                        + "A、至少保证地块有五张以上照片；" + "\n"
                        + "B、土地信息尽量详细，越详细审核越容易通过；" + "\n"
                        + "C、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;" + "\n"
                        + "3、虚假信息的界定：" + "\n"
                        + "虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
                startActivity(intent1);
                break;
            // 图片
            case R.id.activity_fabutudixinxi_yuandi_btn_get_pic:
                showGetPicturePop();
                break;
            // 权证类型
            case R.id.activity_fabutudixinxi_yuandi_btn_qzlx:
                // Single-choice popups take an option array from StaticData and the TextView that
                // shows the chosen value; checkDataIsFull later reads the value back from that
                // TextView.
                PopWindowUtil.showDanXuanPop(this, parentView,
                        StaticData.LINDI_QUANZHENG_TYPE, mQzlxText);
                break;
            // 权属类型
            case R.id.activity_fabutudixinxi_yuandi_btn_qslx:
                PopWindowUtil.showDanXuanPop(this, parentView,
                        StaticData.QUANSHULEIXING, mQslxText);
                break;
            // 流转用途
            case R.id.activity_fabutudixinxi_yuandi_btn_lzyt:
                // Checkbox popups also take a state map, which keeps the ticks between openings of
                // the same popup.
                PopWindowUtil.showGridCheckBoxPop(this, parentView,
                        StaticData.LIUZHUANYONGTU, mLzytText, lzytCheckState);
                break;
            // 是否拍卖
            case R.id.activity_fabutudixinxi_yuandi_btn_sfpm:
                PopWindowUtil.showDanXuanPop(this, parentView,
                        StaticData.SHIFOUPAIMAI, mSfpmText);
                break;
            // 土层厚度
            case R.id.activity_fabutudixinxi_yuandi_btn_tchd:
                PopWindowUtil.showDanXuanPop(this, parentView,
                        StaticData.LINDI_TUCENGHOUDU, mTchdText);
                break;
            // 土壤质地
            case R.id.activity_fabutudixinxi_yuandi_btn_trzd:
                PopWindowUtil.showDanXuanPop(this, parentView,
                        StaticData.LINDI_TURANGZHIDI, mTrzdText);
                break;
            // 利用现状
            case R.id.activity_fabutudixinxi_yuandi_btn_lyxz:
                PopWindowUtil.showDanXuanPop(this, parentView,
                        StaticData.LINDI_LIYONGXIANZHUANG, mLyxzText);
                break;
            // 灌溉水源
            case R.id.activity_fabutudixinxi_yuandi_btn_ggsy:
                PopWindowUtil.showGridCheckBoxPop(this, parentView,
                        StaticData.LINDI_GUANGGAISHUIYUAN, mGgsyText, ggsyCheckState);
                break;
            // 防洪排涝能力
            case R.id.activity_fabutudixinxi_yuandi_btn_fhps:
                PopWindowUtil.showDanXuanPop(this, parentView,
                        StaticData.LINDI_FANGHONGPAILAONENGLI, mFhpsText);
                break;
            // 水源质量
            case R.id.activity_fabutudixinxi_yuandi_btn_syzl:
                PopWindowUtil.showDanXuanPop(this, parentView,
                        StaticData.LINDI_SHUIYUANZHILIANG, mSyzlText);
                break;
            // 地下水埋深
            case R.id.activity_fabutudixinxi_yuandi_btn_dxss:
                PopWindowUtil.showDanXuanPop(this, parentView,
                        StaticData.LINDI_DIXIASHUIMAISHEN, mDxssText);
                break;
            // 地上设施
            case R.id.activity_fabutudixinxi_yuandi_btn_dsss:
                PopWindowUtil.showGridCheckBoxPop(this, parentView,
                        StaticData.LINDI_DISHANGSHESHI, mDsssText, dsssCheckState);
                break;
            // 道路情况
            case R.id.activity_fabutudixinxi_yuandi_btn_dlqk:
                PopWindowUtil.showDanXuanPop(this, parentView,
                        StaticData.LINDI_DAOLUQINGKUANG, mDlqkText);
                break;
            // 停车场地
            case R.id.activity_fabutudixinxi_yuandi_btn_tccd:
                PopWindowUtil.showDanXuanPop(this, parentView,
                        StaticData.LINDI_TINGCHECHANG, mTccdText);
                break;
            // 保存（下一步）
            case R.id.activity_fabutudixinxi_yuandi_btn_next:
                // Validation also fills the entity, so updateSecond must come after
                // checkDataIsFull; if a check fails, nothing is saved and the screen stays open.
                if (checkDataIsFull()) {// 数据已完整,更新数据
                    dbOperate.updateSecond(_id, entity);
                    // The id and both type strings are forwarded so the next screen can load the
                    // same record.
                    Intent intent = new Intent(this,
                            UpdateTudiXinxiThirdActivity.class);
                    intent.putExtra("database_id", _id);
                    intent.putExtra("tudi_first_type", firstType);
                    intent.putExtra("tudi_second_type", secondType);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照返回
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
                    // The photo is added only while the grid holds fewer than 5 entries. Otherwise
                    // the user gets a toast and the file stays registered in the gallery.
                    if (noScrollGridAdapter.getCount() < 5) {
                        noScrollGridAdapter.add(mCurrentPhotoPath);
                    } else {
                        Toast.makeText(this, "最多只能添加5张照片", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } else {
                // When the capture is cancelled or fails, the file reserved for it is deleted.
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);
                }
            }
        }
        // 从相册选择的图片
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // 得到所有选择的图片路径集合
            ArrayList<String> selectList = data
                    .getStringArrayListExtra("img_choosed_list");
            // The album returns both the chosen paths and its selection state; the state is merged
            // into imageCheckState and does not replace it.
            HashMap<Integer, Boolean> selectedState = (HashMap<Integer, Boolean>) data
                    .getSerializableExtra("state");
            imageCheckState.putAll(selectedState);
            // A non-empty selection replaces the whole grid, because AlbumActivity received the
            // current images and returns the full list; an empty list leaves the grid as it was.
            if (selectList.size() != 0) {
                noScrollGridAdapter.clear();
                noScrollGridAdapter.addAll(selectList);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a full-screen chooser with camera, album and cancel buttons. The translucent dark
     * background and setFocusable(true) let a tap outside or the back key dismiss it.
     */
    private void showGetPicturePop() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.item_popwindow_choose_pic, null, false);
        final PopupWindow getPicWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        getPicWindow.setFocusable(true);
        // Alpha 0xb0 is about 69% opaque black behind the chooser.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        getPicWindow.setBackgroundDrawable(dw);
        getPicWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        getPicWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (getPicWindow != null && getPicWindow.isShowing()) {
                    getPicWindow.dismiss();
                }
            }
        });

        View byCamera = view
                .findViewById(R.id.item_popwindow_choose_pic_btn_camera);
        View byAlbum = view
                .findViewById(R.id.item_popwindow_choose_pic_btn_album);
        View cancel = view
                .findViewById(R.id.item_popwindow_choose_pic_btn_cancel);
        byCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 调用相机拍照
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // createImageFile sets mCurrentPhotoPath before the camera starts, and
                // onActivityResult depends on that path. If the file cannot be created, the
                // IOException is only logged, no camera starts and the chooser stays open.
                try {
                    // 创建一个用于保存照片的路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(createImageFile()));
                    startActivityForResult(intent, 100);
                    if (getPicWindow != null && getPicWindow.isShowing()) {
                        getPicWindow.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        byAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        UpdateTudiXinxiYuandiActivity.this,
                        AlbumActivity.class);
                // The album is told how many images are already in the grid and the cap of five,
                // so its selection can stay within the limit the camera branch also enforces.
                intent.putExtra("num", noScrollGridAdapter.getCount());
                intent.putExtra("max", 5);// 最多选择5张
                intent.putStringArrayListExtra("current_images",
                        noScrollGridAdapter.getImages());
                startActivityForResult(intent, 101);
                if (getPicWindow != null && getPicWindow.isShowing()) {
                    getPicWindow.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getPicWindow != null && getPicWindow.isShowing()) {
                    getPicWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds a target file in PictureUtil.getAlbumDir() named "Jtb_" plus a yyyyMMddHHmmss
     * timestamp plus ".jpg", and records its absolute path in mCurrentPhotoPath as a side effect.
     * The name resolves only to the second.
     */
    private File createImageFile() throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = format.format(new Date());
        String imageFileName = "Jtb_" + timeStamp + ".jpg";
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 检查信息是否编写完整
     *
     * @return true代表已填写完整
     */
    private boolean checkDataIsFull() {
        // Photo paths are joined and stored first with no minimum count, so an empty grid is
        // accepted.
        String photos = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter
                .getImages());
        entity.setQztp(photos);
        // Each required field is checked in a fixed order. The first empty one shows a toast and
        // returns false, but the fields already checked have been written into the entity by then.
        // A TextView counts as empty when getFormatTextViewString of its text is empty.
        String qzlx = null;
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQzlxText
                .getText().toString()))) {
            showToast("请选择权证类型!");
            return false;
        } else {
            qzlx = mQzlxText.getText().toString();
            entity.setQzlx(qzlx);
        }

        String qslx = null;
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQslxText
                .getText().toString()))) {
            showToast("请填写权属类型!");
            return false;
        } else {
            qslx = mQslxText.getText().toString();
            // The ownership-type value is stored in the entity's gydqlqk field, and init() reads
            // it back from there.
            entity.setGydqlqk(qslx);
        }

        String kssj = null;
        String jssj = null;
        // Both years must be filled. For example, "2010" and "2040" pass; "1949" fails the
        // 1950–2100 range check; "2040" then "2010" passes the range but fails the order check.
        // Equal years are allowed.
        if (TextUtils.isEmpty(mKssjText.getText().toString()) ||
                TextUtils.isEmpty(mJssjText.getText().toString())) {
            showToast("请填写权证时限(开始时间+结束时间)!");
            return false;
        }else{
            kssj = mKssjText.getText().toString();
            jssj = mJssjText.getText().toString();

            int kssjInt = Integer.parseInt(kssj);
            int jssjInt = Integer.parseInt(jssj);
            // These two messages go through PopWindowUtil.showToast, not the local showToast, so
            // they do not replace a toast already shown by this screen.
            if (!(kssjInt >= 1950 && jssjInt >= 1950 && kssjInt <=2100 && jssjInt <= 2100)) {
                PopWindowUtil.showToast(UpdateTudiXinxiYuandiActivity.this,
                        "请输入正确的年份(1950~2100)");
                return false;
            }

            if (kssjInt > jssjInt) {
                PopWindowUtil.showToast(UpdateTudiXinxiYuandiActivity.this,
                        "起始时间不能大于结束时间!");
                return false;
            }

            entity.setQzqxstart(kssj);
            entity.setQzqxend(jssj);
        }

        String trzd, tchd, fhpl, syzl, dlqk;
        String lzyt = null;
        String lyxz = null;
        String ggsy = null;
        String dsss = null;

        // Multi-choice fields are converted with getFormatStringByDuoxuan before storing; init()
        // reverses this with getFormatStringToDuoxuan when it fills the form.
        lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText()
                .toString());
        if (TextUtils.isEmpty(lzyt)) {
            showToast("请选择流转用途!");
            return false;
        } else {
            lzyt = StringFormatUtil.getFormatStringByDuoxuan(lzyt);
            entity.setLzyt(lzyt);
        }

        lyxz = StringFormatUtil.getFormatTextViewString(mLyxzText.getText()
                .toString());
        if (TextUtils.isEmpty(lyxz)) {
            showToast("请选择利用现状!");
            return false;
        } else {
            entity.setLyxz(lyxz);
        }

        ggsy = StringFormatUtil.getFormatTextViewString(mGgsyText.getText()
                .toString());
        if (TextUtils.isEmpty(ggsy)) {
            showToast("请选择灌溉水源!");
            return false;
        } else {
            ggsy = StringFormatUtil.getFormatStringByDuoxuan(ggsy);
            // The irrigation-source value goes into the entity's tdgksy field.
            entity.setTdgksy(ggsy);
        }

        dsss = StringFormatUtil.getFormatTextViewString(mDsssText.getText()
                .toString());
        if (TextUtils.isEmpty(dsss)) {
            showToast("请选择地上设施!");
            return false;
        } else {
            dsss = StringFormatUtil.getFormatStringByDuoxuan(dsss);
            entity.setDsss(dsss);
        }

        // From here on the fields are optional: the certificate number, the auction flag and the
        // soil, drainage, water, road and parking values are stored even when empty, so clearing
        // them on screen clears them in the record.
        String qzbh = mQzbhText.getText().toString();
        String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText()
                .toString());
        entity.setQzbh(qzbh);
        entity.setIspm(ispm);


        tchd = StringFormatUtil.getFormatTextViewString(mTchdText.getText()
                .toString());
        trzd = StringFormatUtil.getFormatTextViewString(mTrzdText.getText()
                .toString());
        fhpl = StringFormatUtil.getFormatTextViewString(mFhpsText.getText()
                .toString());
        syzl = StringFormatUtil.getFormatTextViewString(mSyzlText.getText()
                .toString());
        String dxss = StringFormatUtil.getFormatTextViewString(mDxssText.getText()
                .toString());
        dlqk = StringFormatUtil.getFormatTextViewString(mDlqkText.getText()
                .toString());
        String tccd = StringFormatUtil.getFormatTextViewString(mTccdText.getText()
                .toString());

        entity.setTchd(tchd);
        entity.setTrzd(trzd);
        entity.setFhpl(fhpl);
        // Field mapping for init(): water quality is kept in wuran, groundwater depth in dxsms,
        // and parking in tcc.
        entity.setWuran(syzl);
        entity.setDxsms(dxss);
        entity.setDlqk(dlqk);
        entity.setTcc(tccd);

        return true;
    }

    /**
     * Reuses one Toast instance, so a new message replaces the text of the one on screen and
     * toasts do not queue up.
     */
    private void showToast(String str){
        if (toast == null) {
            toast = Toast.makeText(UpdateTudiXinxiYuandiActivity.this, str, Toast.LENGTH_LONG);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    // 初始化数据
    private void init() {
        // Splits the stored photo string into paths with getPhotoUrl and copies them into an
        // ArrayList for the adapter.
        if (!TextUtils.isEmpty(entity.getQztp())) {
            String[] photoUrl = StringFormatUtil.getPhotoUrl(entity.getQztp());
            List<String> urls = Arrays.asList(photoUrl);
            ArrayList<String> photos = new ArrayList<>();
            photos.addAll(urls);
            noScrollGridAdapter.addAll(photos);
        }
        // Each view is set only when its stored value is non-empty, so the layout's default text
        // stays for blank fields; checkDataIsFull depends on getFormatTextViewString treating that
        // default as empty.
        if (!TextUtils.isEmpty(entity.getQzlx())) {
            mQzlxText.setText(entity.getQzlx());
        }
        if (!TextUtils.isEmpty(entity.getGydqlqk())) {
            mQslxText.setText(entity.getGydqlqk());
        }
        if (!TextUtils.isEmpty(entity.getQzqxstart())) {
            mKssjText.setText(entity.getQzqxstart());
        }
        if (!TextUtils.isEmpty(entity.getQzqxend())) {
            mJssjText.setText(entity.getQzqxend());
        }
        if (!TextUtils.isEmpty(entity.getQzbh())) {
            mQzbhText.setText(entity.getQzbh());
        }
        // The three multi-choice fields are stored in a different form and converted back for
        // display.
        if (!TextUtils.isEmpty(entity.getLzyt())) {
            mLzytText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity
                    .getLzyt()));
        }
        if (!TextUtils.isEmpty(entity.getIspm())) {
            mSfpmText.setText(entity.getIspm());
        }
        if (!TextUtils.isEmpty(entity.getTchd())) {
            mTchdText.setText(entity.getTchd());
        }
        if (!TextUtils.isEmpty(entity.getTrzd())) {
            mTrzdText.setText(entity.getTrzd());
        }
        if (!TextUtils.isEmpty(entity.getLyxz())) {
            mLyxzText.setText(entity.getLyxz());
        }
        if (!TextUtils.isEmpty(entity.getTdgksy())) {
            mGgsyText
                    .setText(StringFormatUtil.getFormatStringToDuoxuan(entity
                            .getTdgksy()));
        }
        if (!TextUtils.isEmpty(entity.getFhpl())) {
            mFhpsText.setText(entity.getFhpl());
        }
        if (!TextUtils.isEmpty(entity.getWuran())) {
            mSyzlText.setText(entity.getWuran());
        }
        if (!TextUtils.isEmpty(entity.getDxsms())) {
            mDxssText.setText(entity.getDxsms());
        }
        if (!TextUtils.isEmpty(entity.getDsss())) {
            mDsssText
                    .setText(StringFormatUtil.getFormatStringToDuoxuan(entity
                            .getDsss()));
        }
        if (!TextUtils.isEmpty(entity.getDlqk())) {
            mDlqkText.setText(entity.getDlqk());
        }
        if (!TextUtils.isEmpty(entity.getTcc())) {
            mTccdText.setText(entity.getTcc());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path and current grid images so onCreate can restore them if
        // the activity is recreated while the camera or album is open.
        outState.putString("temp", mCurrentPhotoPath);
        outState.putStringArrayList("list", noScrollGridAdapter.getImages());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed to onPageStart here matches the one passed to onPageEnd in onPause,
        // which pairs the two calls for the analytics page timing.
        MobclickAgent.onPageStart("修改土地信息园地页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改土地信息园地页");
        MobclickAgent.onPause(this);
    }
}
