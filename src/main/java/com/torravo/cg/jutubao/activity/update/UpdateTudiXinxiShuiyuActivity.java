/*
 * Edits the water-area details of a land-info record that is loaded from the local database by the
 * id passed in the intent. process() loads the entity, sets up the photo grid and calls init() to
 * copy the stored fields into the views. Clicks open choice pop-ups through PopWindowUtil, or a
 * picture pop-up that starts the camera (request 100) or AlbumActivity (request 101), and
 * onActivityResult passes the returned images to the grid adapter. On "next", checkDataIsFull
 * validates the views and writes them into the entity, which is saved with updateSecond before
 * UpdateTudiXinxiThirdActivity starts with the same id and types. The pending camera path and the
 * image list are kept in the saved instance state so they survive recreation.
 */
package com.torravo.cg.jutubao.activity.update;

import android.app.Activity;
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

public class UpdateTudiXinxiShuiyuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Absolute path of the file the camera was told to write into. createImageFile sets it before
     * the capture starts, onActivityResult reads it for request 100, and it is saved under "temp".
     */
    private String mCurrentPhotoPath;

    private View mBack;
    private View mFbxz;
    //---------预览页面-----------
    private View mGetPic;
    private CustomGridView mGridView;
    //---------------------------------基本信息------------------
    private View mQzlx;
    private TextView mQzlxText;
    private View mQslx;
    private TextView mQslxText;
    private EditText mKssjText;
    private EditText mJssjText;
    private EditText mQzbhText;
    private View mLzyt;
    private TextView mLzytText;
    private View mSfpm;
    private TextView mSfpmText;

    //---------------------------------扩展信息------------------
    private View mYzlx;
    private TextView mYzlxText;
    private View mSyss;
    private TextView mSyssText;
    private View mSmss;
    private TextView mSmssText;
    private View mSjcd;
    private TextView mSjcdText;
    private View mNext;
    //用来选择流转用途的Map
    private HashMap<Integer, Boolean> lzytCheckState;

    //用来选择鱼种类型的Map
    private HashMap<Integer, Boolean> yzlxCheckState;

    //用来选择水面设施的Map
    private HashMap<Integer, Boolean> smssCheckState;

    //-----------图库---------------
    private HashMap<Integer, Boolean> imageCheckState;
    private NoScrollGridAdapter noScrollGridAdapter;
    /**
     * Row id read from the "database_id" extra, or -1 when that extra is absent. It is used for
     * the query, for updateSecond and as the extra passed to the next page.
     */
    private int _id;
    private TudiXinxiEntity entity;
    /**
     * firstType and secondType are never read here; they are only forwarded to
     * UpdateTudiXinxiThirdActivity.
     */
    private String firstType;
    private String secondType;
    private View parentView;
    /**
     * The single Toast reused by showToast, so a new message replaces the one on screen instead of
     * queuing behind it.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path and the grid's image list written by
        // onSaveInstanceState. The adapter it fills is created in process().
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            noScrollGridAdapter.clear();
            noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));
        }
    }

    @Override
    protected void loadLayout() {
        // parentView is kept because every pop-up in this class is anchored to it.
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_shuiyu, null, false);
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
        // Loads the record first, because init() at the end of this method reads from entity. The
        // check-state maps are created empty, so earlier selections are not pre-checked in the
        // multi-choice pop-ups.
        _id = getIntent().getIntExtra("database_id", -1);
        entity = dbOperate.queryDataById(_id);
        imageCheckState = new HashMap<>();
        lzytCheckState = new HashMap<>();
        yzlxCheckState = new HashMap<>();
        smssCheckState = new HashMap<>();
        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");
        //首先让gridView的默认selector为空
        mGridView.setSelector(new ColorDrawable(0));
        noScrollGridAdapter = new NoScrollGridAdapter(this);
        mGridView.setAdapter(noScrollGridAdapter);
        //设置删除图片回调
        noScrollGridAdapter.setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {
            @Override
            public void delete(int position) {
                // Removes the image at this grid position and the entry for the same position key
                // in imageCheckState.
                noScrollGridAdapter.remove(position);
                imageCheckState.remove(position);
            }
        });
        // Runs last, because it needs both the loaded entity and the adapter created above.
        init();
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id. Every button wired in setAllClick has a case here.
        switch (v.getId()) {
            case R.id.activity_fabutudixinxi_shuiyu_iv_back:
                onBackPressed();
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_fbxz:
                // Opens the generic text page with a title and the publishing rules, shown as a
                // fixed text.
                Intent intent1 = new Intent(this, TongyongActivity.class);
                intent1.putExtra("toolbar_title", "发布须知");
                intent1.putExtra("intro_string", "发布须知：\n\n1、土地信息要求：\n一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n二手地源：需以企业为单位收集，并确认无纠纷。\n2、发布要求：\nA、至少保证地块有五张以上照片；\nB、土地信息尽量详细，越详细审核越容易通过；\nC、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n3、虚假信息的界定：\n虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
                startActivity(intent1);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_get_pic:
                showGetPicturePop();
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_qzlx:
                // Single-choice pop-ups get the target TextView, and checkDataIsFull later reads
                // the chosen value back from that TextView's text.
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHUIYU_QUANZHENG_TYPE, mQzlxText);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_qslx:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.QUANSHULEIXING, mQslxText);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_lzyt:
                // Multi-choice pop-ups also get a check-state map. Because the map is a field, the
                // same map is passed in on every opening.
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.LIUZHUANYONGTU, mLzytText, lzytCheckState);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_sfpm:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHIFOUPAIMAI, mSfpmText);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_yzlx:
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.SHUIYU_YUZHONG, mYzlxText, yzlxCheckState);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_syss:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHUIYU_SHUISHEN, mSyssText);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_smss:
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.SHUIYU_SHUIMIANSHESHI, mSmssText, smssCheckState);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_sjcd:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHUIYU_SUANJIANDU, mSjcdText);
                break;
            case R.id.activity_fabutudixinxi_shuiyu_btn_next:
                // The entity is saved only after checkDataIsFull returns true, and that call is
                // also what copies the view values into the entity. Calling updateSecond first
                // would store stale data.
                if (checkDataIsFull()) {
                    dbOperate.updateSecond(_id, entity);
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
        // Camera result. On RESULT_OK the photo is registered with the gallery and added only
        // while the grid holds fewer than 5 images; with 5 already present a toast is shown and
        // the path is not added. On any other result the temporary file named by createImageFile
        // is deleted.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
                    if (noScrollGridAdapter.getCount() < 5) {
                        noScrollGridAdapter.add(mCurrentPhotoPath);
                    } else {
                        Toast.makeText(this, "最多只能添加5张照片", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);
                }
            }
        }
        // Album result. The returned check states are merged in even when the list is empty, but
        // the grid is replaced only when the list has at least one path. For example, a returned
        // list of 3 paths replaces all current images with those 3.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("img_choosed_list");
            //传回来的map,包含了所有的状态，不管是选中的还是未选中的
            imageCheckState.putAll((HashMap<Integer, Boolean>) data.getSerializableExtra("state"));
            if (list.size() != 0) {
                //清空原先的图片，添加新返回的图片
                noScrollGridAdapter.clear();
                noScrollGridAdapter.addAll(list);
            }
        }
        // The superclass call runs after both request codes have been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a full-screen pop-up with camera, album and cancel buttons. Each button closes the
     * pop-up itself after acting.
     */
    private void showGetPicturePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
        final PopupWindow getPicWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getPicWindow.setFocusable(true);
        // A semi-transparent black backdrop behind the pop-up content. A PopupWindow also needs a
        // background drawable before touches outside it can dismiss it.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        getPicWindow.setBackgroundDrawable(dw);
        getPicWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // Calls dismiss only if the window is still showing, so a dismissal that has already
        // happened does not dismiss it again.
        getPicWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getPicWindow != null && getPicWindow.isShowing())
                    getPicWindow.dismiss();
            }
        });
        View byCamera = view.findViewById(R.id.item_popwindow_choose_pic_btn_camera);
        View byAlbum = view.findViewById(R.id.item_popwindow_choose_pic_btn_album);
        View cancel = view.findViewById(R.id.item_popwindow_choose_pic_btn_cancel);
        byCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createImageFile sets mCurrentPhotoPath as a side effect before the capture
                // starts, so request 100 knows which file to add or delete. If it throws
                // IOException, no activity is started and the pop-up stays open.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
                    startActivityForResult(intent, 100);
                    if (getPicWindow != null && getPicWindow.isShowing())
                        getPicWindow.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        byAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current count, the limit of 5 and the current paths, so the album
                // screen can respect the limit and show existing picks. Results come back as
                // request 101.
                Intent intent = new Intent(UpdateTudiXinxiShuiyuActivity.this, AlbumActivity.class);
                intent.putExtra("num", noScrollGridAdapter.getCount());
                intent.putExtra("max", 5);
                intent.putStringArrayListExtra("current_images", noScrollGridAdapter.getImages());
                startActivityForResult(intent, 101);
                if (getPicWindow != null && getPicWindow.isShowing())
                    getPicWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPicWindow != null && getPicWindow.isShowing())
                    getPicWindow.dismiss();
            }
        });
    }

    /**
     * Only builds the path; new File does not create anything on disk. The name is "Jtb_" plus a
     * 14-digit yyyyMMddHHmmss stamp plus ".jpg", so two captures within the same second get the
     * same name.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "Jtb_" + timeStamp + ".jpg";
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 验证数据是否填写完毕
     */
    private boolean checkDataIsFull() {
        // Checks run in screen order and stop at the first failure, but each field that passed has
        // already been written into entity. The photo string is set first and has no minimum
        // count.
        String photos = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
        entity.setQztp(photos);
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQzlxText.getText().toString()))) {
            showToast("请选择权证类型!");
            return false;
        } else {
            entity.setQzlx(mQzlxText.getText().toString());
        }
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQslxText.getText().toString()))) {
            showToast("请填写权属类型!");
            return false;
        } else {
            // The ownership-type choice is stored in the entity's gydqlqk field, which init reads
            // back into mQslxText.
            entity.setGydqlqk(mQslxText.getText().toString());
        }
        String kssj = mKssjText.getText().toString();
        String jssj = mJssjText.getText().toString();
        if (TextUtils.isEmpty(kssj) || TextUtils.isEmpty(jssj)) {
            showToast("请填写权证时限(开始时间+结束时间)!");
            return false;
        } else {
            int kssjInt = Integer.parseInt(kssj);
            int jssjInt = Integer.parseInt(jssj);
            // Both years must lie in 1950..2100 inclusive, and equal years are accepted. For
            // example, 1949 is rejected, 2100 passes, and start 2010 with end 2005 fails the order
            // check. These messages use PopWindowUtil.showToast, not the local showToast.
            if (kssjInt < 1950 || jssjInt < 1950 || kssjInt > 2100 || jssjInt > 2100) {
                PopWindowUtil.showToast(this, "请输入正确的年份(1950~2100)");
                return false;
            } else if (kssjInt > jssjInt) {
                PopWindowUtil.showToast(this, "起始时间不能大于结束时间!");
                return false;
            } else {
                entity.setQzqxstart(kssj);
                entity.setQzqxend(jssj);
            }
        }
        //流转用途
        String lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());
        if (TextUtils.isEmpty(lzyt)) {
            showToast("请选择流转用途!");
            return false;
        } else {
            entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lzyt));
        }
        // The certificate number and the auction flag are optional: they are stored even when
        // empty and never block the return.
        String qzbh = mQzbhText.getText().toString();
        String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());
        entity.setQzbh(qzbh);
        entity.setIspm(ispm);
