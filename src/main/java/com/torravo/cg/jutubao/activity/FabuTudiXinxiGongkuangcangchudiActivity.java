/*
 * Collects the second-step details of a land listing: up to five photos from the camera or an
 * album screen, choices made in single-choice and multi-choice popups, a start and end year, and a
 * free-text number. Pressing Next runs checkDataIsFull, which validates the inputs and copies them
 * into a TudiXinxiEntity. The entity is then written with dbOperate.updateSecond under the id read
 * in process, and FabuTudiXinxiThirdActivity opens with the two type extras this screen received.
 * The pending camera file path and the grid's photo paths are shared between the picker callbacks,
 * onActivityResult and the save/restore methods.
 */
package com.torravo.cg.jutubao.activity;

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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torravo.cg.jutubao.R;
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
import java.util.Date;
import java.util.HashMap;

public class FabuTudiXinxiGongkuangcangchudiActivity extends BaseActivity implements View.OnClickListener {

    private View mBack;
    private View mFbxz;
    private View mGetPic;
    private View mQzlx;
    private View mQslx;
    private View mLzyt;
    private View mSfpm;
    private View mJzjg;
    private View mJyfw;
    private View mNext;

    private CustomGridView mGridView;

    private String firstType;
    private String secondType;
    /**
     * Row id from dbOperate.queryCurrentInsertId in process; Next passes it to updateSecond so
     * this screen updates that row.
     */
    private int _id;

    private TextView mQzlxText;
    private TextView mQslxText;
    private EditText mKssjText;
    private EditText mJssjText;
    private EditText mQzbhText;
    private TextView mLzytText;
    private TextView mSfpmText;
    private TextView mJzjgText;
    private TextView mJyfwText;

    private View parentView;
    /**
     * Absolute path of the file the camera is asked to write; set by createImageFile just before
     * launching the camera and read back in onActivityResult for request 100.
     */
    private String mCurrentPhotoPath;
    /**
     * Single reused Toast, so repeated validation messages replace the text of one toast instead
     * of queuing new ones.
     */
    private Toast toast;

