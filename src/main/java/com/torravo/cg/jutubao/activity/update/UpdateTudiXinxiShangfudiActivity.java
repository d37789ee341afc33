/*
 * Edits one stored land record's commercial-land step: process() loads the record by the
 * "database_id" extra and init() copies its fields into the form. The user adds up to 5 photos by
 * camera (request 100) or album (request 101), and picks values in PopWindowUtil popups that write
 * straight into the TextViews. On "next", checkDataIsFull() validates the form in order and copies
 * it into the shared entity; only if every check passes is the entity saved with updateSecond and
 * the third step opened. The photo list and the pending camera path are saved in
 * onSaveInstanceState and restored in onCreate, and mCurrentPhotoPath links the camera launch to
 * its result.
 */
package com.torravo.cg.jutubao.activity.update;

import android.app.Activity;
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
 * @Description: 商服地第二个页面 界面
 */
public class UpdateTudiXinxiShangfudiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root of the inflated layout; loadLayout sets it as the content view, and it is also the
     * anchor for every popup shown here.
     */
    private View parentView;

    private View  mBack;

    private View mFbxz;
    private View mGetPic;
    private View mQzlx;
    private View mQslx;
    private View mLzyt;
    private View mSfpm;
    private View mNext;

    private CustomGridView mGridView;

    private TextView mQzlxText;
    private TextView mQslxText;
    private EditText mKssjText;
    private EditText mJssjText;
    private EditText mQzbhText;
    private TextView mLzytText;
    private TextView mSfpmText;

    private NoScrollGridAdapter noScrollGridAdapter;

    /**
     * Absolute path of the file the camera is told to write into. It is set by createImageFile
     * before the camera starts and read back in onActivityResult, so it must survive recreation
     * through the saved state.
     */
    private String mCurrentPhotoPath;

    private Toast toast;

    //遍历图片的boolean
    private HashMap<Integer, Boolean> imageCheckState;
    /**
     * Checkbox state for the use popup; the same map is handed to every opening of that popup, so
     * earlier ticks are kept for it.
     */
    private HashMap<Integer, Boolean> lzytCheckState;


    /**
     * Record being edited, loaded by id in process(). checkDataIsFull mutates it and onClick
     * persists it.
     */
    private TudiXinxiEntity entity;

    /**
     * Row id from the "database_id" extra, or -1 when the extra is absent; it is forwarded
     * unchanged to the next step.
     */
    private int _id;

    /**
     * firstType and secondType are not read here; they are only passed on to
     * UpdateTudiXinxiThirdActivity.
     */
    private String firstType;
    private String secondType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the pending camera path and
        // the grid's photo list are put back.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            // The adapter is only created in process(), so these lines need process() to have run
            // inside super.onCreate; if it hasn't, the adapter is still null here.
            noScrollGridAdapter.clear();
            noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));
        }
    }

    @Override
    protected void loadLayout() {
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
        // process() relies on mGridView from initView, and init() at its end relies on both entity
        // and the adapter created below.
        _id = getIntent().getIntExtra("database_id", -1);
        entity = dbOperate.queryDataById(_id);
        imageCheckState = new HashMap<>();
        lzytCheckState = new HashMap<>();

        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");

        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        noScrollGridAdapter = new NoScrollGridAdapter(this);
        mGridView.setAdapter(noScrollGridAdapter);
        // Deleting a thumbnail removes it from the adapter and drops the album check flag stored
        // under the same position key.
        noScrollGridAdapter.setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {
            @Override
            public void delete(int position) {
                noScrollGridAdapter.remove(position);
                imageCheckState.remove(position);
            }
        });

        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_fabutudixinxi_shangfudi_iv_back:
                onBackPressed();
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_fbxz:
                Intent intent1 = new Intent(this, TongyongActivity.class);
                intent1.putExtra("toolbar_title", "发布须知");
                // Fixed notice text shown by TongyongActivity under the given toolbar title.
                intent1.putExtra("intro_string", "发布须知：\n"+"\n"+
                        "1、土地信息要求：\n" +
                        "一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n" +
                        "二手地源：需以企业为单位收集，并确认无纠纷。\n"+
                        "2、发布要求：\n" +
                        "A、至少保证地块有五张以上照片；\n"+
                        "B、土地信息尽量详细，越详细审核越容易通过；\n"+
                        "C、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n"+
                        "3、虚假信息的界定：\n"+
                        "虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。") ;
                startActivity(intent1);
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_get_pic:
                showGetPicturePop();
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_qzlx:
                //展示所有权证类型的pop
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHANGFUDI_QUANZHENG_TYPE, mQzlxText);
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_qslx:
                //展示所有权类型的pop
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.QUANSHULEIXING, mQslxText);
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_lzyt:
                //展示流转用途的pop
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.LIUZHUANYONGTU, mLzytText, lzytCheckState);
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_sfpm:
                //展示是否拍卖的pop
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHIFOUPAIMAI, mSfpmText);
                break;
            case R.id.activity_fabutudixinxi_shangfudi_btn_next:
                //下一步按钮
                //判断当前的数据是否正确填写
                if (checkDataIsFull()) {
                    dbOperate.updateSecond(_id, entity);
                    //进入下一个界面
                    Intent intent = new Intent(this, UpdateTudiXinxiThirdActivity.class);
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
            if (resultCode == Activity.RESULT_OK) {
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    // 更新组件中照片
                    PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
                    //更新gridview
                    if (noScrollGridAdapter.getCount() < 5) {
                        noScrollGridAdapter.add(mCurrentPhotoPath);
                    } else {
                        Toast.makeText(this, "最多只能添加5张照片", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                //删除临时的照片
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);
                }
            }
        }

        // Album result: the returned list replaces the whole grid, but only when it is non-empty,
        // and the returned check flags are merged into imageCheckState.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK){
            ArrayList<String> currentImages = data.getStringArrayListExtra("img_choosed_list");
            imageCheckState.putAll((HashMap<Integer, Boolean>) data.getSerializableExtra("state"));

            if (currentImages.size() != 0){
                noScrollGridAdapter.clear();
                noScrollGridAdapter.addAll(currentImages);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 构造获取图片的pop
    private void showGetPicturePop() {
        // Builds a full-screen, focusable popup with a translucent dark backdrop, offering camera,
        // album or cancel.
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
        final PopupWindow getPicWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getPicWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        getPicWindow.setBackgroundDrawable(dw);

        getPicWindow.showAtLocation(parentView,
                Gravity.BOTTOM, 0, 0);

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

        // Creating the target file first sets mCurrentPhotoPath; if that throws IOException, no
        // camera is started and the popup stays open.
        byCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动自带的照相机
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

        // The album is told how many photos are already shown, the limit of 5, and the current
        // paths, and its result arrives under request 101.
        byAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至自定义相册
                Intent intent = new Intent(UpdateTudiXinxiShangfudiActivity.this, AlbumActivity.class);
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
                //关闭pop
                if (getPicWindow != null && getPicWindow.isShowing()) {
                    getPicWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds a file in PictureUtil.getAlbumDir() named "Jtb_" plus a 14-digit yyyyMMddHHmmss
     * timestamp plus ".jpg". It only records the path in mCurrentPhotoPath; the camera writes the
     * file.
     */
    private File createImageFile() throws IOException {
        // 时间戳
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = format.format(new Date());
        String imageFileName = "Jtb_" + timeStamp + ".jpg";

        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    //判断数据是否完整填写
    private boolean checkDataIsFull() {
        boolean fullState = false;

        //确权照片
        String photos = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
        entity.setQztp(photos);
        //权证类型
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQzlxText.getText().toString()))) {
            showToast("请选择权证类型!");
        } else {
            entity.setQzlx(mQzlxText.getText().toString());
            //国有权力类型
            if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQslxText.getText().toString()))) {
                showToast("请填写权属类型!");
            } else {
                entity.setGydqlqk(mQslxText.getText().toString());
                //权证期限
                String start = mKssjText.getText().toString();
                String end = mJssjText.getText().toString();
                // Both years must be non-empty. Each must lie in 1950..2100 and start must not
                // exceed end; for example start 2020 and end 2010 passes the range test but fails
                // on order, and 1949 fails the range test.
                if (!TextUtils.isEmpty(start)&&!TextUtils.isEmpty(end)) {
                    int s = Integer.parseInt(start);
                    int e = Integer.parseInt(end);
                    if (s < 1950 || e < 1950 || s > 2100 || e > 2100) {
                        PopWindowUtil.showToast(this, "请输入正确的年份(1950~2100)");
                    } else {
                        if (s > e) {
                            PopWindowUtil.showToast(this, "起始时间不能大于结束时间!");
                        } else {
                            entity.setQzqxstart(start);
                            entity.setQzqxend(end);
                            //流转用途
                            String lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());
                            if (TextUtils.isEmpty(lzyt)) {
                                showToast("请选择流转用途!");
                            } else {
                                // The displayed multi-choice text is stored in the form given by
                                // getFormatStringByDuoxuan; init() turns it back for display with
                                // getFormatStringToDuoxuan.
                                entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lzyt));
                                //土地权证编号
                                String qzbh = mQzbhText.getText().toString();
                                String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());
                                entity.setQzbh(qzbh);
                                entity.setIspm(ispm);
                                fullState = true;
                            }
                        }
                    }
                } else {
                    showToast("请填写权证时限(开始时间+结束时间)!");
                }
            }
        }

        return fullState;
    }

    /**
     * Reuses one Toast, so a new message replaces the text of one still on screen instead of
     * queueing behind it.
     */
    private void showToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    // 初始化界面
    private void init() {
        //确权照片
        if (!TextUtils.isEmpty(entity.getQztp())){
            // The stored photo string is split by getPhotoUrl. It is copied into a new ArrayList
            // because Arrays.asList returns a fixed-size list.
            String[] photoUrls = StringFormatUtil.getPhotoUrl(entity.getQztp());
            List<String> photoList = Arrays.asList(photoUrls);
            ArrayList<String> photos = new ArrayList<>();
            photos.addAll(photoList);
            noScrollGridAdapter.addAll(photos);
        }

        //权证类型
        if (!TextUtils.isEmpty(entity.getQzlx())) {
            mQzlxText.setText(entity.getQzlx());
        }

        //权属类型
        if (!TextUtils.isEmpty(entity.getGydqlqk())) {
            mQslxText.setText(entity.getGydqlqk());
        }

        //开始时间
        if (!TextUtils.isEmpty(entity.getQzqxstart())) {
            mKssjText.setText(entity.getQzqxstart());
        }
        //结束时间
        if (!TextUtils.isEmpty(entity.getQzqxend())) {
            mJssjText.setText(entity.getQzqxend());
        }
        //权证编号
        if (!TextUtils.isEmpty(entity.getQzbh())) {
            mQzbhText.setText(entity.getQzbh());
        }
        //流转用途
        if (!TextUtils.isEmpty(entity.getLzyt())) {
            mLzytText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getLzyt()));
        }
        //是否拍卖
        if (!TextUtils.isEmpty(entity.getIspm())) {
            mSfpmText.setText(entity.getIspm());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存路径
        outState.putString("temp", mCurrentPhotoPath);
        outState.putStringArrayList("list", noScrollGridAdapter.getImages());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page timing; the page name must match the one passed to onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("修改土地信息商服地页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改土地信息商服地页");
        MobclickAgent.onPause(this);
    }
}