//鱼种特产
        String yz = StringFormatUtil.getFormatTextViewString(mYzlxText.getText().toString());
        // The fish type, water depth, surface facilities and pH-like choice are all optional. The
        // two multi-choice values go through the same Duoxuan conversion as the use field.
        String syss = StringFormatUtil.getFormatTextViewString(mSyssText.getText().toString());
        String smss = StringFormatUtil.getFormatTextViewString(mSmssText.getText().toString());
        String sysjd = StringFormatUtil.getFormatTextViewString(mSjcdText.getText().toString());
        entity.setYz(StringFormatUtil.getFormatStringByDuoxuan(yz));
        entity.setSs(syss);
        entity.setSmss(StringFormatUtil.getFormatStringByDuoxuan(smss));
        entity.setSysjd(sysjd);
        return true;
    }

    /**
     * Reuses one Toast instance, so a quick series of validation messages shows only the latest
     * text.
     */
    private void showToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    /**
     * Only non-empty stored fields overwrite the views, so layout defaults stay for blank ones.
     * The photo string is split by getPhotoUrl and copied into a new ArrayList before being added
     * to the adapter.
     */
    private void init() {
        if (!TextUtils.isEmpty(entity.getQztp())) {
            String[] urls = StringFormatUtil.getPhotoUrl(entity.getQztp());
            List<String> list = Arrays.asList(urls);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.addAll(list);
            noScrollGridAdapter.addAll(arrayList);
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
            mLzytText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getLzyt()));
        }
        if (!TextUtils.isEmpty(entity.getIspm())) {
            mSfpmText.setText(entity.getIspm());
        }
        if (!TextUtils.isEmpty(entity.getYz())) {
            mYzlxText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getYz()));
        }
        if (!TextUtils.isEmpty(entity.getSs())) {
            mSyssText.setText(entity.getSs());
        }
        if (!TextUtils.isEmpty(entity.getSmss())) {
            mSmssText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getSmss()));
        }
        if (!TextUtils.isEmpty(entity.getSysjd())) {
            mSjcdText.setText(entity.getSysjd());
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp", mCurrentPhotoPath);
        outState.putStringArrayList("list", noScrollGridAdapter.getImages());
    }

    @Override
    protected void onResume() {
        // Opens the analytics page session for this screen; onPause closes it with the same page
        // name.
        super.onResume();
        MobclickAgent.onPageStart("修改土地信息水域页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Ends the page session begun in onResume; the names must match for the pairing to hold.
        super.onPause();
        MobclickAgent.onPageEnd("修改土地信息水域页");
        MobclickAgent.onPause(this);
    }
}
