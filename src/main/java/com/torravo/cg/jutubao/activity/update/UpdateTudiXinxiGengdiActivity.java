/*
 * Edits the farmland ("gengdi") section of a land listing that is already stored locally, as one
 * step in a multi-screen edit flow. process() loads the record for the id passed in the Intent,
 * then init() copies its fields into the form and photo grid. The user sets values through popup
 * pickers and adds up to five photos from the camera or AlbumActivity, with the results coming
 * back through onActivityResult. When Next is pressed, checkDataIsFull() validates the form and
 * writes it into the same entity, which is saved with dbOperate.updateSecond before the id and
 * both type strings are passed on to UpdateTudiXinxiThirdActivity.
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
import android.view.ViewGroup;
import android.widget.EditText;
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

public class UpdateTudiXinxiGengdiActivity extends BaseActivity implements View.OnClickListener {
    private View parentView;

    /**
     * Clickable rows and buttons; each one is routed through onClick by its view id, and most open
     * a picker popup that writes its choice into the matching TextView below.
     */
    private View mBack, mFbxz, mGetPic, mQzlx, mQslx, mLzyt, mSfpm,
            mTchd, mTrzd, mJxhd, mLyxz, mGgsy, mFhps, mSyzl, mDxss, mDsss, mDlqk, mTccd, mNext;

    /**
     * Labels that show the picked values; checkDataIsFull reads them back as the source of truth,
     * so the text a picker writes here is what gets stored.
     */
    private TextView mQzlxText, mQslxText, mLzytText, mSfpmText, mTchdText, mTrzdText,
            mJxhdText, mLyxzText, mGgsyText, mFhpsText, mSyzlText, mDxssText, mDsssText, mDlqkText, mTccdText;
    /**
     * Free-text fields for the permit's start year, end year and permit number, typed directly
     * rather than picked.
     */
    private EditText mKssjText, mJssjText, mQzbhText;

    private int _id;//传入的数据库id

    private CustomGridView mGridView;
    /**
     * Absolute path of the file the camera is told to write to; set by createImageFile, read in
     * onActivityResult, and kept across recreation through onSaveInstanceState.
     */
    private String mCurrentPhotoPath;

    /**
     * Single Toast that showToast reuses, so a new validation message replaces the one on screen
     * instead of queueing behind it.
     */
    private Toast toast;
    /**
     * Carried unchanged from the incoming Intent to the next screen's Intent.
     */
    private String firstType, secondType;

    private TudiXinxiEntity entity;
    private HashMap<Integer, Boolean> imageCheckState;//存放图库被选中图片的状态，选中的状态
    private HashMap<Integer, Boolean> lzytCheckState;//流转用途的状态
    /**
     * Same role as lzytCheckState, for the irrigation-source and above-ground-facility
     * multi-select popups; each map lives as long as the activity and is passed to its popup every
     * time it opens.
     */
    private HashMap<Integer, Boolean> ggsyCheckState;
    private HashMap<Integer, Boolean> dsssCheckState;

    private NoScrollGridAdapter noScrollGridAdapter;

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        if (null != mSavedInstanceState) {
            mCurrentPhotoPath = mSavedInstanceState.getString("temp");
            // The adapter is created in process(), so this restore depends on that having already
            // run; the saved list replaces whatever the grid holds.
            noScrollGridAdapter.clear();
            noScrollGridAdapter.addAll(mSavedInstanceState.getStringArrayList("list"));
        }
    }

    @Override
    protected void loadLayout() {
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_gengdi, null, false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_fabutudixinxi_gengdi_iv_back);
        mFbxz = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_fbxz);
        mGetPic = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_get_pic);
        mQzlx = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_qzlx);
        mQslx = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_qslx);
        mLzyt = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_lzyt);
        mSfpm = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_sfpm);
        mTchd = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_tchd);
        mTrzd = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_trzd);
        mJxhd = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_jxhd);
        mLyxz = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_lyxz);
        mGgsy = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_ggsy);
        mFhps = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_fhps);
        mSyzl = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_syzl);
        mDxss = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_dxss);
        mDsss = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_dsss);
        mDlqk = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_dlqk);
        mTccd = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_tccd);

        mNext = findViewById(R.id.activity_fabutudixinxi_gengdi_btn_next);

        mGridView = (CustomGridView) findViewById(R.id.activity_fabutudixinxi_gengdi_gridView);

        mQzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_qzlx);
        mQslxText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_qslx);
        mKssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_gengdi_et_kssj);
        mJssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_gengdi_et_jssj);
        mQzbhText = (EditText) findViewById(R.id.activity_fabutudixinxi_gengdi_et_qzbh);

        mLzytText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_lzyt);
        mSfpmText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_sfpm);
        mTchdText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_tchd);
        mTrzdText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_trzd);
        mJxhdText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_jxhd);
        mLyxzText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_lyxz);
        mGgsyText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_ggsy);
        mFhpsText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_fhps);
        mSyzlText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_syzl);
        mDxssText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_dxss);
        mDsssText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_dsss);
        mDlqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_dlqk);
        mTccdText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_tccd);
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
        mJxhd.setOnClickListener(this);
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
        // Falls back to -1 when the caller supplied no "database_id"; the same value is later used
        // for the update and passed to the next screen.
        _id = getIntent().getIntExtra("database_id", -1);
        // The loaded entity is the object that init reads into the form and that checkDataIsFull
        // writes back into, so every later step works on this one instance.
        entity = dbOperate.queryDataById(_id);
        imageCheckState = new HashMap<>();
        lzytCheckState = new HashMap<>();
        ggsyCheckState = new HashMap<>();
        dsssCheckState = new HashMap<>();

        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");

        // A transparent selector hides the default highlight when a grid cell is pressed.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        noScrollGridAdapter = new NoScrollGridAdapter(this);
        mGridView.setAdapter(noScrollGridAdapter);

        noScrollGridAdapter.setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {
            @Override
            public void delete(int position) {
                // Removes both the grid entry and the album check state stored under the same
                // index, so a later album pick does not carry over the deleted position.
                noScrollGridAdapter.remove(position);
                imageCheckState.remove(position);
            }
        });

        // Must run after the adapter exists, because init loads the stored photo list into it.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fabutudixinxi_gengdi_iv_back:
                onBackPressed();
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_fbxz://发布须知
                Intent intent = new Intent(this, TongyongActivity.class);
                intent.putExtra("toolbar_title", "发布须知");
                // The notice text is handed to the generic TongyongActivity as an extra, so
                // changing it here changes what that screen shows.
                intent.putExtra("intro_string", "发布须知：\n\n1、土地信息要求：\n一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n二手地源：需以企业为单位收集，并确认无纠纷。\n2、发布要求：\nA、至少保证地块有五张以上照片；\nB、土地信息尽量详细，越详细审核越容易通过；\nC、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n3、虚假信息的界定：\n虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
                startActivity(intent);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_get_pic://获取图片
                showGetPicturePop();
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_qzlx://权证类型
                // Single-choice pickers use showDanXuanPop with one option list from StaticData
                // and the TextView that receives the choice.
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_QUANZHENG_TYPE, mQzlxText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_qslx://权属类型
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.QUANSHULEIXING, mQslxText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_lzyt://流转用途
                // Multi-select pickers use showGridCheckBoxPop and also receive a per-field state
                // map; the same map is passed each time, so anything the popup keeps there
                // survives reopening the popup.
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.LIUZHUANYONGTU, mLzytText, lzytCheckState);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_sfpm://是否拍卖
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHIFOUPAIMAI, mSfpmText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_tchd://土层厚度
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_TUCENGHOUDU, mTchdText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_trzd://土壤质地
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_TURANGZHIDI, mTrzdText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_jxhd://机械化程度
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_JIXIEHUADU, mJxhdText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_lyxz://利用现状
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_LIYONGXIANZHUANG, mLyxzText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_ggsy://灌溉水源
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.GENGDI_GUANGGAISHUIYUAN, mGgsyText, ggsyCheckState);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_fhps://防洪排涝
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_FANGHONGPAILAONENGLI, mFhpsText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_syzl://水源质量
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_SHUIYUANZHILIANG, mSyzlText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_dxss://地下水埋深
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_DIXIASHUIMAISHEN, mDxssText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_dsss://地上设施
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.GENGDI_DISHANGSHESHI, mDsssText, dsssCheckState);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_dlqk://道路情况
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_DAOLUQINGKUANG, mDlqkText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_tccd://停车场
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_TINGCHECHANG, mTccdText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_next:
                // Nothing is saved and the screen stays open unless every required field passes;
                // checkDataIsFull has already shown the reason.
                if (checkDataIsFull()) {
                    // Saves before leaving so the next screen, which gets only the id, finds this
                    // section's data already stored.
                    dbOperate.updateSecond(_id, entity);
                    Intent intent1 = new Intent(this, UpdateTudiXinxiThirdActivity.class);
                    intent1.putExtra("database_id", _id);
                    intent1.putExtra("tudi_first_type", firstType);
                    intent1.putExtra("tudi_second_type", secondType);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照获取的图片
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {//拍照成功
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    //发送广播，刷新图库
                    PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
                    //把图片添加到gridView中
                    if (noScrollGridAdapter.getCount() < 5) {
                        noScrollGridAdapter.add(mCurrentPhotoPath);
                    } else {
                        Toast.makeText(this, "最多只能添加5张照片", Toast.LENGTH_LONG).show();
                    }
                }
            } else {//拍照失败或者取消时，删除图片
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    // On cancel or failure the camera may still have created the file, so it is
                    // deleted to avoid leaving empty files behind.
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);
                }
            }
        }
        // Request code 101 comes from the album button; the result list is the complete selection,
        // not an addition, which is why the grid is cleared before the list is added.
        if (requestCode == 101) {//AlbumActivity获取的图片
            if (resultCode == RESULT_OK) {
                ArrayList<String> result = data.getStringArrayListExtra("img_choosed_list");
                // Merges the picker's check states into the shared map so reopening the album
                // shows the same images selected.
                imageCheckState.putAll((HashMap<Integer, Boolean>) data.getSerializableExtra("state"));
                // An empty result leaves the current grid as it is instead of clearing it.
                if (result.size() != 0) {
                    noScrollGridAdapter.clear();
                    noScrollGridAdapter.addAll(result);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showGetPicturePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
        // Full-screen, focusable popup; the translucent dark background dims the form and lets a
        // press outside or Back dismiss it.
        final PopupWindow getPicWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getPicWindow.setFocusable(true);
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
        View byCamera = view.findViewById(R.id.item_popwindow_choose_pic_btn_camera);
        View byAlbum = view.findViewById(R.id.item_popwindow_choose_pic_btn_album);
        View cancel = view.findViewById(R.id.item_popwindow_choose_pic_btn_cancel);
        byCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photoFile = null;
                try {
                    // 创建存放图片的文件
                    photoFile = createImageFile();
                    // The camera writes the full image to this file instead of returning a
                    // thumbnail, and onActivityResult then finds it through mCurrentPhotoPath.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    //填写请求码
                    startActivityForResult(intent, 100);
                    // The popup closes only after the camera has been started; if the file cannot
                    // be created, the exception is printed and the popup stays open.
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
                Intent intent = new Intent(UpdateTudiXinxiGengdiActivity.this, AlbumActivity.class);
                // Sends the current count, the limit of 5 and the current paths so the album
                // screen can enforce the total and preselect what is already in the grid.
                intent.putExtra("num", noScrollGridAdapter.getCount());
                intent.putExtra("max", 5);
                intent.putStringArrayListExtra("current_images", noScrollGridAdapter.getImages());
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
     * Builds a file in the album directory named from the current time down to the second with a
     * "Jtb_" prefix and a .jpg suffix, and records its path as a side effect; the path field must
     * be set before the camera starts, because the camera result carries no path.
     */
    private File createImageFile() throws IOException {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = timeStampFormat.format(new Date());
        String imageFileName = "Jtb_" + timeStamp + ".jpg";
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 检测填写的数据完整行性，以及合法性, 将正确的数据保存到bean中
     *
     * @return true:信息完整合法；false:不合法
     */
    private boolean checkDataIsFull() {
        // Photos are joined into one string and stored before any check, so the entity is updated
        // even when validation later fails; only a true result leads to the database write.
        String allPictureUrls = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
        entity.setQztp(allPictureUrls);
        //1、权证类型
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQzlxText.getText().toString()))) {
            showToast("请选择权证类型!");
            return false;
        }
        entity.setQzlx(mQzlxText.getText().toString());
        //2、权属类型
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQslxText.getText().toString()))) {
            showToast("请填写权属类型!");
            return false;
        }
        entity.setGydqlqk(mQslxText.getText().toString());
        //3、权证限制权证起止年限
        String startNian = mKssjText.getText().toString();
        String endNian = mJssjText.getText().toString();
        int startN, endN;
        // Both years are required. They must lie between 1950 and 2100, checked first, and start
        // must not be after end: 2010–2030 passes, 1949–2030 fails the range, and 2030–2010 fails
        // the order.
        if (TextUtils.isEmpty(startNian) || TextUtils.isEmpty(endNian)) {
            showToast("请填写权证时限(开始时间+结束时间)!");
            return false;
        } else {
            startN = Integer.parseInt(startNian);
            endN = Integer.parseInt(endNian);
            if (startN < 1950 || endN < 1950 || startN > 2100 || endN > 2100) {
                // These two messages go through PopWindowUtil.showToast, not the reused field
                // toast, so they do not replace a message that showToast put on screen.
                PopWindowUtil.showToast(this, "请输入正确的年份(1950~2100)");
                return false;
            } else if (startN > endN) {
                PopWindowUtil.showToast(this, "起始时间不能大于结束时间!");
                return false;
            }
        }
        // The original strings are stored, not the parsed ints.
        entity.setQzqxstart(startNian);
        entity.setQzqxend(endNian);
        //4、流转用途
        String lztyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());
        if (TextUtils.isEmpty(lztyt)) {
            showToast("请选择流转用途!");
            return false;
        }
        // Multi-select text is turned into its stored form by getFormatStringByDuoxuan; init
        // reverses this with getFormatStringToDuoxuan, so the two must stay paired.
        entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lztyt));
        //5、灌溉水源
        String ggsy = StringFormatUtil.getFormatTextViewString(mGgsyText.getText().toString());
        if (TextUtils.isEmpty(ggsy)) {
            showToast("请选择灌溉水源!");
            return false;
        }
        entity.setTdgksy(StringFormatUtil.getFormatStringByDuoxuan(ggsy));
        //6、权证编号
        String qzbh = mQzbhText.getText().toString();
        //7、是否拍卖
        String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());
        entity.setQzbh(qzbh);
        entity.setIspm(ispm);

        //土层厚度
        String tchd = StringFormatUtil.getFormatTextViewString(mTchdText.getText().toString());
        //土壤质地
        String trzd = StringFormatUtil.getFormatTextViewString(mTrzdText.getText().toString());
        //机械化程度
        String jxhd = StringFormatUtil.getFormatTextViewString(mJxhdText.getText().toString());
        //利用现状
        String lyxz = StringFormatUtil.getFormatTextViewString(mLyxzText.getText().toString());
        //防洪排涝
        String fhps = StringFormatUtil.getFormatTextViewString(mFhpsText.getText().toString());
        //水源质量
        String syzl = StringFormatUtil.getFormatTextViewString(mSyzlText.getText().toString());
        //地下水埋深
        String dxss = StringFormatUtil.getFormatTextViewString(mDxssText.getText().toString());
        //地上设施
        String dsss = StringFormatUtil.getFormatTextViewString(mDsssText.getText().toString());
        //道路情况
        String dlqk = StringFormatUtil.getFormatTextViewString(mDlqkText.getText().toString());
        //停车场
        String tccd = StringFormatUtil.getFormatTextViewString(mTccdText.getText().toString());

        // The remaining single-choice fields are optional and saved as formatted, possibly empty,
        // strings; note the differing entity names, for example the water-quality value goes to
        // setWuran and irrigation to setTdgksy.
        entity.setTchd(tchd);//土层厚度
        entity.setTrzd(trzd);//土壤质地
        entity.setJxhd(jxhd);//机械化程度
        entity.setLyxz(lyxz);//利用现状
        entity.setFhpl(fhps);//防洪排涝
        entity.setWuran(syzl);//水源质量
        entity.setDxsms(dxss);//地下水埋深
        // Above-ground facilities is the third multi-select field, so it gets the same conversion
        // as the other two.
        entity.setDsss(StringFormatUtil.getFormatStringByDuoxuan(dsss));//地上设施
        entity.setDlqk(dlqk);//道路情况
        entity.setTcc(tccd);//停车场
        return true;
    }

    /**
     * Creates the Toast on the first call and then only changes its text, so repeated failed Next
     * presses show one message at a time.
     */
    private void showToast(String mes) {
        if (toast == null) {
            toast = Toast.makeText(this, mes, Toast.LENGTH_LONG);
        } else {
            toast.setText(mes);
        }
        toast.show();
    }

    /**
     * Fills the form from the loaded entity; a field is set only when its stored value is
     * non-empty, so empty fields keep the layout's default text, which the picker checks treat as
     * unpicked.
     */
    private void init() {
        //照片
        if (!TextUtils.isEmpty(entity.getQztp())) {
            // The stored photo string is split back into paths; Arrays.asList gives a fixed-size
            // list, so it is copied into an ArrayList before being handed to the adapter.
            String[] split = StringFormatUtil.getPhotoUrl(entity.getQztp());
            List<String> list = Arrays.asList(split);
            ArrayList<String> newList = new ArrayList<>();
            newList.addAll(list);
            noScrollGridAdapter.addAll(newList);//加载图片
        }
        if (!TextUtils.isEmpty(entity.getQzlx())) {//权证类型
            mQzlxText.setText(entity.getQzlx());
        }
        if (!TextUtils.isEmpty(entity.getGydqlqk())) {//权属类型
            mQslxText.setText(entity.getGydqlqk());
        }
        if (!TextUtils.isEmpty(entity.getQzqxstart())) {//权证起始年份
            mKssjText.setText(entity.getQzqxstart());
        }
        if (!TextUtils.isEmpty(entity.getQzqxend())) {//权证截止年份
            mJssjText.setText(entity.getQzqxend());
        }
        if (!TextUtils.isEmpty(entity.getQzbh())) {//权证编号
            mQzbhText.setText(entity.getQzbh());
        }
        if (!TextUtils.isEmpty(entity.getLzyt())) {//流转用途
            // Multi-select values are converted back to display text; single-choice values are
            // shown as stored.
            mLzytText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getLzyt()));
        }
        if (!TextUtils.isEmpty(entity.getIspm())) {//是否拍卖
            mSfpmText.setText(entity.getIspm());
        }
        if (!TextUtils.isEmpty(entity.getTchd())) {//土层厚度
            mTchdText.setText(entity.getTchd());
        }
        if (!TextUtils.isEmpty(entity.getTrzd())) {//土壤质地
            mTrzdText.setText(entity.getTrzd());
        }
        if (!TextUtils.isEmpty(entity.getJxhd())) {//机械化程度
            mJxhdText.setText(entity.getJxhd());
        }
        if (!TextUtils.isEmpty(entity.getLyxz())) {//利用现状
            mLyxzText.setText(entity.getLyxz());
        }
        if (!TextUtils.isEmpty(entity.getTdgksy())) {//灌溉水源
            mGgsyText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getTdgksy()));
        }
        if (!TextUtils.isEmpty(entity.getFhpl())) {//防洪排涝
            mFhpsText.setText(entity.getFhpl());
        }
        if (!TextUtils.isEmpty(entity.getWuran())) {//水源质量
            mSyzlText.setText(entity.getWuran());
        }
        if (!TextUtils.isEmpty(entity.getDxsms())) {//地下水埋深
            mDxssText.setText(entity.getDxsms());
        }
        if (!TextUtils.isEmpty(entity.getDsss())) {//地上设施
            mDsssText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getDsss()));
        }
        if (!TextUtils.isEmpty(entity.getDlqk())) {//道路情况
            mDlqkText.setText(entity.getDlqk());
        }
        if (!TextUtils.isEmpty(entity.getTcc())) {//停车场
            mTccdText.setText(entity.getTcc());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path and grid contents so a result that arrives after the
        // activity was recreated can still find its file; these keys must match the ones read in
        // onCreate.
        outState.putString("temp", mCurrentPhotoPath);
        outState.putStringArrayList("list", noScrollGridAdapter.getImages());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking; the page name must match the one passed to onPageEnd in onPause for
        // the visit to be counted as one page.
        MobclickAgent.onPageStart("修改土地信息耕地页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改土地信息耕地页");
        MobclickAgent.onPause(this);
    }
}