    private NoScrollGridAdapter noScrollGridAdapter;
    private TudiXinxiEntity entity;
    /**
     * Filled from the album screen's "state" extra; the grid's delete callback removes entries by
     * grid position.
     */
    private HashMap<Integer, Boolean> imageCheckState;
    /**
     * The same map instance is passed on every opening of its multi-choice popup, so what it holds
     * lives as long as the activity.
     */
    private HashMap<Integer, Boolean> lzytCheckState;
    private HashMap<Integer, Boolean> jyfwCheckState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the keys written in onSaveInstanceState ("temp" and "list"), so a camera result
        // that arrives after recreation still finds its file path and the earlier photos.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));
        }
    }

    @Override
    protected void loadLayout() {
        // Kept as a field because it is the anchor view for every popup on this screen.
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_gongkuangcangchudi, null, false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_iv_back);
        mFbxz = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_fbxz);
        mGetPic = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_get_pic);
        mQzlx = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_qzlx);
        mQslx = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_qslx);
        mLzyt = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_lzyt);
        mSfpm = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_sfpm);
        mJzjg = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_jzjg);
        mJyfw = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_jyfw);
        mNext = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_next);
        mGridView = (CustomGridView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_gridView);
        mQzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_qzlx);
        mQslxText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_qslx);
        mKssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_et_kssj);
        mJssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_et_jssj);
        mQzbhText = (EditText) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_et_qzbh);
        mLzytText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_lzyt);
        mSfpmText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_sfpm);
        mJzjgText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_jzjg);
        mJyfwText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_jyfw);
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
        mJzjg.setOnClickListener(this);
        mJyfw.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // Fresh entity and maps are created here; the entity is filled only by checkDataIsFull.
        _id = dbOperate.queryCurrentInsertId();
        entity = new TudiXinxiEntity();
        imageCheckState = new HashMap<>();
        lzytCheckState = new HashMap<>();
        jyfwCheckState = new HashMap<>();

        // These extras are not read on this screen; they are forwarded unchanged to the third
        // step.
        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");

        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        noScrollGridAdapter = new NoScrollGridAdapter(this);
        mGridView.setAdapter(noScrollGridAdapter);
        // Removes the photo from the adapter and drops the check-state entry stored under the same
        // position.
        noScrollGridAdapter.setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {
            @Override
            public void delete(int position) {
                noScrollGridAdapter.remove(position);
                imageCheckState.remove(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fabutudixinxi_gongkuangcangchudi_iv_back:
                onBackPressed();
                break;
            case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_fbxz:
                // Opens the generic TongyongActivity with a fixed title and a fixed block of
                // posting rules as extras.
                Intent intent = new Intent(this, TongyongActivity.class);
                intent.putExtra("toolbar_title", "发布须知");
                intent.putExtra("intro_string", "发布须知：\n\n1、土地信息要求：\n" +
                        "一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n" +
                        "二手地源：需以企业为单位收集，并确认无纠纷。\n2、发布要求：\n" +
                        "A、至少保证地块有五张以上照片；\n" +
                        "B、土地信息尽量详细，越详细审核越容易通过；\n" +
                        "C、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n" +
                        "3、虚假信息的界定：\n" +
                        "虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
                startActivity(intent);
                break;
            case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_get_pic:
                showGetPicturePop();
                break;
            case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_qzlx:
                // Each single-choice popup gets the TextView that checkDataIsFull later reads for
                // that field.
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GONGKUANGCANGCHUDI_QUANZHENG_TYPE, mQzlxText);
                break;
            case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_qslx:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.QUANSHULEIXING, mQslxText);
                break;
            case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_lzyt:
                // Multi-choice popups also get their check-state map, the same instance on each
                // click.
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.LIUZHUANYONGTU, mLzytText, lzytCheckState);
                break;
            case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_sfpm:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHIFOUPAIMAI, mSfpmText);
                break;
            case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_jzjg:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GONGKUANGCANGCHUDI_JIANZHUJIEGOU, mJzjgText);
                break;
            case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_jyfw:
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.GONGKUANGCANGCHUDI_KEJINGYINGFANWEI, mJyfwText, jyfwCheckState);
                break;
            case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_next:
                // checkDataIsFull fills entity as a side effect, so updateSecond must come after
                // it and runs only when every required field passed.
                if (checkDataIsFull()) {
                    dbOperate.updateSecond(_id, entity);
                    Intent intent2 = new Intent(this, FabuTudiXinxiThirdActivity.class);
                    intent2.putExtra("tudi_first_type", firstType);
                    intent2.putExtra("tudi_second_type", secondType);
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the camera. On success the photo is added to the gallery and appended
        // only while the grid holds fewer than 5: with 4 photos a fifth is added; with 5 the toast
        // shows and the file is not listed.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
                    if (noScrollGridAdapter.getCount() < 5) {
                        noScrollGridAdapter.add(mCurrentPhotoPath);
                    } else {
                        Toast.makeText(this, "最多只能添加5张照片", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // On cancel or failure the file reserved by createImageFile is deleted through
                // PictureUtil.
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);
                }
            }
        }
        // Request 101 is the album screen. Its state map is merged into imageCheckState.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            ArrayList<String> listExtra = data.getStringArrayListExtra("img_choosed_list");
            imageCheckState.putAll((HashMap) data.getSerializableExtra("state"));
            // A non-empty list replaces the grid contents entirely; an empty list leaves the
            // current photos in place.
            if (listExtra.size() != 0) {
                noScrollGridAdapter.clear();
                noScrollGridAdapter.addAll(listExtra);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showGetPicturePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
        // -1 for width and height is MATCH_PARENT, so the popup covers the whole window;
        // 0xB0000000 is a translucent black backdrop behind its buttons.
        final PopupWindow getPicWindow = new PopupWindow(view, -1, -1);
        // Focusable plus a background drawable lets the popup take key input, so the back key can
        // close it.
        getPicWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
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
                try {
                    // createImageFile sets mCurrentPhotoPath before the intent starts, so the
                    // result handler knows which file to use. If creation throws IOException, the
                    // camera is not started and the popup stays open.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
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
                Intent intent = new Intent(FabuTudiXinxiGongkuangcangchudiActivity.this, AlbumActivity.class);
                // Sends the current count, the limit of 5 and the current paths, so the album
                // screen can account for photos already chosen.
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

    private File createImageFile() throws IOException {
        // The name uses a 14-digit timestamp to the second, so two captures within the same second
        // get the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = sdf.format(new Date());
        String imageFileName = "Jtb_" + timeStamp + ".jpg";
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        // Side effect relied on by onActivityResult and onSaveInstanceState.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Checks fields in a fixed order and returns false at the first missing or invalid one, after
     * a toast. Photo type, ownership type, both years and use are required. The number, the
     * auction flag, the structure and the business scope are stored even when empty. Photos are
     * not validated here; their joined string is always stored first.
     */
    private boolean checkDataIsFull() {
        boolean result = false;
        String photos = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
        entity.setQztp(photos);
        // The raw TextView text is tested after getFormatTextViewString, but the unformatted text
        // is what gets stored.
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQzlxText.getText().toString()))) {
            showToast("请选择权证类型!");
            return result;
        } else {
            entity.setQzlx(mQzlxText.getText().toString());
        }
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQslxText.getText().toString()))) {
            showToast("请填写权属类型!");
            return result;
        } else {
            // The ownership-type text is stored through setGydqlqk.
            entity.setGydqlqk(mQslxText.getText().toString());
        }
        String start = mKssjText.getText().toString();
        String end = mJssjText.getText().toString();
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            showToast("请填写权证时限(开始时间+结束时间)!");
            return result;
        } else {
            // Both years must lie in 1950 to 2100 inclusive, and start may equal end. Example:
            // start 2030, end 2020 passes the range test but fails start > end, so nothing is
            // stored for the dates.
            int startYear = Integer.parseInt(start);
            int endYear = Integer.parseInt(end);
            if (startYear < 1950 || endYear < 1950 || startYear > 2100 || endYear > 2100) {
                // The year checks show messages through PopWindowUtil.showToast instead of the
                // reusable toast field.
                PopWindowUtil.showToast(this, "请输入正确的年份(1950~2100)");
                return result;
            }
            if (startYear > endYear) {
                PopWindowUtil.showToast(this, "起始时间不能大于结束时间!");
                return result;
            } else {
                entity.setQzqxstart(start);
                entity.setQzqxend(end);
            }
        }
        String lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());
        if (TextUtils.isEmpty(lzyt)) {
            showToast("请选择流转用途!");
            return result;
        } else {
            // Multi-choice text is reformatted with getFormatStringByDuoxuan before storing; the
            // business scope field below gets the same treatment.
            entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lzyt));
        }
        // The optional fields need no check: their current text, possibly empty, goes straight
        // into the entity.
        String qzbh = mQzbhText.getText().toString();
        String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());
        String jzjg = StringFormatUtil.getFormatTextViewString(mJzjgText.getText().toString());
        String jyfw = StringFormatUtil.getFormatTextViewString(mJyfwText.getText().toString());
        entity.setQzbh(qzbh);
        entity.setIspm(ispm);
        entity.setJzjg(jzjg);
        entity.setGydjyfw(StringFormatUtil.getFormatStringByDuoxuan(jyfw));
        result = true;
        return result;
    }

    private void showToast(String message) {
        // Created lazily on the first message; later calls only swap the text and show it again.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page tracking; onPause closes it with the same page name, so the two
        // strings must stay identical.
        MobclickAgent.onPageStart("发布信息工矿仓储地页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发布信息工矿仓储地页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path and the grid's paths under the keys that onCreate reads
        // back.
        outState.putString("temp", mCurrentPhotoPath);
        outState.putStringArrayList("list", noScrollGridAdapter.getImages());
    }
}
