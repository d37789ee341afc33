/*
 * Collects a second page of land-listing details: photos, certificate and ownership types, a
 * certificate year range, transfer uses, a certificate number and an auction flag. Most buttons
 * open PopWindowUtil popups that write the chosen text straight into TextViews. The photo button
 * opens a popup that either starts the camera (request 100) or an album picker (request 101), and
 * both paths feed the NoScrollGridAdapter with a limit of five images. The next button runs
 * checkDataIsFull, which reads the views in a fixed order into a TudiXinxiEntity and stops with a
 * toast at the first missing or invalid field. Only when every check passes is the entity written
 * to the database row and the next step started with the two type extras.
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
import android.view.WindowManager;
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

public class FabuTudiXinxiShangfudiActivity extends BaseActivity implements View.OnClickListener {

    private View mBack;
    private View mFbxz;
    private View mGetPic;
    private CustomGridView mGridView;
    private View mQzlx;
    private View mQslx;
    private EditText mKssjText;
    private EditText mJssjText;
    private EditText mQzbhText;
    private View mLzyt;
    private View mSfpm;
    private View mNext;
    private NoScrollGridAdapter noScrollGridAdapter;
    private TextView mQzlxText;
    private TextView mQslxText;
    private TextView mLzytText;
    private TextView mSfpmText;
    private View parentView;
    /**
     * Path of the file prepared as camera output; createImageFile sets it before the camera
     * starts, onActivityResult reads it back, and onSaveInstanceState keeps it across activity
     * recreation.
     */
    private String mCurrentPhotoPath;
    /**
     * Database row id read in process; updateSecond writes the entity into this row when the user
     * moves on.
     */
    private int _id;
    /**
     * Received from the launching intent and forwarded unchanged to the next activity, together
     * with secondType.
     */
    private String firstType;
    private String secondType;
    /**
     * Filled field by field in checkDataIsFull; a failed check keeps the fields already set, and a
     * later retry overwrites them.
     */
    private TudiXinxiEntity entity;
    /**
     * Image selection state keyed by grid position, merged from the album result and cleared per
     * position on delete.
     */
    private HashMap<Integer,Boolean> imageCheckState;
    /**
     * The same map is handed to every opening of the multi-choice popup for the uses field, so it
     * survives between openings.
     */
    private HashMap<Integer,Boolean> lzytCheckState;
    /**
     * One Toast reused by showToast, so a new message replaces the shown text instead of queueing
     * a second toast.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState stored under "temp" and "list"; the adapter must
        // already exist once super.onCreate returns, because it is used right after.
        if(savedInstanceState!=null){
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));
        }
    }

    @Override
    protected void loadLayout() {
        // The root view is kept in parentView as the anchor for every popup shown from this
        // screen.
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_shangfudi, null, false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_fabutudixinxi_shangfudi_iv_back);
        mFbxz = findViewById(R.id.activity_fabutudixinxi_shangfudi_btn_fbxz);
        mGetPic = findViewById(R.id.activity_fabutudixinxi_shangfudi_btn_get_pic);
        mQzlx = findViewById(R.id.activity_fabutudixinxi_shangfudi_btn_qzlx);
        mQslx = findViewById(R.id.activity_fabutudixinxi_shangfudi_btn_qslx);
        mLzyt = findViewById(R.id.activity_fabutudixinxi_shangfudi_btn_lzyt);
        mSfpm = findViewById(R.id.activity_fabutudixinxi_shangfudi_btn_sfpm);
        mNext = findViewById(R.id.activity_fabutudixinxi_shangfudi_btn_next);

        mGridView = (CustomGridView) findViewById(R.id.activity_fabutudixinxi_shangfudi_gridView);
        mQzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_shangfudi_tv_qzlx);
        mQslxText = (TextView) findViewById(R.id.activity_fabutudixinxi_shangfudi_tv_qslx);
        mKssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_shangfudi_et_kssj);
        mJssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_shangfudi_et_jssj);
        mQzbhText = (EditText) findViewById(R.id.activity_fabutudixinxi_shangfudi_et_qzbh);
        mLzytText = (TextView) findViewById(R.id.activity_fabutudixinxi_shangfudi_tv_lzyt);
        mSfpmText = (TextView) findViewById(R.id.activity_fabutudixinxi_shangfudi_tv_sfpm);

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
        mNext.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // Per-screen state is built here: the entity and both check-state maps start empty each
        // time.
        _id = dbOperate.queryCurrentInsertId();
        entity = new TudiXinxiEntity();
        imageCheckState = new HashMap<>();
        lzytCheckState = new HashMap<>();
        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        noScrollGridAdapter = new NoScrollGridAdapter(FabuTudiXinxiShangfudiActivity.this);
        mGridView.setAdapter(noScrollGridAdapter);

        // Deleting removes the image from the adapter and the state under that same position key;
        // the keys of later images are left unchanged.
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
            case R.id.activity_fabutudixinxi_shangfudi_iv_back:
                onBackPressed();
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_fbxz:

                // Opens a generic text screen, with its toolbar title and body text passed as
                // extras.
                Intent intent1 = new Intent(this,TongyongActivity.class);
                intent1.putExtra("toolbar_title", "发布须知");
                intent1.putExtra("intro_string", "发布须知：\n\n1、土地信息要求：\n一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n二手地源：需以企业为单位收集，并确认无纠纷。\n2、发布要求：\nA、至少保证地块有五张以上照片；\nB、土地信息尽量详细，越详细审核越容易通过；\nC、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n3、虚假信息的界定：\n虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
                startActivity(intent1);
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_get_pic:
                showGetPicturePop();
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_qzlx:

                // Each single-choice popup writes its pick into the given TextView;
                // checkDataIsFull later reads that text, not a separate value.
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHANGFUDI_QUANZHENG_TYPE, mQzlxText);
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_qslx:

                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.QUANSHULEIXING, mQslxText);
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_lzyt:

                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.LIUZHUANYONGTU, mLzytText,lzytCheckState);
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_sfpm:

                PopWindowUtil.showDanXuanPop( this,parentView,StaticData.SHIFOUPAIMAI,mSfpmText);
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_next:
                // The entity is saved and the next screen opened only when every check passes;
                // otherwise the user stays here with a toast.
                if (checkDataIsFull()) {
                    dbOperate.updateSecond(_id,entity);
                    Intent intent = new Intent(FabuTudiXinxiShangfudiActivity.this, FabuTudiXinxiThirdActivity.class);
                    intent.putExtra("tudi_first_type",firstType);
                    intent.putExtra("tudi_second_type",secondType);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the camera launched from showGetPicturePop.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK){
                if(!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    // The photo is registered with the gallery before the grid check, so with five
                    // photos already listed it still reaches the gallery but not the grid; with
                    // four it becomes the fifth.
                    PictureUtil.galleryAddPic(this,mCurrentPhotoPath);
                    // A new photo is added only while the grid holds fewer than 5 entries.
                    if(noScrollGridAdapter.getCount()<5) {
                        noScrollGridAdapter.add(mCurrentPhotoPath);
                    }else {
                        Toast.makeText(FabuTudiXinxiShangfudiActivity.this,"最多只能添加5张照片",Toast.LENGTH_LONG).show();
                    }
                }
           }else {
                // Capture cancelled: discard the prepared temp file
                if(!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);
                }
            }
        }
        // Request 101 is the album picker; a non-empty returned list replaces the grid contents,
        // while an empty one leaves the grid as it was.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> listExtra = data.getStringArrayListExtra("img_choosed_list");
                // putAll merges, so positions missing from the returned map keep their older
                // values.
                imageCheckState.putAll((HashMap<Integer, Boolean>) data.getSerializableExtra("state"));
                if(listExtra.size()!=0){
                    noScrollGridAdapter.clear();
                    noScrollGridAdapter.addAll(listExtra);
                }
            }
        }
        // Called after the local handling, so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showGetPicturePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
        // Full-screen, focusable popup with a background drawable, which lets outside touches and
        // the back key dismiss it; 0xb0000000 dims the screen behind it with partly transparent
        // black.
        final PopupWindow getPicWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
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
        byCamera.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // createImageFile must run before the launch because it sets
                    // mCurrentPhotoPath; on IOException the camera is not started and the popup
                    // stays open.
                    File file = createImageFile();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    FabuTudiXinxiShangfudiActivity.this.startActivityForResult(intent,100);
                    if (getPicWindow != null && getPicWindow.isShowing()) {
                        getPicWindow.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });


        byAlbum.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Hands the album the current image count as "num", the limit of five as "max" and
                // the current paths as "current_images".
                Intent intent = new Intent(FabuTudiXinxiShangfudiActivity.this,AlbumActivity.class);
                intent.putExtra("num", noScrollGridAdapter.getCount());
                intent.putExtra("max", 5);
                intent.putStringArrayListExtra("current_images", noScrollGridAdapter.getImages());
                FabuTudiXinxiShangfudiActivity.this.startActivityForResult(intent,101);
                if (getPicWindow != null && getPicWindow.isShowing()) {
                    getPicWindow.dismiss();
                }

            }
        });


        cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (getPicWindow != null && getPicWindow.isShowing()) {
                    getPicWindow.dismiss();
                }

            }
        });
    }

    /**
     * Builds a path in the album directory named Jtb_, then a 14-digit yyyyMMddHHmmss stamp, then
     * .jpg; only the path is recorded here, and no file is created.
     */
    private File createImageFile() throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = sdf.format(new Date());
        String imageFileName = "Jtb_" + timeStamp + ".jpg";
        File image = new File(PictureUtil.getAlbumDir(),imageFileName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private boolean checkDataIsFull() {
        // Photos are encoded and stored before any check, and no minimum count is enforced here.
        String photos = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
          entity.setQztp(photos);
        String qzlx  = StringFormatUtil.getFormatTextViewString(mQzlxText.getText().toString());
        // The formatted text is used only for the emptiness test; the raw TextView text is what
        // gets stored.
        if(TextUtils.isEmpty(qzlx)) showToast("请选择权证类型!");
        else {
            entity.setQzlx(mQzlxText.getText().toString());
            String qslx = StringFormatUtil.getFormatTextViewString(mQslxText.getText().toString());
            if(TextUtils.isEmpty(qslx))showToast("请填写权属类型!");
            else {
                entity.setGydqlqk(mQslxText.getText().toString());
                String kssj = mKssjText.getText().toString();
                String jssj = mJssjText.getText().toString();

                if(TextUtils.isEmpty(kssj)||TextUtils.isEmpty(jssj))showToast("请填写权证时限(开始时间+结束时间)!");
                else {
                   // Both years are parsed as ints and must each lie in 1950..2100 inclusive
                   // before they are compared. For example, 2000 to 2070 passes, 2080 to 2070
                   // fails the order check, and 1949 fails the range check. Equal years pass,
                   // because only start greater than end is rejected.
                   int kssj1 = Integer.parseInt(kssj);
                    int jssj1 = Integer.parseInt(jssj);
                    if(kssj1>=1950&&jssj1>=1950&&kssj1<=2100&&jssj1<=2100) {
                        // The two year messages go through PopWindowUtil.showToast rather than the
                        // cached toast.
                        if(kssj1>jssj1) PopWindowUtil.showToast(FabuTudiXinxiShangfudiActivity.this,"起始时间不能大于结束时间!");
                        else {
                            entity.setQzqxstart(kssj);
                            entity.setQzqxend(jssj);
                            String lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());
                            if(TextUtils.isEmpty(lzyt))showToast("请选择流转用途!");
                            else {
                                // The uses text is converted by getFormatStringByDuoxuan before it
                                // is stored.
                                entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lzyt));
                                // The certificate number and auction flag are not validated; they
                                // are stored as typed or formatted, even when empty.
                                String qzbh = mQzbhText.getText().toString();
                                String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());
                                entity.setQzbh(qzbh);
                                entity.setIspm(ispm);
                                return true;
                            }
                             }

                    }else{
                        PopWindowUtil.showToast(FabuTudiXinxiShangfudiActivity.this,"请输入正确的年份(1950~2100)");
                    }

                     }
            }
        }
        return false;
    }

    /**
     * Creates the Toast on first use, then only swaps its text, so rapid messages do not stack.
     */
    private void showToast(String str){
        if(toast==null){
            toast = Toast.makeText(FabuTudiXinxiShangfudiActivity.this,str,Toast.LENGTH_LONG);
        }else{
            toast.setText(str);
        }
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart here and onPageEnd in onPause use the same page name,
        // which must stay identical for the two calls to pair.
        MobclickAgent.onPageStart("发布信息商服地页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发布信息商服地页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path and the image list, so a recreation while the camera or
        // album is open keeps them; onCreate restores both.
        outState.putString("temp",mCurrentPhotoPath);
        outState.putStringArrayList("list",noScrollGridAdapter.getImages());
    }

}
