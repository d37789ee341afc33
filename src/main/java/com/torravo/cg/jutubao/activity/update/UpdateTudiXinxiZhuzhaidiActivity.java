/*
 * Edits the residential-land part of a stored land record, then passes the same record to the next
 * editing screen. process() loads the record whose id comes in the intent, builds the photo grid,
 * and calls init() to copy the record's fields into the form. Clicks open single-choice popups,
 * multi-choice popups, a photo-source popup, or the next step. Photos come from the camera
 * (request 100, written to the path kept in mCurrentPhotoPath) or from AlbumActivity (request
 * 101), with at most five in the grid. On next, checkDataIsFull() writes the form into entity and
 * validates it; only a passing result is saved through updateSecond before the third screen opens.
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

/**
 * 修改土地信息-住宅地界面
 */
public class UpdateTudiXinxiZhuzhaidiActivity extends BaseActivity implements View.OnClickListener {

    private View mBack,mFbxz,mGetPic,mQzlx,mQslx,mLzyt,mSfpm,mFwjg,mFwcx,mFwpz,mZxqk,mKzzw,mKyzw,mTsqk,mNext;
    private CustomGridView mGridView;
    /**
     * Choices made in popups are shown in these TextViews, and checkDataIsFull later reads that
     * displayed text back as the value to save; the EditTexts hold values the user types.
     */
    private TextView mQzlxText,mQslxText,mLzytText,mSfpmText,mFwjgText,mFwcxText,mFwpzText,mZxqkText,mKzzwText,mKyzwText,mTsqkText;
    private EditText mKssjText,mJssjText,mQzbhText, mFwhxText, mZdmjText;
    private View parentView;
    /**
     * Set by createImageFile just before the camera starts and read in onActivityResult when it
     * returns. It is also stored in the saved instance state because Android can recreate the
     * activity while the camera app is in front.
     */
    private String mCurrentPhotoPath;//当前拍照获取照片路径
    private Toast toast;
    private NoScrollGridAdapter noScrollGridAdapter;
    /**
     * Stays -1 when the intent has no database_id; the same value is forwarded to the third
     * screen.
     */
    private int _id;//当前操作数据库位置
    private TudiXinxiEntity entity;//封装此界面需要的数据
    /**
     * Keyed by Integer; the grid's delete listener removes the entry at the deleted position, and
     * album results are merged in with putAll.
     */
    private HashMap<Integer,Boolean> imageCheckState;//记录图片选择状态
    private HashMap<Integer, Boolean> lzytCheckState;//记录流转用途选择状态
    private HashMap<Integer, Boolean> fwpzCheckState;//记录房屋配置选择状态
    private HashMap<Integer, Boolean> kzzwCheckState;//记录可种植物选择状态
    private HashMap<Integer, Boolean> kyzwCheckState;//记录可养殖物选择状态
    private HashMap<Integer, Boolean> tsqkCheckState;//记录特殊情况选择状态
    /**
     * Read from the intent in process() and only passed on, unchanged, to the next screen.
     */
    private String firstType,secondType; //用于记录土地的类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path and the photo list saved in onSaveInstanceState,
        // replacing whatever init() loaded from the database. noScrollGridAdapter is only assigned
        // in process(), so the base onCreate must already have run process() when this line is
        // reached.
        if(savedInstanceState!=null){
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            noScrollGridAdapter.clear();
            noScrollGridAdapter.addAll(savedInstanceState.<String>getStringArrayList("list"));
        }
    }

    /**
     * The inflated root is kept in parentView because every popup on this screen is anchored to
     * it.
     */
    @Override
    protected void loadLayout() {
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_zhuzhaidi,null,false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_iv_back);
        mFbxz = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_fbxz);
        mGetPic = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_get_pic);
        mQzlx = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_qzlx);
        mQslx = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_qslx);
        mLzyt = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_lzyt);
        mSfpm = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_sfpm);
        mFwjg = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwjg);
        mFwcx = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwcx);
        mFwpz = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwpz);
        mZxqk = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_zxqk);
        mKzzw = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_kzzw);
        mKyzw = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_kyzw);
        mTsqk = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_tsqk);
        mNext = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_next);

        mGridView = (CustomGridView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_gridView);
        mQzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_qzlx);
        mQslxText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_qslx);
        mKssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_et_kssj);
        mJssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_et_jssj);
        mQzbhText = (EditText) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_et_qzbh);
        mLzytText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_lzyt);
        mSfpmText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_sfpm);
        mFwjgText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_fwjg);
        mFwcxText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_fwcx);
        mFwpzText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_fwpz);
        mZxqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_zxqk);
        mKzzwText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_kzzw);
        mKyzwText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_kyzw);
        mFwhxText = (EditText) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_et_fwhx);
        mZdmjText = (EditText) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_et_zdmj);
        mTsqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_tsqk);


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
        mFwjg.setOnClickListener(this);
        mFwcx.setOnClickListener(this);
        mFwpz.setOnClickListener(this);
        mZxqk.setOnClickListener(this);
        mKzzw.setOnClickListener(this);
        mKyzw.setOnClickListener(this);
        mTsqk.setOnClickListener(this);
        mNext.setOnClickListener(this);

    }

    @Override
    protected void process() {
        // Defaults to -1 when no id was passed, and that value is then used for the query.
        _id = getIntent().getIntExtra("database_id", -1);
        // entity is the in-memory copy that init() reads and checkDataIsFull() overwrites; nothing
        // goes back to the database until the next button passes validation.
        entity = dbOperate.queryDataById(_id);
        imageCheckState = new HashMap<>();
        lzytCheckState = new HashMap<>();
        fwpzCheckState = new HashMap<>();
        kzzwCheckState = new HashMap<>();
        kyzwCheckState = new HashMap<>();
        tsqkCheckState = new HashMap<>();
        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");

        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        noScrollGridAdapter = new NoScrollGridAdapter(this);
        mGridView.setAdapter(noScrollGridAdapter);
        // Removes the photo from the grid and drops the check-state entry stored under the same
        // position.
        noScrollGridAdapter.setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {
            @Override
            public void delete(int position) {
                noScrollGridAdapter.remove(position);
                imageCheckState.remove(position);
            }
        });

        // init() reads entity and fills noScrollGridAdapter, so it must run after both are
        // assigned above.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_fabutudixinxi_zhuzhaidi_iv_back://返回
                onBackPressed();
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_fbxz://发布须知
                Intent intent=new Intent(this , TongyongActivity.class);
                intent.putExtra("toolbar_title", "发布须知");
                intent.putExtra("intro_string",
                    "发布须知：\n\n1、土地信息要求：\n" +
                    "一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n" +
                    "二手地源：需以企业为单位收集，并确认无纠纷。\n2、发布要求：\n" +
                    "A、至少保证地块有五张以上照片；\n" +
                    "B、土地信息尽量详细，越详细审核越容易通过；\n" +
                    "C、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n" +
                    "3、虚假信息的界定：\n" +
                    "虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
                startActivity(intent);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_get_pic://添加照片
                showGetPicturePop();
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_qzlx://权证类型
                // Single-choice popups get only the option list and the target TextView, so the
                // chosen value exists only as that view's text.
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.ZHUZHAIDI_QUANZHENG_TYPE,mQzlxText);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_qslx://权属类型
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.QUANSHULEIXING,mQslxText);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_lzyt://流转用途
                // Multi-choice popups also get the field's own state map. The same map instance is
                // passed each time, so anything recorded in it lasts between openings for as long
                // as this activity lives.
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.LIUZHUANYONGTU,mLzytText,lzytCheckState);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_sfpm://是否拍卖
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHIFOUPAIMAI,mSfpmText);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwjg://房屋结构
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.ZHUZHAIDI_FANGWUJIEGOU,mFwjgText);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwcx://房屋朝向
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.ZHUZHAIDI_ZHAIJIDICHAOXIANG,mFwcxText);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwpz://房屋配置
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.ZHUZHAIDI_FANGWUPEIZHI,mFwpzText,fwpzCheckState);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_zxqk://装修情况
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.ZHUZHAIDI_ZHUANGXIUQINGKUANG,mZxqkText);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_kzzw://可种植物
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.ZHUZHAIDI_KEZHONGZHI,mKzzwText,kzzwCheckState);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_kyzw://可养殖物
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.ZHUZHAIDI_KEYANGZHI,mKyzwText,kyzwCheckState);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_tsqk://特殊情况
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.ZHUZHAIDI_TESHUQINGKUANG,mTsqkText,tsqkCheckState);
                break;
            case R.id.activity_fabutudixinxi_zhuzhaidi_btn_next://下一步
                // checkDataIsFull fills entity as it validates. If it fails, the fields set so far
                // stay changed in memory, but nothing is written and no screen opens.
                if(checkDataIsFull()){
                    // Persists this step's fields for the same record before the next screen
                    // opens, so that screen sees the updated data when it loads by id.
                    dbOperate.updateSecond(_id, entity);
                    Intent i = new Intent(this,UpdateTudiXinxiThirdActivity.class);
                    i.putExtra("database_id",_id);
                    i.putExtra("tudi_first_type",firstType);
                    i.putExtra("tudi_second_type", secondType);
                    startActivity(i);
                }
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照获取图片后的回调
        if(requestCode==100){
            // On success the camera has written to mCurrentPhotoPath, the file named before launch
            // via EXTRA_OUTPUT.
            if(resultCode==RESULT_OK){
                if(!TextUtils.isEmpty(mCurrentPhotoPath)){
                    PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
                    // Five is the grid limit, matching the "max" sent to AlbumActivity. With four
                    // photos a new shot becomes the fifth; the next shot only shows the toast, but
                    // that file has already been passed to galleryAddPic above.
                    if(noScrollGridAdapter.getCount()<5){
                        noScrollGridAdapter.add(mCurrentPhotoPath);
                    }else{
                        Toast.makeText(this, "最多只能添加5张照片", Toast.LENGTH_LONG).show();
                    }
                }
            }else{//删除无用文件
                // A cancelled or failed capture leaves the file path created for the camera
                // unused, so it is removed here.
                if(!TextUtils.isEmpty(mCurrentPhotoPath)){
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);
                }
            }
        }
        //相册获取图片后的回调
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // The album screen receives the current images when launched, so the list it
                // returns is treated as the full selection, not as additions.
                ArrayList<String> images = data.getStringArrayListExtra("img_choosed_list");
                // The state map is merged into imageCheckState, not replacing it, so keys absent
                // from the result keep their old values.
                imageCheckState.putAll((HashMap<Integer, Boolean>) data.getSerializableExtra("state"));
                // An empty result leaves the grid untouched rather than clearing it.
                if(images.size()!=0){
                    noScrollGridAdapter.clear();
                    noScrollGridAdapter.addAll(images);
                }
            }
        }

        // Called after both request codes are handled, so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示获取图片的popupwindow
     */
    private void showGetPicturePop(){
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic,null,false);
        // Full-screen window; the tinted background fills the screen behind the three choice
        // buttons.
        final PopupWindow getPicWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the window takes touches and the back key while it is shown.
        getPicWindow.setFocusable(true);
        // ColorDrawable takes an ARGB int, so this gives a semi-transparent black backdrop.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        getPicWindow.setBackgroundDrawable(dw);
        getPicWindow.showAtLocation(parentView,Gravity.BOTTOM,0,0);
        getPicWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(getPicWindow!=null&&getPicWindow.isShowing()){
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
                // The camera app writes the full image to the file given in EXTRA_OUTPUT;
                // createImageFile also records that path in mCurrentPhotoPath for the result
                // callback.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(createImageFile()));
                    // Request code 100 selects the camera branch in onActivityResult.
                    startActivityForResult(intent, 100);
                    if(getPicWindow!=null&&getPicWindow.isShowing()){
                        getPicWindow.dismiss();
                    }
                } catch (IOException e) {
                    // If no file path can be built, the camera is not started and the popup stays
                    // open.
                    e.printStackTrace();
                }
            }
        });
        byAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateTudiXinxiZhuzhaidiActivity.this, AlbumActivity.class);
                // The album screen gets the current count, the limit of five, and the current
                // paths, so it can reflect the existing selection; its result comes back under
                // request code 101.
                intent.putExtra("num",noScrollGridAdapter.getCount());
                intent.putExtra("max", 5);
                intent.putStringArrayListExtra("current_images",noScrollGridAdapter.getImages());
                startActivityForResult(intent, 101);
                if(getPicWindow!=null&&getPicWindow.isShowing()){
                    getPicWindow.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getPicWindow!=null&&getPicWindow.isShowing()){
                    getPicWindow.dismiss();
                }
            }
        });

    }

    /**
     * 用于创建图片的临时文件
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The timestamp has one-second resolution, so two files named in the same second get the
        // same name.
        String imageFileName = "Jtb_" + timeStamp+ ".jpg";
        // Only builds the path under PictureUtil.getAlbumDir(); constructing a File does not
        // create anything on disk.
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        // This side effect lets onActivityResult and onSaveInstanceState find the photo after the
        // camera returns.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 将数据保存到实体类
     */
    private boolean checkDataIsFull(){
        // The photo string is written first and without any check, so entity gets the current grid
        // even when a later check fails.
        String photos = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
        entity.setQztp(photos);

        // Emptiness is judged on the getFormatTextViewString result, but the raw displayed text is
        // what gets stored.
        if(TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQzlxText.getText().toString()))){
            showToast("请选择权证类型!");
            return false;
        }else{
            entity.setQzlx(mQzlxText.getText().toString());
        }
        if(TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQslxText.getText().toString()))){
            showToast("请填写权属类型!");
            return false;
        }else{
            // The ownership-type choice is stored in the entity field named gydqlqk.
            entity.setGydqlqk(mQslxText.getText().toString());
        }
        String start = mKssjText.getText().toString();
        String end = mJssjText.getText().toString();
        // Both years are required; either one empty stops validation here.
        if(TextUtils.isEmpty(start)||TextUtils.isEmpty(end)){
            showToast("请填写权证时限(开始时间+结束时间)!");
            return false;
        }
        // Both values are parsed as int before the range check.
        int s = Integer.parseInt(start);
        int e = Integer.parseInt(end);
        // Bounds are inclusive: 1950 and 2100 pass, 1949 or 2101 fail. For example, 2020 to 2010
        // passes this check and is then rejected by the order check below.
        if ((s < 1950) || (e < 1950) || (s > 2100) || (e > 2100)) {
            PopWindowUtil.showToast(this, "请输入正确的年份(1950~2100)");
            return false;
        }
        // Equal years pass, so a one-year span such as 2020 to 2020 is accepted.
        if(s>e){
            PopWindowUtil.showToast(this, "起始时间不能大于结束时间!");
            return false;
        }
        // Years are stored as the typed strings, not as the parsed ints.
        entity.setQzqxstart(start);
        entity.setQzqxend(end);
        String lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());
        if(TextUtils.isEmpty(lzyt)){
            showToast("请选择流转用途!");
            return false;
        }else{
            // Multi-choice fields are converted with getFormatStringByDuoxuan on save; init()
            // reverses this with getFormatStringToDuoxuan when showing them again.
            entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lzyt));
        }
        // Everything from here down is optional; empty values are still written, overwriting
        // whatever entity held.
        String qzbh = mQzbhText.getText().toString();
        String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());
        entity.setQzbh(qzbh);
        entity.setIspm(ispm);

        // House structure, orientation, fittings and decoration go into jzjg, zjdcx, zjdpt and
        // zxqk; only fittings is multi-choice.
        String fwjg = StringFormatUtil.getFormatTextViewString(mFwjgText.getText().toString());
        String fwcx = StringFormatUtil.getFormatTextViewString(mFwcxText.getText().toString());
        String fwpz = StringFormatUtil.getFormatTextViewString(mFwpzText.getText().toString());
        String zxqk = StringFormatUtil.getFormatTextViewString(mZxqkText.getText().toString());
        entity.setJzjg(fwjg);
        entity.setZjdcx(fwcx);
        entity.setZjdpt(StringFormatUtil.getFormatStringByDuoxuan(fwpz));
        entity.setZxqk(zxqk);

        // Plantable and breedable items are both multi-choice and are stored in kzz and kyz.
        String kzzw = StringFormatUtil.getFormatTextViewString(mKzzwText.getText().toString());
        String kyzw = StringFormatUtil.getFormatTextViewString(mKyzwText.getText().toString());
        entity.setKzz(StringFormatUtil.getFormatStringByDuoxuan(kzzw));
        entity.setKyz(StringFormatUtil.getFormatStringByDuoxuan(kyzw));

        // Typed layout and area text are stored unparsed in zjdfwlx and zdmj.
        String fwhx = mFwhxText.getText().toString();
        String zdmj = mZdmjText.getText().toString();
        entity.setZjdfwlx(fwhx);
        entity.setZdmj(zdmj);

        String tsqk = StringFormatUtil.getFormatTextViewString(mTsqkText.getText().toString());
        entity.setZjdtsqk(StringFormatUtil.getFormatStringByDuoxuan(tsqk));

        // Reached only when every required check passed; the caller then persists entity.
        return true;
    }

    /**
     * 显示Toast
     * @param str 需要显示的内容
     */
    private void showToast(String str){
        // A single Toast is reused, so a new message replaces the text of the one on screen
        // instead of queuing behind it.
        if(toast==null){
            toast = Toast.makeText(this,str,Toast.LENGTH_LONG);
        }else{
            toast.setText(str);
        }
        toast.show();
    }

    /**
     * 初始化数据
     */
    private void init(){
        // A field is copied into its view only when non-empty, so empty fields keep the layout's
        // default text.
        if (!TextUtils.isEmpty(entity.getQztp())) {
            String[] photoUrl = StringFormatUtil.getPhotoUrl(entity.getQztp());
            // Arrays.asList gives a fixed-size view of the array; copying into an ArrayList gives
            // the same list type the adapter receives elsewhere.
            List<String> urls = Arrays.asList(photoUrl);
            ArrayList<String> photos = new ArrayList<>();
            photos.addAll(urls);
            noScrollGridAdapter.addAll(photos);
        }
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
        if (!TextUtils.isEmpty(entity.getLzyt())) {
            // Multi-choice fields are turned back into display text here, but their check-state
            // maps are not filled, so those popups start with an empty map even when text is
            // restored.
            mLzytText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getLzyt()));
        }
        if (!TextUtils.isEmpty(entity.getIspm())) {
            mSfpmText.setText(entity.getIspm());
        }
        if (!TextUtils.isEmpty(entity.getJzjg())) {
            mFwjgText.setText(entity.getJzjg());
        }
        if (!TextUtils.isEmpty(entity.getZjdcx())) {
            mFwcxText.setText(entity.getZjdcx());
        }
        if (!TextUtils.isEmpty(entity.getZjdpt())) {
            mFwpzText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getZjdpt()));
        }
        if (!TextUtils.isEmpty(entity.getZxqk())) {
            mZxqkText.setText(entity.getZxqk());
        }
        if (!TextUtils.isEmpty(entity.getKzz())) {
            mKzzwText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getKzz()));
        }
        if (!TextUtils.isEmpty(entity.getKyz())) {
            mKyzwText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getKyz()));
        }
        if (!TextUtils.isEmpty(entity.getZjdfwlx())) {
            mFwhxText.setText(entity.getZjdfwlx());
        }
        if (!TextUtils.isEmpty(entity.getZdmj())) {
            mZdmjText.setText(entity.getZdmj());
        }
        if (!TextUtils.isEmpty(entity.getZjdtsqk())) {
            mTsqkText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getZjdtsqk()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves under the same "temp" and "list" keys that onCreate reads back.
        super.onSaveInstanceState(outState);
        outState.putString("temp", mCurrentPhotoPath);
        outState.putStringArrayList("list", noScrollGridAdapter.getImages());
    }

    /**
     * 统计页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are logged with the same page name in onResume and onPause, so each
        // visit's timing pairs up.
        MobclickAgent.onPageStart("修改土地信息住宅地页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must keep the same page name as onPageStart in onResume so the two calls match.
        MobclickAgent.onPageEnd("修改土地信息住宅地页");
        MobclickAgent.onPause(this);
    }
}
