/*
 * Runs the second step of publishing a water-area land listing. It collects certificate,
 * ownership, usage and water-condition fields plus up to five photos, checks them, writes them to
 * a local database row and then opens the third step. Field buttons open single-choice or
 * multi-choice popups from PopWindowUtil, which write the chosen text into the matching TextViews.
 * Photos come from the camera or from an album screen and are held in a NoScrollGridAdapter. On
 * Next, checkDataIsFull copies the views into the shared entity, and only if it succeeds is the
 * row for _id updated and the next screen started.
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
import android.view.ViewGroup;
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

public class FabuTudiXinxiShuiyuActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Root view inflated in loadLayout; every popup in this screen is anchored to it.
     */
    private View parentView;
    private View mBack;

    private View mFbxz;
    private View mGetPic;

    private View mQzlx;
    private View mQslx;
    private View mLzyt;
    private View mSfpm;
    private View mYzlx;
    private View mSyss;
    private View mSmss;
    private View mSjcd;
    private View mNext;


    private CustomGridView mGridView;
    private NoScrollGridAdapter noScrollGridAdapter;
    /**
     * Absolute path of the file the camera was last told to write to, set by createImageFile and
     * read back in onActivityResult for request 100.
     */
    private String mCurrentPhotoPath;

    private TextView mQzlxText;
    private TextView mQslxText;
    private EditText mKssjText;
    private EditText mJssjText;
    private EditText mQzbhText;
    private TextView mLzytText;
    private TextView mSfpmText;
    private TextView mYzlxText;
    private TextView mSyssText;
    private TextView mSmssText;
    private TextView mSjcdText;

    /**
     * Listing type values received from the previous step, passed on unchanged to the third step.
     */
    private String firstType;
    private String secondType;

    /**
     * Collects this step's values in checkDataIsFull before dbOperate.updateSecond writes them.
     */
    private TudiXinxiEntity entity;
    /**
     * Row id from dbOperate.queryCurrentInsertId; the Next button updates this row.
     */
    private int _id;

    /**
     * Selection flags per index, merged from the album screen's "state" result and trimmed when a
     * grid image is deleted.
     */
    private HashMap<Integer,Boolean> imageCheckState;
    /**
     * Each multi-choice map lives as long as the activity and is handed to every opening of its
     * popup, so PopWindowUtil works with the same selection map each time.
     */
    private HashMap<Integer,Boolean> lzytCheckState;
    private HashMap<Integer,Boolean> yzlxCheckState;
    private HashMap<Integer,Boolean> smssCheckState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values written by onSaveInstanceState under the same "temp" and "list"
        // keys. The adapter is only created in process(), so this relies on super.onCreate having
        // already run it.
        if (savedInstanceState != null){
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));
        }
    }

    @Override
    protected void loadLayout() {
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_shuiyu,null,false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_fabutudixinxi_shuiyu_iv_back);
        mFbxz = findViewById(R.id.activity_fabutudixinxi_shuiyu_btn_fbxz);
        mGetPic = findViewById(R.id.activity_fabutudixinxi_shuiyu_btn_get_pic);
        mQzlx = findViewById(R.id.activity_fabutudixinxi_shuiyu_btn_qzlx);
        mQslx = findViewById(R.id.activity_fabutudixinxi_shuiyu_btn_qslx);
        mLzyt = findViewById(R.id.activity_fabutudixinxi_shuiyu_btn_lzyt);
        mSfpm = findViewById(R.id.activity_fabutudixinxi_shuiyu_btn_sfpm);
        mYzlx = findViewById(R.id.activity_fabutudixinxi_shuiyu_btn_yzlx);
        mSyss = findViewById(R.id.activity_fabutudixinxi_shuiyu_btn_syss);
        mSmss = findViewById(R.id.activity_fabutudixinxi_shuiyu_btn_smss);
        mSjcd = findViewById(R.id.activity_fabutudixinxi_shuiyu_btn_sjcd);
        mNext = findViewById(R.id.activity_fabutudixinxi_shuiyu_btn_next);

        mGridView = (CustomGridView) findViewById(R.id.activity_fabutudixinxi_shuiyu_gridView);

        mQzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_shuiyu_tv_qzlx);
        mQslxText = (TextView) findViewById(R.id.activity_fabutudixinxi_shuiyu_tv_qslx);
        mKssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_shuiyu_et_kssj);
        mJssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_shuiyu_et_jssj);
        mQzbhText = (EditText) findViewById(R.id.activity_fabutudixinxi_shuiyu_et_qzbh);
        mLzytText = (TextView) findViewById(R.id.activity_fabutudixinxi_shuiyu_tv_lzyt);
        mSfpmText = (TextView) findViewById(R.id.activity_fabutudixinxi_shuiyu_tv_sfpm);
        mYzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_shuiyu_tv_yzlx);
        mSyssText = (TextView) findViewById(R.id.activity_fabutudixinxi_shuiyu_tv_syss);
        mSmssText = (TextView) findViewById(R.id.activity_fabutudixinxi_shuiyu_tv_smss);
        mSjcdText = (TextView) findViewById(R.id.activity_fabutudixinxi_shuiyu_tv_sjcd);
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
        mYzlx.setOnClickListener(this);
        mSyss.setOnClickListener(this);
        mSmss.setOnClickListener(this);
        mSjcd.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // Read once per screen; the entity is created empty here and filled only when Next is
        // pressed.
        _id = dbOperate.queryCurrentInsertId();
        entity = new TudiXinxiEntity();

        imageCheckState = new HashMap<>();
        lzytCheckState = new HashMap<>();
        yzlxCheckState = new HashMap<>();
        smssCheckState = new HashMap<>();

        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");

        // A transparent selector stops the grid from drawing its default highlight when a photo
        // cell is pressed.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        noScrollGridAdapter = new NoScrollGridAdapter(this);
        mGridView.setAdapter(noScrollGridAdapter);

        noScrollGridAdapter.setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {
            @Override
            public void delete(int position) {
                // Removes the image from the adapter and drops the flag stored under the same
                // index.
                noScrollGridAdapter.remove(position);
                imageCheckState.remove(Integer.valueOf(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_fabutudixinxi_shuiyu_iv_back:
                this.onBackPressed();
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_fbxz: //发布须知
                Intent intent = new Intent(this,TongyongActivity.class);
                intent.putExtra("toolbar_title","发布须知");
                intent.putExtra("intro_string","发布须知：\n\n" +
                        "1、土地信息要求：\n" +
                        "一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n" +
                        "二手地源：需以企业为单位收集，并确认无纠纷。\n" +
                        "2、发布要求：\n" +
                        "A、至少保证地块有五张以上照片；\n" +
                        "B、土地信息尽量详细，越详细审核越容易通过；\n"+
                        "C、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n"+
                        "3、虚假信息的界定：\n" +
                        "虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
                this.startActivity(intent);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_get_pic:
                showGetPicturePop();
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_qzlx:
                PopWindowUtil.showDanXuanPop(this,parentView, StaticData.SHUIYU_QUANZHENG_TYPE,mQzlxText);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_qslx:
                PopWindowUtil.showDanXuanPop(this,parentView, StaticData.QUANSHULEIXING,mQslxText);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_lzyt:
                // Multi-choice popup; the map passed in is the one kept for this field, unlike the
                // single-choice popups, which take only the target TextView.
                PopWindowUtil.showGridCheckBoxPop(this,parentView, StaticData.LIUZHUANYONGTU,mLzytText,lzytCheckState);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_sfpm:
                PopWindowUtil.showDanXuanPop(this,parentView, StaticData.SHIFOUPAIMAI,mSfpmText);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_yzlx:
                PopWindowUtil.showGridCheckBoxPop(this,parentView, StaticData.SHUIYU_YUZHONG,mYzlxText,yzlxCheckState);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_syss:
                PopWindowUtil.showDanXuanPop(this,parentView, StaticData.SHUIYU_SHUISHEN,mSyssText);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_smss:
                PopWindowUtil.showGridCheckBoxPop(this,parentView, StaticData.SHUIYU_SHUIMIANSHESHI,mSmssText,smssCheckState);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_sjcd:
                PopWindowUtil.showDanXuanPop(this,parentView, StaticData.SHUIYU_SUANJIANDU,mSjcdText);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_next:
                // Only a true result from checkDataIsFull leads to the database update and the
                // next screen; on false a toast has already been shown and the user stays here.
                if (checkDataIsFull()){
                    dbOperate.updateSecond(_id,entity);
                    Intent nextIntent = new Intent(this,FabuTudiXinxiThirdActivity.class);
                    nextIntent.putExtra("tudi_first_type",firstType);
                    nextIntent.putExtra("tudi_second_type",secondType);
                    startActivity(nextIntent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the camera capture started in showGetPicturePop. On success the file is
        // registered with the gallery, and it is added to the grid only while fewer than 5 images
        // are shown. On cancel or failure the pre-created file is deleted so no empty file is left
        // behind.
        if (requestCode == 100){
            if (resultCode == RESULT_OK){
                if (!TextUtils.isEmpty(mCurrentPhotoPath)){
                    PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
                    // With 4 images a new photo is added, making 5; with 5 already, the photo
                    // stays in the gallery but is not added to the grid.
                    if (noScrollGridAdapter.getCount() < 5){
                        noScrollGridAdapter.add(mCurrentPhotoPath);
                    }else {
                        Toast.makeText(this,"最多只能添加5张照片",Toast.LENGTH_LONG).show();
                    }
                }
            }else {
                if (!TextUtils.isEmpty(mCurrentPhotoPath)){
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);
                }
            }
        }

        // Request 101 is the album screen. Its returned list replaces the grid content as a whole
        // rather than being appended, and an empty list leaves the current images untouched.
        if (requestCode == 101 && resultCode == RESULT_OK){
            ArrayList<String> images = data.getStringArrayListExtra("img_choosed_list");
            imageCheckState.putAll((HashMap<Integer, Boolean>) data.getSerializableExtra("state"));
            if (images.size() != 0){
                noScrollGridAdapter.clear();
                noScrollGridAdapter.addAll(images);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 图片选择窗
     */
    private void showGetPicturePop() {
        // Full-screen popup with a translucent black backdrop. Being focusable lets the Back key
        // and outside touches close it.
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
        final PopupWindow getPicWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
                // The camera app writes the full-size image to the file created here;
                // createImageFile also stores that path in mCurrentPhotoPath before the capture
                // starts.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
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
                Intent intent = new Intent(FabuTudiXinxiShuiyuActivity.this, AlbumActivity.class);
                // The album screen receives the current count, the limit of 5 and the current
                // paths, so it can tell how many more images may be picked.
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
     * 生成拍照图片的文件路径
     *
     * @return File
     * @throws IOException
     */
    private File createImageFile() throws IOException {

        // Names have second resolution, for example "Jtb_" plus 14 digits plus ".jpg". Two
        // captures within the same second therefore map to the same file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = sdf.format(new Date());
        String imageFileName = "Jtb_" + timeStamp + ".jpg";
        File image = new File(PictureUtil.getAlbumDir(),
                imageFileName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Validates the form and fills the entity in one pass, stopping at the first missing required
     * field. Fields already copied stay set on the entity when it returns false. The required
     * fields are certificate type, ownership type, both years and usage, checked in that order.
     * Photos, certificate number, auction flag, fish type, depth, facilities and pH are stored
     * even when empty.
     */
    private boolean checkDataIsFull(){
        //土地照片
        String photos = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
        // Photos are not required; an empty grid still yields whatever getPhotoUrlString returns
        // for an empty list.
        entity.setQztp(photos);
        //权证类型
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQzlxText.getText().toString()))){
            showToast("请选择权证类型!");
            return false;
        }else {
            // The check runs on the formatted text, but the raw TextView text is what gets stored.
            entity.setQzlx(mQzlxText.getText().toString());
        }
        //权属类型
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQslxText.getText().toString()))){
            showToast("请填写权属类型!");
            return false;
        }else {
            entity.setGydqlqk(mQslxText.getText().toString());
        }
        //权证时限
        String kssj = mKssjText.getText().toString();
        String jssj = mJssjText.getText().toString();
        if (TextUtils.isEmpty(kssj) || TextUtils.isEmpty(jssj)){
            showToast("请填写权证时限(开始时间+结束时间)!");
            return false;
        }else {
            // Both years must lie within 1950 to 2100 inclusive, and the start must not exceed the
            // end. For example, 2020 and 2050 pass, 2050 and 2020 fail the order check, and 1949
            // fails the range check.
            int ksint = Integer.parseInt(kssj);
            int jsint = Integer.parseInt(jssj);
            if (ksint < 1950 || jsint < 1950 || ksint > 2100 || jsint > 2100){
                PopWindowUtil.showToast(this,"请输入正确的年份(1950~2100)");
                return false;
            }

            if (ksint > jsint){
                PopWindowUtil.showToast(this,"起始时间不能大于结束时间!");
                return false;
            }
            entity.setQzqxstart(kssj);
            entity.setQzqxend(jssj);
        }
        //流转用途
        String lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());
        if (TextUtils.isEmpty(lzyt)){
            showToast("请选择流转用途!");
            return false;
        }else {
            // Multi-choice text is converted with getFormatStringByDuoxuan before storing;
            // single-choice fields are stored as formatted.
            entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lzyt));
        }
        //权证编号
        String qzbh = mQzbhText.getText().toString();
        //是否拍卖
        String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());
        entity.setQzbh(qzbh);
        entity.setIspm(ispm);

        //鱼种类型
        String yzlx = StringFormatUtil.getFormatTextViewString(mYzlxText.getText().toString());
        //水深
        String syss = StringFormatUtil.getFormatTextViewString(mSyssText.getText().toString());
        //水面设施
        String smss = StringFormatUtil.getFormatTextViewString(mSmssText.getText().toString());
        //酸碱度
        String sjcd = StringFormatUtil.getFormatTextViewString(mSjcdText.getText().toString());

        entity.setYz(StringFormatUtil.getFormatStringByDuoxuan(yzlx));
        entity.setSs(syss);
        entity.setSmss(StringFormatUtil.getFormatStringByDuoxuan(smss));
        entity.setSysjd(sjcd);
        return true;
    }

    private Toast toast;
    /**
     * Reuses a single Toast, so a new message replaces the text of the one on screen instead of
     * queuing behind it.
     */
    private void showToast(String message){
        if (toast == null){
            toast = Toast.makeText(this,message,Toast.LENGTH_LONG);
        }else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end must use the same page name so the analytics pair them; onPause
        // closes what onResume opens.
        MobclickAgent.onPageStart("发布信息水域页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发布信息水域页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path so that a result arriving after the activity is recreated
        // can still find the photo file, along with the current image list.
        outState.putString("temp",mCurrentPhotoPath);
        outState.putStringArrayList("list",noScrollGridAdapter.getImages());
    }
}
