/*
 * Runs one page of a multi-step land listing form. The user attaches up to five photos, either
 * from the camera or from a custom album. Values chosen in single-choice and multi-choice popups
 * are written into text views, and the user types a certificate number and a start and end year.
 * Pressing Next runs checkDataIsFull, which copies these into a TudiXinxiEntity. If the check
 * passes, the entity is written to the database row from queryCurrentInsertId, and
 * FabuTudiXinxiThirdActivity is started with the two incoming type strings. The camera file path
 * and the grid's photo list are shared by the picture code, the validation and the saved instance
 * state.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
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

/**
 * Every tappable view sends its click to the single onClick below, which picks the action by view
 * id.
 */
public class FabuTudiXinxiYuandiActivity extends BaseActivity implements View.OnClickListener {

    //基本工具============================================================
    private String mCurrentPhotoPath;//拍照时临时文件
    /**
     * Holds the photo paths shown in the grid. Its list is sent to the album picker, turned into
     * the photo string in checkDataIsFull, and stored by onSaveInstanceState.
     */
    private NoScrollGridAdapter noScrollGridAdapter;

    //UI控件=============================================================
    private View parentView;
    /**
     * Clickable rows. Each opens a chooser or action, and the chosen answer lands in the matching
     * TextView declared below.
     */
    private View mBack, mFbxz, mGetPic, mQzlx, mQslx ,mLzyt ,mSfpm ,mTchd, mTrzd,mLyxz, mGgsy,
            mFhps, mSyzl, mDxss, mDsss, mDlqk, mTccd, mNext;
    private CustomGridView mGridView;
    //提示控件============================================================
    private Toast toast;
    //文本控件============================================================
    private TextView mQzlxText, mQslxText, mLzytText, mSfpmText,mTchdText, mTrzdText, mGgsyText,
             mFhpsText, mSyzlText, mDxssText, mDsssText,mDlqkText, mTccdText, mLyxzText;
    /**
     * Both year fields are parsed as whole numbers in checkDataIsFull and must each fall between
     * 1950 and 2100.
     */
    private EditText mKssjText,mJssjText,mQzbhText;//开始时间，结束时间，证照编号
    //传过来的数据===================================================================
    private String firstType, secondType;//第一个和第二个
    //回执的实体============================================================
    private TudiXinxiEntity entity;
    //_id
    private int _id;
    //选择的checkbox的状态
    private HashMap<Integer, Boolean> imageCheckState,lzytCheckState,ggsyCheckState,dsssCheckState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the camera file path and the grid photos written in onSaveInstanceState. The
        // activity can be recreated while the camera app is in front, and the camera result still
        // needs that path.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));
        }
    }

    @Override
    protected void loadLayout() {
        // Kept in a field because every popup on this page is anchored to parentView.
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_yuandi, null, false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        // Looks up each view once. setAllClick, the popups and the validation all use these
        // references, so this lookup must have run before them.
        mBack = findViewById(R.id.activity_fabutudixinxi_yuandi_iv_back);
        mFbxz =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_fbxz);
        mGetPic =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_get_pic);
        mQzlx =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_qzlx);
        mQslx =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_qslx);
        mLzyt =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_lzyt);
        mSfpm =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_sfpm);
        mTchd =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_tchd);
        mTrzd =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_trzd);
        mLyxz =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_lyxz);
        mGgsy =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_ggsy);
        mFhps =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_fhps);
        mSyzl =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_syzl);
        mDxss =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_dxss);
        mDsss =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_dsss);
        mDlqk =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_dlqk);
        mTccd =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_tccd);
        mNext =findViewById(R.id.activity_fabutudixinxi_yuandi_btn_next);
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
        // If a view is left out here, tapping it does nothing, since all actions are chosen in
        // onClick's switch.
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
        // The id saved here is the row the Next button later updates with the entity through
        // updateSecond.
        _id = dbOperate.queryCurrentInsertId();
        entity = new TudiXinxiEntity();
        imageCheckState = new HashMap<>();
        lzytCheckState = new HashMap<>();
        ggsyCheckState = new HashMap<>();
        dsssCheckState = new HashMap<>();
        // These two strings are not used on this page; they are only passed unchanged to the third
        // page.
        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");
        // A transparent selector, so tapping a grid cell draws no highlight.
        mGridView.setSelector(new ColorDrawable(0));
        noScrollGridAdapter = new NoScrollGridAdapter(FabuTudiXinxiYuandiActivity.this);
        mGridView.setAdapter(noScrollGridAdapter);
        // When the adapter reports a delete, the photo is removed from the grid and the same
        // position key is dropped from imageCheckState.
        noScrollGridAdapter.setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {
            @Override
            public void delete(int position) {
                noScrollGridAdapter.remove(position);
                imageCheckState.remove(position);
            }
        });
    }


    //==========================点击事件===============================================

    @Override
    public void onClick(View v) {
        // Single-choice rows call showDanXuanPop, which writes into one TextView. The three
        // multi-choice rows (lzyt, ggsy, dsss) call showGridCheckBoxPop and pass the same state
        // map every time that row is opened.
        switch (v.getId()) {
            case R.id.activity_fabutudixinxi_yuandi_iv_back:
                onBackPressed();
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_fbxz:
                // Opens the generic text page with a fixed title and the publishing notice text;
                // no result comes back.
                Intent intent = new Intent(FabuTudiXinxiYuandiActivity.this, TongyongActivity.class);
                intent.putExtra("toolbar_title", "发布须知");
                intent.putExtra("intro_string", "发布须知：\n\n1、土地信息要求：\n一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n二手地源：需以企业为单位收集，并确认无纠纷。\n" +
                        "2、发布要求：\nA、至少保证地块有五张以上照片；\nB、土地信息尽量详细，越详细审核越容易通过；\nC、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n" +
                        "3、虚假信息的界定：\n虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
                startActivity(intent);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_get_pic:
                showGetPicturePop();
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_qzlx:
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiYuandiActivity.this, parentView,  StaticData.LINDI_QUANZHENG_TYPE, mQzlxText);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_qslx:
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiYuandiActivity.this, parentView, StaticData.QUANSHULEIXING, mQslxText);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_lzyt:
                PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiYuandiActivity.this,parentView,StaticData.LIUZHUANYONGTU,mLzytText,lzytCheckState);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_sfpm:
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiYuandiActivity.this, parentView,  StaticData.SHIFOUPAIMAI, mSfpmText);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_tchd:
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiYuandiActivity.this, parentView,  StaticData.LINDI_TUCENGHOUDU, mTchdText);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_trzd:
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiYuandiActivity.this, parentView,  StaticData.LINDI_TURANGZHIDI, mTrzdText);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_lyxz:
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiYuandiActivity.this, parentView,  StaticData.LINDI_LIYONGXIANZHUANG, mLyxzText);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_ggsy:
                PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiYuandiActivity.this,parentView,StaticData.LINDI_GUANGGAISHUIYUAN,mGgsyText,ggsyCheckState);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_fhps:
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiYuandiActivity.this, parentView, StaticData.LINDI_FANGHONGPAILAONENGLI, mFhpsText);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_syzl:
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiYuandiActivity.this, parentView,  StaticData.LINDI_SHUIYUANZHILIANG, mSyzlText);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_dxss:
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiYuandiActivity.this, parentView, StaticData.LINDI_DIXIASHUIMAISHEN, mDxssText);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_dsss:
                PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiYuandiActivity.this, parentView,  StaticData.LINDI_DISHANGSHESHI, mDsssText,dsssCheckState);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_dlqk:
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiYuandiActivity.this, parentView, StaticData.LINDI_DAOLUQINGKUANG, mDlqkText);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_tccd:
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiYuandiActivity.this, parentView,  StaticData.LINDI_TINGCHECHANG, mTccdText);
                break;
            case R.id.activity_fabutudixinxi_yuandi_btn_next:
                // The entity is written and the next page opened only when every required field
                // passes. Otherwise checkDataIsFull has already shown a message naming the first
                // problem.
                if(checkDataIsFull()) {
//                  更新前两个页面的数据
                    dbOperate.updateSecond(_id,entity);
//                  跳转
                    intent = new Intent(FabuTudiXinxiYuandiActivity.this, FabuTudiXinxiThirdActivity.class);
                    intent.putExtra("tudi_first_type", firstType);
                    intent.putExtra("tudi_second_type", secondType);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /*****************************************
     * Activity回执 拍照 和 选照片
     *******************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the camera launch from showGetPicturePop; 101 is the album launch.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {//拍照获取图片成功
                // createImageFile set this path before the camera started; if it is empty, no file
                // was prepared and nothing is done.
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    //图片添加到图库
                    PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
                    // The photo is added only while the grid holds fewer than 5 entries. The toast
                    // below is shown once that count is reached.
                    if (noScrollGridAdapter.getCount() < 5) {
                        noScrollGridAdapter.add(mCurrentPhotoPath);
                    } else {
                        Toast.makeText(FabuTudiXinxiYuandiActivity.this, "最多只能添加5张照片", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                //拍照失败===》删除空的的文件
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    // The camera was told to write into this path, so on cancel or failure the
                    // prepared file is removed.
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);
                }
            }
        }

        //========从图库选择了图片

        if(requestCode == 101){
            if(resultCode == RESULT_OK){
                // The grid is cleared and refilled from the returned list rather than appended to.
                // If the returned list is empty, the current photos stay as they are.
                ArrayList<String> images = data.getStringArrayListExtra("img_choosed_list");
                // The returned state map is merged into imageCheckState, and any key present in
                // both takes the returned value.
                imageCheckState.putAll((HashMap<Integer, Boolean>) data.getSerializableExtra("state"));
                if(images.size() != 0){
                    noScrollGridAdapter.clear();
                    noScrollGridAdapter.addAll(images);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //弹出获得照片的popWindow
    private void showGetPicturePop() {
        // A full-screen popup whose background is translucent black (alpha 0xb0) dims the page
        // behind the three choices shown at the bottom.
        final View picView = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null,false);
        final PopupWindow getPicWindow = new PopupWindow(picView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup receives key events such as back.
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

        View byCamera = picView.findViewById(R.id.item_popwindow_choose_pic_btn_camera);
        View byAlbum = picView.findViewById(R.id.item_popwindow_choose_pic_btn_album);
        View cancel = picView.findViewById(R.id.item_popwindow_choose_pic_btn_cancel);

        byCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target file is created before the camera starts, so its path is already in
                // mCurrentPhotoPath when onActivityResult runs. If creating it throws, the camera
                // is not launched and the popup stays open.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
                    startActivityForResult(intent, 100);
                    // The popup is closed only after the camera intent has been started.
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
//                    自定义相册，获取图片
                Intent intent = new Intent(FabuTudiXinxiYuandiActivity.this, AlbumActivity.class);
                // The album is given the current photo count, a cap of 5 (the same limit the
                // camera result enforces) and the current paths.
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
     * Builds a File in the album directory named "Jtb_", then a 14-digit yyyyMMddHHmmss timestamp,
     * then ".jpg". It stores the absolute path in mCurrentPhotoPath as a side effect; only a File
     * object is made here, not the file on disk.
     */
    private File createImageFile() throws IOException {
        //生成一个时间格式
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        //根据格式生成当前的时间
        String timeStamp = timeStampFormat.format(new Date());
        //设置图片命名规则
        String imageFileName = "Jtb_" + timeStamp + ".jpg";
        //生成文件对象
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        //当前地址
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /********************************
     * 检查填写的信息是否完善
     **********************************/

    private boolean checkDataIsFull() {

        // Required fields are checked in a fixed order, each nested in the previous else branch.
        // Only the first missing or wrong field is reported, and fields that passed are already
        // written into entity even when a later check fails.
        boolean isFull;

//        土地图片
        String urlStringPhoto = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
        entity.setQztp(urlStringPhoto);
        // 权证类型
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQzlxText.getText().toString()))) {
            showToast("请选择权证类型!");
            isFull = false;
        }else {
            // The raw text of the text view is stored here, while the emptiness test above used
            // the formatted version.
            entity.setQzlx(mQzlxText.getText() .toString());
//            权属类型
            if(TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQslxText.getText().toString()))){
                    showToast("请填写权属类型!");
                    isFull = false;
                }else{
                // The ownership type text is stored through setGydqlqk.
                entity.setGydqlqk(mQslxText.getText().toString());
            String kssj = mKssjText.getText().toString();
            String jssj = mJssjText.getText().toString();
            // Both years must be filled in; only then are they parsed as integers.
            if(TextUtils.isEmpty(kssj) || TextUtils.isEmpty(jssj)){
                showToast("请填写权证时限(开始时间+结束时间)!");
                isFull = false;
            }else{
                int startYear = Integer.parseInt(kssj);
                int endYear = Integer.parseInt(jssj);
                // Example: a start year of 1949 fails here. Start 2030 with end 2020 passes this
                // range but fails the next check. Start 2020 with end 2030 passes both, and the
                // years are stored as typed.
                if(startYear<1950||startYear>2100||endYear<1950||endYear>2100){
                    // These two messages go through PopWindowUtil.showToast, not the activity's
                    // reused toast.
                    PopWindowUtil.showToast(FabuTudiXinxiYuandiActivity.this,"请输入正确的年份(1950~2100)");
                    isFull = false;
                }else {
                if(startYear>endYear){
                    PopWindowUtil.showToast(FabuTudiXinxiYuandiActivity.this,"起始时间不能大于结束时间!");
                    isFull = false;
                }else {
                    entity.setQzqxstart(kssj);
                    entity.setQzqxend(jssj);
                    //流转用途
                    String lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());
                    if (TextUtils.isEmpty(lzyt)) {
                        showToast("请选择流转用途!");
                        isFull = false;
                    } else {
                        // Multi-choice values (use, irrigation source, surface facilities) are
                        // passed through getFormatStringByDuoxuan before storing; the
                        // single-choice current-use value is stored as formatted text.
                        entity.setLzyt( StringFormatUtil.getFormatStringByDuoxuan(lzyt));
                        //利用现状
                        String lyxz = StringFormatUtil.getFormatTextViewString(mLyxzText.getText().toString());
                        if (TextUtils.isEmpty(lyxz)) {
                            showToast("请选择利用现状!");
                            isFull =false;
                        } else {
                            entity.setLyxz(lyxz);
//                            灌溉水源
                            String ggsy = StringFormatUtil.getFormatTextViewString(mGgsyText.getText().toString());
                            if(TextUtils.isEmpty(ggsy)){
                                showToast("请选择灌溉水源!");
                                isFull = false;
                            }else{
                                entity.setTdgksy(StringFormatUtil.getFormatStringByDuoxuan(ggsy));
//                                地上设施
                                String dsss = StringFormatUtil.getFormatTextViewString(mDsssText.getText().toString());
                                if(TextUtils.isEmpty(dsss)){
                                    showToast("请选择地上设施!");
                                    isFull = false;
                                }else{
                                    entity.setDsss(StringFormatUtil.getFormatStringByDuoxuan(dsss));
                                    // From here on the fields are optional. The certificate
                                    // number, the auction choice and the seven soil, water, road
                                    // and parking values are stored whatever they hold, including
                                    // empty text.
                                    String qzbh = mQzbhText.getText().toString();
                                    String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());
                                    entity.setQzbh(qzbh);
                                    entity.setIspm(ispm);
                                    String tchd = StringFormatUtil.getFormatTextViewString(mTchdText.getText().toString());// 土层厚度
                                    String trzd = StringFormatUtil.getFormatTextViewString(mTrzdText.getText().toString());//土壤质地
                                    String fhps = StringFormatUtil.getFormatTextViewString(mFhpsText.getText().toString());//防洪排涝能力
                                    String syzl = StringFormatUtil.getFormatTextViewString(mSyzlText.getText().toString());//水源质量
                                    String dxss = StringFormatUtil.getFormatTextViewString(mDxssText.getText().toString());//地下水埋深
                                    String dlqk = StringFormatUtil.getFormatTextViewString(mDlqkText.getText().toString());//道路情况
                                    String tccd = StringFormatUtil.getFormatTextViewString(mTccdText.getText().toString());//停车场
                                    entity.setTchd(tchd);
                                    entity.setTrzd(trzd);
                                    // The flood-drainage value is stored through setFhpl and the
                                    // water-quality value through setWuran.
                                    entity.setFhpl(fhps);
                                    entity.setWuran(syzl);
                                    entity.setDxsms(dxss);
                                    entity.setDlqk(dlqk);
                                    entity.setTcc(tccd);
                                    // Reaching this line is the only way isFull becomes true.
                                    isFull =true;
                                }
                            }
                        }
                    }
                }
            }
          }
            }
        }
        return isFull;
    }

    /**
     * Creates one Toast on the first call and changes its text on later calls, so repeated
     * messages reuse the same toast instead of making a new one each time.
     */
    private void showToast(String message){
        if(toast == null){
            toast = Toast.makeText(FabuTudiXinxiYuandiActivity.this, message, Toast.LENGTH_LONG);
        }else{
            toast.setText(message);
        }
        toast.show();
    }




    // ============================================生命周期============================================================
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end, and resume and pause, are reported to the analytics agent in
        // matching pairs under the same page name; onPause must use that same name.
        MobclickAgent.onPageStart("发布信息园地页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发布信息园地页");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves what onCreate restores: the pending camera file path and the grid's photo paths.
        outState.putString("temp", mCurrentPhotoPath);
        outState.putStringArrayList("list", noScrollGridAdapter.getImages());
    }
}
