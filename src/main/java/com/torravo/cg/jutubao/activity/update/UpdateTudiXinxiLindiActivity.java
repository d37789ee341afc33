/*
 * Edits one stored land-information record on a form screen and then hands it to the next screen.
 * process reads the record whose id comes in the "database_id" extra, and init copies its values
 * into the form. The user changes fields through single-choice and multi-choice popups from
 * PopWindowUtil, and adds up to five photos from the camera or from AlbumActivity. On next,
 * checkDataIsFull checks the required fields and writes them into the same entity.
 * dbOperate.updateSecond then saves it, and UpdateTudiXinxiThirdActivity opens with the same id
 * and type extras. mCurrentPhotoPath links createImageFile to onActivityResult, and it is kept in
 * the saved instance state so a camera result can still be matched after the activity is
 * recreated.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
 * Handles its own clicks: setAllClick registers this activity on the back button, the notice
 * button, the photo button, every choice row and the next button, and onClick switches on the view
 * id.
 */
public class UpdateTudiXinxiLindiActivity extends BaseActivity implements OnClickListener{
    private View mSfpm;
    private EditText mKssjText;
    private TextView mQzlxText;
    private View mLzyt;
    private EditText mQzbhText;
    private View mCrbd;
    private TextView mSzlxText;
    private CustomGridView mGridView;
    private TextView mQslxText;
    private NoScrollGridAdapter noScrollGridAdapter;
    private TextView mLdxzText;
    private TextView mLzytText;
    private TextView mLyxzText;
    private View mTchd;
    private View mTrzd;
    private TextView mTchdText;
    private TextView mDxssText;
    private View mDlqk;
    private TextView mDsssText;
    private TextView mFhpsText;
    private View mGgsy;
    private View mLyxz;
    private EditText mJssjText;
    private View mGetPic;
    private View mDxss;
    private View mDsss;
    private TextView mTrzdText;
    private TextView mTccdText;
    private View parentView;
    private View mNext;
    private String firstType;
    private String secondType;
    private View mTccd;
    /**
     * Selection state returned by AlbumActivity under the "state" extra, keyed by integer; the
     * grid's delete callback removes entries by grid position.
     */
    private HashMap<Integer, Boolean> imageCheckState;
    private View mFhps;
    private View mLdxz;
    private View mSyzl;
    private TextView mDlqkText;
    private TextView mSyzlText;
    private TextView mGgsyText;
    private View mFbxz;
    private TextView mSfpmText;
    /**
     * Absolute path of the file the camera was told to write; set by createImageFile just before
     * the camera starts and read back when request 100 returns.
     */
    private String mCurrentPhotoPath;
    /**
     * Row id of the record being edited; it becomes -1 when the launching intent has no
     * "database_id" extra.
     */
    private int _id;
    private View mQslx;
    private View mQzlx;
    private TextView mCrbdText;
    /**
     * Each of these maps is handed to the same multi-choice popup on every opening, so one map
     * instance serves all openings of that row.
     */
    private HashMap<Integer, Boolean> lzytCheckState;
    private HashMap<Integer, Boolean> ldxzCheckState;
    private HashMap<Integer, Boolean> crbdCheckState;
    private HashMap<Integer, Boolean> szlxCheckState;
    private HashMap<Integer, Boolean> ggsyCheckState;
    private HashMap<Integer, Boolean> dsssCheckState;
    /**
     * Single toast reused by showToast, so a new message replaces the shown text instead of
     * queueing another toast.
     */
    private Toast toast;
    /**
     * The record loaded in process; init reads from it and checkDataIsFull writes the edited
     * values back into this same object before it is saved.
     */
    private TudiXinxiEntity entity;
    private View mSzlx;
    private View mBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreation path: the camera path is restored first so a pending camera result can still
        // find its file.
        if(savedInstanceState != null){
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            // The saved photo list is applied only if the adapter already exists once
            // super.onCreate returns; otherwise this list is not applied here.
            if(noScrollGridAdapter != null){
                noScrollGridAdapter.clear();
                noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));
            }
        }
    }
    @Override
    protected void loadLayout() {
        // The inflated root is kept because every popup in this class uses it as its anchor view.
        parentView = LayoutInflater.from(UpdateTudiXinxiLindiActivity.this).inflate(R.layout.activity_fabutudixinxi_lindi, null, false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_fabutudixinxi_lindi_iv_back);
        mFbxz = findViewById(R.id.activity_fabutudixinxi_lindi_btn_fbxz);
        mGetPic =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_get_pic);
        mQzlx = findViewById(R.id.activity_fabutudixinxi_lindi_btn_qzlx);
        mQslx =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_qslx);
        mLzyt =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_lzyt);
        mSfpm =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_sfpm);
        mTchd =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_tchd);
        mTrzd =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_trzd);
        mLdxz =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_ldxz);
        mLyxz =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_lyxz);
        mCrbd =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_crbd);
        mSzlx =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_szlx);
        mGgsy =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_ggsy);
        mFhps =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_fhps);
        mSyzl =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_syzl);
        mDxss =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_dxss);
        mDsss =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_dsss);
        mDlqk =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_dlqk);
        mTccd =  findViewById(R.id.activity_fabutudixinxi_lindi_btn_tccd);
        mNext = findViewById(R.id.activity_fabutudixinxi_lindi_btn_next);
        mGridView =  (CustomGridView) findViewById(R.id.activity_fabutudixinxi_lindi_gridView);
        mQzlxText =  (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_qzlx);
        mQslxText =  (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_qslx);
        mKssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_lindi_et_kssj);
        mJssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_lindi_et_jssj);
        mQzbhText = (EditText) findViewById(R.id.activity_fabutudixinxi_lindi_et_qzbh);
        mLzytText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_lzyt);
        mSfpmText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_sfpm);
        mTchdText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_tchd);
        mTrzdText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_trzd);
        mLdxzText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_ldxz);
        mLyxzText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_lyxz);
        mCrbdText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_crbd);
        mSzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_szlx);
        mGgsyText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_ggsy);
        mFhpsText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_fhps);
        mSyzlText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_syzl);
        mDxssText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_dxss);
        mDsssText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_dsss);
        mDlqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_dlqk);
        mTccdText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_tccd);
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
        mLdxz.setOnClickListener(this);
        mLyxz.setOnClickListener(this);
        mCrbd.setOnClickListener(this);
        mSzlx.setOnClickListener(this);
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
        // The id is both used for the lookup here and forwarded to the next screen and to
        // updateSecond, so all three refer to the same row.
        _id = getIntent().getIntExtra("database_id", -1);
        entity = dbOperate.queryDataById(_id);
        
        // Fresh empty maps mean popup selections start blank each time process runs, even when the
        // text views are filled by init.
        imageCheckState = new HashMap<>();
        lzytCheckState = new HashMap<>();
        ldxzCheckState = new HashMap<>();
        crbdCheckState = new HashMap<>();
        szlxCheckState = new HashMap<>();
        ggsyCheckState = new HashMap<>();
        dsssCheckState = new HashMap<>();
        
        // Both type extras are not used on this screen; they are only passed on when moving to the
        // next screen.
        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");
        
        // A transparent selector hides the grid's default highlight on touch.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除默认选中颜色
        noScrollGridAdapter = new NoScrollGridAdapter(this);
        mGridView.setAdapter(noScrollGridAdapter);
        // The adapter is created here, before init, because init adds the stored photos to it.
        noScrollGridAdapter.setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {
            @Override
            public void delete(int position) {
                noScrollGridAdapter.remove(position);
                // Clears the album state entry stored under the same integer as the removed grid
                // position.
                imageCheckState.remove(position);
            }
        });
        
        // Must run after the adapter and maps exist, since it fills the grid and the text views
        // from entity.
        init();
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.activity_fabutudixinxi_lindi_iv_back:
            onBackPressed();
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_fbxz:
            Intent intent1 = new Intent(this, TongyongActivity.class);
            intent1.putExtra("toolbar_title", "发布须知");
            // Passes the notice title and body as extras; TongyongActivity shows the
            // "intro_string" text under the "toolbar_title".
            intent1.putExtra("intro_string", "发布须知：\n\n"
                    + "1、土地信息要求：" + "\n"
                    + "一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。" + "\n"
                    + "二手地源：需以企业为单位收集，并确认无纠纷。" + "\n"
                    + "2、发布要求：" + "\n"
                    + "A、至少保证地块有五张以上照片；" + "\n"
                    + "B、土地信息尽量详细，越详细审核越容易通过；" + "\n"
                    + "C、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;" + "\n"
                    + "3、虚假信息的界定：" + "\n"
                    + "虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。"
                    );
            startActivity(intent1);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_get_pic:
            showGetPicturePop();
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_qzlx:
            // Single-choice rows pass the popup the option list from StaticData and the target
            // TextView; checkDataIsFull later reads the chosen value from that view's text.
            PopWindowUtil.showDanXuanPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_QUANZHENG_TYPE, mQzlxText);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_qslx:
            PopWindowUtil.showDanXuanPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.QUANSHULEIXING, mQslxText);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_lzyt:
            // Multi-choice rows also pass their check-state map; the view text is later converted
            // with getFormatStringByDuoxuan before it is stored.
            PopWindowUtil.showGridCheckBoxPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LIUZHUANYONGTU, mLzytText, lzytCheckState);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_sfpm:
            PopWindowUtil.showDanXuanPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.SHIFOUPAIMAI, mSfpmText);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_tchd:
            PopWindowUtil.showDanXuanPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_TUCENGHOUDU, mTchdText);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_trzd:
            PopWindowUtil.showDanXuanPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_TURANGZHIDI, mTrzdText);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_ldxz:
            PopWindowUtil.showGridCheckBoxPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_LINDIXINGZHI, mLdxzText, ldxzCheckState);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_lyxz:
            PopWindowUtil.showDanXuanPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_LIYONGXIANZHUANG, mLyxzText);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_crbd:
            PopWindowUtil.showGridCheckBoxPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_CHURANGBIAODI, mCrbdText, crbdCheckState);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_szlx:
            PopWindowUtil.showGridCheckBoxPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_SHUZHONG, mSzlxText, szlxCheckState);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_ggsy:
            PopWindowUtil.showGridCheckBoxPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_GUANGGAISHUIYUAN, mGgsyText, ggsyCheckState);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_fhps:
            PopWindowUtil.showDanXuanPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_FANGHONGPAILAONENGLI, mFhpsText);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_syzl:
            PopWindowUtil.showDanXuanPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_SHUIYUANZHILIANG, mSyzlText);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_dxss:
            PopWindowUtil.showDanXuanPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_DIXIASHUIMAISHEN, mDxssText);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_dsss:
            PopWindowUtil.showGridCheckBoxPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_DISHANGSHESHI, mDsssText, dsssCheckState);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_dlqk:
            PopWindowUtil.showDanXuanPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_DAOLUQINGKUANG, mDlqkText);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_tccd:
            PopWindowUtil.showDanXuanPop(UpdateTudiXinxiLindiActivity.this, parentView, StaticData.LINDI_TINGCHECHANG, mTccdText);
            break;
        case R.id.activity_fabutudixinxi_lindi_btn_next:
            // Nothing is saved or opened unless every required field passes; on failure a toast
            // shows and the user stays here.
            if(checkDataIsFull()){
                // entity has just been filled by checkDataIsFull, so this writes the current form
                // values for _id.
                dbOperate.updateSecond(_id, entity);
                Intent it = new Intent(this, UpdateTudiXinxiThirdActivity.class);
                it.putExtra("database_id", _id);
                it.putExtra("tudi_first_type", firstType);
                it.putExtra("tudi_second_type", secondType);
                startActivity(it);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照返回
        if(requestCode == 100){
            if(resultCode == RESULT_OK){
                if(!TextUtils.isEmpty(mCurrentPhotoPath)){
                    PictureUtil.galleryAddPic(UpdateTudiXinxiLindiActivity.this, mCurrentPhotoPath);//将图片显示到gallery中
                    // Limit of five photos: with 4 in the grid the new photo becomes the fifth;
                    // with 5 it is rejected with a toast, but the file stays and was already added
                    // to the gallery.
                    if(noScrollGridAdapter.getCount()<5){
                        noScrollGridAdapter.add(mCurrentPhotoPath);
                    }else{
                        Toast.makeText(UpdateTudiXinxiLindiActivity.this, "最多只能添加5张照片", Toast.LENGTH_LONG).show();
                    }
                }
            }else{
                // Any non-OK result, including cancel, deletes the file createImageFile prepared
                // so an empty file is not left behind.
                if(!TextUtils.isEmpty(mCurrentPhotoPath)){
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);//取消拍照删除之前创建的文件名
                }
            }
        }
        //相册返回
        if(requestCode == 101){
            if(resultCode == RESULT_OK){
                // AlbumActivity returns the full chosen list, which includes the images passed in
                // as "current_images".
                ArrayList<String> imageUrls = data.getStringArrayListExtra("img_choosed_list");
                imageCheckState.putAll((HashMap<Integer, Boolean>) data.getSerializableExtra("state"));
                // An empty list keeps the current photos; a non-empty one replaces the whole grid
                // rather than appending.
                if(imageUrls.size() != 0){
                    noScrollGridAdapter.clear();
                    noScrollGridAdapter.addAll(imageUrls);
                }
            }
        }
        // Called after both request codes are handled, so results for other request codes still
        // reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    //获取照片
    private void showGetPicturePop() {
        View contentView = LayoutInflater.from(UpdateTudiXinxiLindiActivity.this).inflate(R.layout.item_popwindow_choose_pic, null, false);
        // Full-screen popup with a focus flag so it can be dismissed by touching outside or
        // pressing back.
        final PopupWindow getPicWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getPicWindow.setFocusable(true);
        // ARGB colour with alpha 0xb0 (176 of 255) gives a dim, mostly opaque black overlay behind
        // the choice buttons.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        getPicWindow.setBackgroundDrawable(dw);
        getPicWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // isShowing is normally already false by the time onDismiss runs, so this check usually
        // skips the dismiss call.
        getPicWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(getPicWindow != null && getPicWindow.isShowing()){
                    getPicWindow.dismiss();
                }
            }
        });
        View byCamera = contentView.findViewById(R.id.item_popwindow_choose_pic_btn_camera);
        View byAlbum = contentView.findViewById(R.id.item_popwindow_choose_pic_btn_album);
        View cancel = contentView.findViewById(R.id.item_popwindow_choose_pic_btn_cancel);
        byCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // createImageFile sets mCurrentPhotoPath as a side effect before the camera
                    // starts; if it throws IOException, the camera is not launched and the popup
                    // stays open.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
                    startActivityForResult(takePictureIntent, 100);
                    if(getPicWindow != null && getPicWindow.isShowing()){
                        getPicWindow.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        byAlbum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(UpdateTudiXinxiLindiActivity.this, AlbumActivity.class);
                // The album receives the current count, a fixed maximum of 5 and the current
                // paths, matching the camera path's limit of five.
                it.putExtra("num", noScrollGridAdapter.getCount()); //已经选择的图片数量
                it.putExtra("max", 5);
                it.putStringArrayListExtra("current_images", noScrollGridAdapter.getImages());
                // Request code 101 routes the album result to the second branch of
                // onActivityResult.
                startActivityForResult(it, 101);
                if(getPicWindow != null && getPicWindow.isShowing()){
                    getPicWindow.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getPicWindow != null && getPicWindow.isShowing()){
                    getPicWindow.dismiss();
                }
            }
        });
    }
    
    //根据系统时间临时创建文件用来存放拍照的图片
    private File createImageFile() throws IOException {
        // Create an image file name
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is built from the date and time down to the second, so two photos taken within
        // the same second get the same file name.
        String timeStamp = sdf.format(new Date());
        String imageFileName = "Jtb_"+ timeStamp + ".jpg";
        // The file is only named here; nothing is created on disk until the camera writes to the
        // path.
        File image = new File(PictureUtil.getAlbumDir(),imageFileName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    
    /**
     * Validates the form in a fixed order and copies each value into entity as it passes. It
     * returns false at the first missing or invalid required field after showing one toast, so
     * fields already checked stay written to entity even then. The required fields are qzlx, qslx,
     * both years, lzyt, ldxz, lyxz, ggsy and dsss; the rest are copied even when empty.
     */
    private boolean checkDataIsFull(){
        boolean bool = true;
        String qzlx, qslx, lzyt, qzbh, ispm, tchd, trzd, ldxz, lyxz, crbd, szlx, ggsy, fhps, syzl,
        dxss, dsss, dlqk, tccd;
        // Photos are not required; the current grid list is written into entity before any check,
        // even when validation later fails.
        String photos = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
        
        entity.setQztp(photos);
        // getFormatTextViewString is applied to the view text before the emptiness test, and an
        // empty result counts as not chosen.
        qzlx = StringFormatUtil.getFormatTextViewString(mQzlxText.getText().toString());
        if(TextUtils.isEmpty(qzlx)){
            showToast("请选择权证类型!");
            bool = false;
            return bool;
        }
        // The raw view text is stored, not the formatted qzlx that was tested above.
        entity.setQzlx(mQzlxText.getText().toString());
        qslx = StringFormatUtil.getFormatTextViewString(mQslxText.getText().toString());
        if(TextUtils.isEmpty(qslx)){
            showToast("请填写权属类型!");
            bool = false;
            return bool;
        }
        entity.setGydqlqk(mQslxText.getText().toString());
        String kssj = mKssjText.getText().toString();
        String jssj = mJssjText.getText().toString();
        if(TextUtils.isEmpty(kssj) || TextUtils.isEmpty(jssj)){
            showToast("请填写权证时限(开始时间+结束时间)!");
            bool = false;
            return bool;
        }
        //判断年份是否在1950~2100之间
        int _kssj = Integer.parseInt(kssj);
        int _jssj = Integer.parseInt(jssj);
        // Both years must lie in 1950 to 2100 inclusive: 2000 and 2030 pass, while 1949 or 2101 in
        // either field fails.
        if(!((_kssj >= 1950 && _jssj >= 1950) && (_kssj <= 2100 && _jssj <= 2100))){
            PopWindowUtil.showToast(UpdateTudiXinxiLindiActivity.this, "请输入正确的年份(1950~2100)");
            bool = false;
            return bool;
        }
        //判断起始时间不能大于结束时间
        if(_kssj > _jssj){
            PopWindowUtil.showToast(UpdateTudiXinxiLindiActivity.this, "起始时间不能大于结束时间!");
            bool = false;
            return bool;
        }
        // The entity stores the original text of each field rather than the parsed int values.
        entity.setQzqxstart(kssj);
        entity.setQzqxend(jssj);
        lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());
        if(TextUtils.isEmpty(lzyt)){
            showToast("请选择流转用途!");
            bool = false;
            return bool;
        }
        // Multi-choice text is converted by getFormatStringByDuoxuan before storing; init reverses
        // this with getFormatStringToDuoxuan.
        entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lzyt));
        ldxz = StringFormatUtil.getFormatTextViewString(mLdxzText.getText().toString());
        if(TextUtils.isEmpty(ldxz)){
            showToast("请选择林地性质!");
            bool = false;
            return bool;
        }
        entity.setLdxz(StringFormatUtil.getFormatStringByDuoxuan(ldxz));
        lyxz = StringFormatUtil.getFormatTextViewString(mLyxzText.getText().toString());
        if(TextUtils.isEmpty(lyxz)){
            showToast("请选择利用现状!");
            bool = false;
            return bool;
        }
        entity.setLyxz(lyxz);
        ggsy = StringFormatUtil.getFormatTextViewString(mGgsyText.getText().toString());
        if(TextUtils.isEmpty(ggsy)){
            showToast("请选择灌溉水源!");
            bool = false;
            return bool;
        }
        entity.setTdgksy(StringFormatUtil.getFormatStringByDuoxuan(ggsy));
        dsss = StringFormatUtil.getFormatTextViewString(mDsssText.getText().toString());
        if(TextUtils.isEmpty(dsss)){
            showToast("请选择地上设施!");
            bool = false;
            return bool;
        }
        entity.setDsss(StringFormatUtil.getFormatStringByDuoxuan(dsss));
        // Every field from here on is optional: it is copied as entered, empty values included,
        // with no toast.
        qzbh = mQzbhText.getText().toString();
        ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());
        entity.setQzbh(qzbh);
        entity.setIspm(ispm);
        tchd = StringFormatUtil.getFormatTextViewString(mTchdText.getText().toString());
        trzd = StringFormatUtil.getFormatTextViewString(mTrzdText.getText().toString());
        crbd = StringFormatUtil.getFormatTextViewString(mCrbdText.getText().toString());
        szlx = StringFormatUtil.getFormatTextViewString(mSzlxText.getText().toString());
        fhps = StringFormatUtil.getFormatTextViewString(mFhpsText.getText().toString());
        syzl = StringFormatUtil.getFormatTextViewString(mSyzlText.getText().toString());
        dxss = StringFormatUtil.getFormatTextViewString(mDxssText.getText().toString());
        dlqk = StringFormatUtil.getFormatTextViewString(mDlqkText.getText().toString());
        tccd = StringFormatUtil.getFormatTextViewString(mTccdText.getText().toString());
        entity.setTchd(tchd);
        entity.setTrzd(trzd);
        // crbd and szlx are multi-choice, so they get the same storage conversion as the required
        // multi-choice fields.
        entity.setCrbd(StringFormatUtil.getFormatStringByDuoxuan(crbd));
        entity.setSz(StringFormatUtil.getFormatStringByDuoxuan(szlx));
        entity.setFhpl(fhps);
        entity.setWuran(syzl);
        entity.setDxsms(dxss);
        entity.setDlqk(dlqk);
        entity.setTcc(tccd);
        // Reached only when all required checks passed; bool is never true-to-false in any path
        // that gets here.
        return bool;
    }
    
    /**
     * Fills the form from the saved entity, skipping empty fields so the layout defaults stay.
     * lzyt, ldxz, ggsy, dsss and szlx pass through getFormatStringToDuoxuan, the reverse of the
     * conversion used when saving.
     */
    private void init(){
        // Stored photos are split by getPhotoUrl and copied into a new ArrayList before being
        // added to the grid.
        if(!TextUtils.isEmpty(entity.getQztp())){//图片列表初始化
            String[] photoUrl = StringFormatUtil.getPhotoUrl(entity.getQztp());
            List<String> urls = Arrays.asList(photoUrl);
            ArrayList<String> photos = new ArrayList<>();
            photos.addAll(urls);
            noScrollGridAdapter.addAll(photos);
        }
        if(!TextUtils.isEmpty(entity.getQzlx())){
            mQzlxText.setText(entity.getQzlx());
        }
        if(!TextUtils.isEmpty(entity.getGydqlqk())){
            mQslxText.setText(entity.getGydqlqk());
        }
        if(!TextUtils.isEmpty(entity.getQzqxstart())){
            mKssjText.setText(entity.getQzqxstart());
        }
        if(!TextUtils.isEmpty(entity.getQzqxend())){
            mJssjText.setText(entity.getQzqxend());
        }
        if(!TextUtils.isEmpty(entity.getQzbh())){
            mQzbhText.setText(entity.getQzbh());
        }
        if(!TextUtils.isEmpty(entity.getLzyt())){
            mLzytText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getLzyt()));
        }
        if(!TextUtils.isEmpty(entity.getIspm())){
            mSfpmText.setText(entity.getIspm());
        }
        if(!TextUtils.isEmpty(entity.getTchd())){
            mTchdText.setText(entity.getTchd());
        }
        if(!TextUtils.isEmpty(entity.getTrzd())){
            mTrzdText.setText(entity.getTrzd());
        }
        if(!TextUtils.isEmpty(entity.getLdxz())){
            mLdxzText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getLdxz()));
        }
        if(!TextUtils.isEmpty(entity.getLyxz())){
            mLyxzText.setText(entity.getLyxz());
        }
        if(!TextUtils.isEmpty(entity.getCrbd())){
            mCrbdText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getCrbd()));
        }
        if(!TextUtils.isEmpty(entity.getSz())){
            mSzlxText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getSz()));
        }
        if(!TextUtils.isEmpty(entity.getTdgksy())){
            mGgsyText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getTdgksy()));
        }
        if(!TextUtils.isEmpty(entity.getFhpl())){
            mFhpsText.setText(entity.getFhpl());
        }
        if(!TextUtils.isEmpty(entity.getWuran())){
            mSyzlText.setText(entity.getWuran());
        }
        if(!TextUtils.isEmpty(entity.getDxsms())){
            mDxssText.setText(entity.getDxsms());
        }
        if(!TextUtils.isEmpty(entity.getDsss())){
            mDsssText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getDsss()));
        }
        if(!TextUtils.isEmpty(entity.getDlqk())){
            mDlqkText.setText(entity.getDlqk());
        }
        if(!TextUtils.isEmpty(entity.getTcc())){
            mTccdText.setText(entity.getTcc());
        }
        
    }
    
    /**
     * The first call creates the toast; later calls only change its text, so quick repeated
     * failures update one toast rather than stacking several.
     */
    private void showToast(String str){
        if(toast == null){
            toast = Toast.makeText(UpdateTudiXinxiLindiActivity.this, str, Toast.LENGTH_LONG);
        }else{
            toast.setText(str);
        }
        toast.show();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file path and the grid's image list so onCreate can restore them after
        // the activity is recreated.
        outState.putString("temp", mCurrentPhotoPath);
        outState.putStringArrayList("list", noScrollGridAdapter.getImages());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Starts MobclickAgent page timing here; onPause ends it under the same page name, so the
        // two names must stay identical.
        MobclickAgent.onPageStart("修改土地信息林地页");
        MobclickAgent.onResume(UpdateTudiXinxiLindiActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must use the same page string as onResume so the start and end calls pair up.
        MobclickAgent.onPageEnd("修改土地信息林地页");
        MobclickAgent.onPause(UpdateTudiXinxiLindiActivity.this);
    }
}
