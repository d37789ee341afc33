/*
 * Collects the second step of a farmland listing: certificate, tenure, use and site-condition
 * fields chosen through single- and multi-choice popups, plus up to five photos from the camera or
 * an album picker. loadLayout, initView, setAllClick and process override BaseActivity hooks, and
 * process builds the adapter, check-state maps and entity that onClick, onActivityResult and
 * onSaveInstanceState rely on later. Pressing next runs checkDataIsFull, which validates the
 * required fields and copies every field into a TudiXinxiEntity. Then dbOperate.updateSecond
 * writes that entity under the id read in process, and the third step opens with the two type
 * extras passed along. Photo paths live only in NoScrollGridAdapter, and the pending camera file
 * path and the image list are saved in the instance-state bundle.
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
 * Registered as the click listener for every button, so onClick dispatches on view id; the popups
 * write the chosen text straight into the matching TextView, and checkDataIsFull later reads it
 * back from there.
 */
public class FabuTudiXinxiGengdiActivity extends BaseActivity implements View.OnClickListener {


    //1 顶部
    private View mBack;
    private View mFbxz;

    private CustomGridView mGridView;
    private TextView mQzlxText;
    private TextView mQslxText;
    private EditText mKssjText;
    private EditText mJssjText;
    private EditText mQzbhText;
    private TextView mLzytText;
    private TextView mSfpmText;
    private TextView mTchdText;
    private TextView mTrzdText;
    private TextView mJxhdText;
    private TextView mLyxzText;
    private TextView mGgsyText;
    private TextView mFhpsText;
    private TextView mSyzlText;
    private TextView mDxssText;
    private TextView mDsssText;
    private TextView mDlqkText;
    private TextView mTccdText;

    private NoScrollGridAdapter noScrollGridAdapter;
    /**
     * Selection state returned by the album picker, keyed by grid position; merged in from each
     * album result and trimmed by position when a thumbnail is deleted.
     */
    private HashMap<Integer, Boolean> imageCheckState;
    /**
     * Both type strings come from the launching intent in process and are forwarded unchanged to
     * the third step.
     */
    private String firstType;
    private String secondType;
    /**
     * Absolute path of the file the camera is told to write into; set by createImageFile before
     * the capture starts and read back when result 100 arrives.
     */
    private String mCurrentPhotoPath;

    //记录中的变量
    private int _id;
    /**
     * Filled field by field in checkDataIsFull and reused across presses of next, so values set
     * during an earlier, failed attempt stay until overwritten.
     */
    private TudiXinxiEntity entity;


    private Toast toast;
    /**
     * Root of the inflated layout, used as the anchor view for every popup this screen opens.
     */
    private View parentView;

    /**
     * Check states for the three multi-choice fields; the same map is handed to
     * showGridCheckBoxPop on every opening of its popup.
     */
    private HashMap<Integer, Boolean> lzytCheckState;
    private HashMap<Integer, Boolean> ggsyCheckState;
    private HashMap<Integer, Boolean> dsssCheckState;
    private View mQzlx;
    private View mQslx;
    private View mLzyt;
    private View mSfpm;
    private View mTchd;
    private View mTrzd;
    private View mJxhd;
    private View mLyxz;
    private View mGgsy;
    private View mFhps;
    private View mSyzl;
    private View mDxss;
    private View mDsss;
    private View mDlqk;
    private View mTccd;
    private View mNext;
    private View mGetPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoring needs noScrollGridAdapter to exist once super.onCreate returns, because the
        // adapter is only created in process; the keys "temp" and "list" must match those written
        // in onSaveInstanceState.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));
        }

    }

    @Override
    protected void loadLayout() {
        // Inflated by hand so the root view can be kept in parentView for popup anchoring.
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_gengdi, null, false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        //顶部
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

        //数据。
        mQzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_qzlx);
        mQslxText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_qslx);
        mKssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_gengdi_et_kssj);
        mJssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_gengdi_et_jssj);
        mQzbhText = (EditText) findViewById(R.id.activity_fabutudixinxi_gengdi_et_qzbh); // 可填可不填
        mLzytText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_lzyt);
        mSfpmText = (TextView) findViewById(R.id.activity_fabutudixinxi_gengdi_tv_sfpm); //可不填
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
        //顶部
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
        // Row id that dbOperate reports as the latest insert; next later writes this step's fields
        // to that same row through updateSecond.
        _id = dbOperate.queryCurrentInsertId();
        entity = new TudiXinxiEntity();

        //4个HashMap保存状态。保存是为了回显。
        imageCheckState = new HashMap<>();
        lzytCheckState = new HashMap<>();
        ggsyCheckState = new HashMap<>();
        dsssCheckState = new HashMap<>();

        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");

        // A fully transparent selector, so grid cells show no press highlight.
        mGridView.setSelector(new ColorDrawable(0));
        noScrollGridAdapter = new NoScrollGridAdapter(this);
        mGridView.setAdapter(noScrollGridAdapter);

        // Deleting a thumbnail first drops the album check state stored under that position, then
        // removes the path from the adapter.
        noScrollGridAdapter.setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {
            @Override
            public void delete(int position) {
                imageCheckState.remove(position);
                noScrollGridAdapter.remove(position);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //1 顶部
            case R.id.activity_fabutudixinxi_gengdi_iv_back:
                onBackPressed();
                break;

            // Opens the generic text screen, passing a toolbar title and the fixed publishing
            // notice as extras.
            case R.id.activity_fabutudixinxi_gengdi_btn_fbxz:
                Intent noticeIntent = new Intent(FabuTudiXinxiGengdiActivity.this, TongyongActivity.class);
                noticeIntent.putExtra("toolbar_title", "发布须知");
                noticeIntent.putExtra("intro_string", "发布须知：\n\n1、土地信息要求：\n" +
                        "一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n" +
                        "二手地源：需以企业为单位收集，并确认无纠纷。\n2、发布要求：\n" +
                        "A、至少保证地块有五张以上照片；\n" +
                        "B、土地信息尽量详细，越详细审核越容易通过；\n" +
                        "C、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;" + "\n3、虚假信息的界定：\n" +
                        "虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
                startActivity(noticeIntent);
                break;

            //拍照或相册选取
            case R.id.activity_fabutudixinxi_gengdi_btn_get_pic:
                showGetPicturePop();
                break;

            //2 中部（按顺序排）
            case R.id.activity_fabutudixinxi_gengdi_btn_qzlx:
                // Single-choice popups take an option array from StaticData and write the pick
                // into the given TextView; the lzyt, ggsy and dsss popups are multi-choice and
                // also take their check-state map.
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_QUANZHENG_TYPE, mQzlxText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_qslx:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.QUANSHULEIXING, mQslxText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_lzyt:
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.LIUZHUANYONGTU, mLzytText, lzytCheckState);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_sfpm:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHIFOUPAIMAI, mSfpmText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_tchd:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_TUCENGHOUDU, mTchdText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_trzd:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_TURANGZHIDI, mTrzdText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_jxhd:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_JIXIEHUADU, mJxhdText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_lyxz:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_LIYONGXIANZHUANG, mLyxzText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_ggsy:
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.GENGDI_GUANGGAISHUIYUAN, mGgsyText, ggsyCheckState);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_fhps:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_FANGHONGPAILAONENGLI, mFhpsText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_syzl:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_SHUIYUANZHILIANG, mSyzlText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_dxss:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_DIXIASHUIMAISHEN, mDxssText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_dsss:
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.GENGDI_DISHANGSHESHI, mDsssText, dsssCheckState);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_dlqk:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_DAOLUQINGKUANG, mDlqkText);
                break;
            case R.id.activity_fabutudixinxi_gengdi_btn_tccd:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GENGDI_TINGCHECHANG, mTccdText);
                break;

            //3 下一步
            case R.id.activity_fabutudixinxi_gengdi_btn_next:
                // The entity is written and the third step opened only when validation passes; on
                // failure a toast has already been shown and the user stays on this screen.
                if (checkDataIsFull()) {

                    // The database update runs before the next activity starts, so the third step
                    // can rely on this row already holding the second-step fields.
                    dbOperate.updateSecond(_id, entity);

                    Intent intent = new Intent(this, FabuTudiXinxiThirdActivity.class);
                    intent.putExtra("tudi_first_type", firstType);
                    intent.putExtra("tudi_second_type", secondType);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the camera capture started with request code 100.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // An empty mCurrentPhotoPath means createImageFile never ran, so nothing is added
                // or deleted.
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
                    //加入到照片选择器
                    if (noScrollGridAdapter.getCount() < 5) {
                        noScrollGridAdapter.add(mCurrentPhotoPath);
                    } else {
                        Toast.makeText(this, "最多只能添加5张照片", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // The camera was told to write into the file from createImageFile, so a cancelled
                // capture removes that file.
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    //删除临时照片文件
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);
                }
            }
        }
        // Album result for request 101; when the result is OK, data is taken to be non-null and to
        // carry both extras.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            ArrayList<String> imageChoosedList = data.getStringArrayListExtra("img_choosed_list");
            HashMap<Integer, Boolean> imageState = (HashMap<Integer, Boolean>) data.getSerializableExtra("state");
            imageCheckState.putAll(imageState);
            // An empty selection keeps the current grid, while a non-empty one replaces it
            // entirely, so the returned list is treated as the full set rather than an addition;
            // the check state is merged either way.
            if (imageChoosedList.size() != 0) {
                noScrollGridAdapter.clear();
                noScrollGridAdapter.addAll(imageChoosedList);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //拍摄图片(实例化PopWindow)
    private void showGetPicturePop() {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
        // Full-size window (-1 is MATCH_PARENT), shown from the bottom over a semi-opaque dark
        // background that dims the form behind the three buttons.
        final PopupWindow getPicWindow = new PopupWindow(view, -1, -1);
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
                // createImageFile sets mCurrentPhotoPath before the camera starts, so the path is
                // known when result 100 comes back; on IOException the stack trace is printed, the
                // camera is not started and the popup stays open.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = null;
                try {
                    file = createImageFile();
                    Uri uri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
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
                Intent intent = new Intent(FabuTudiXinxiGengdiActivity.this, AlbumActivity.class);
                // The picker gets the current count, the cap of five and the current paths, so it
                // can show existing picks and limit new ones.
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
     * Builds a JPEG path in PictureUtil.getAlbumDir() and records it in mCurrentPhotoPath as a
     * side effect; the caller depends on that field being set.
     */
    private File createImageFile() throws IOException {
        String format = "yyyyMMddHHmmss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String timeStamp = dateFormat.format(new Date());
        // The timestamp has second resolution, so two captures within the same second get the same
        // file name.
        String imageFileName = "Jtb_" + timeStamp + ".jpg";
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    private boolean checkDataIsFull() {
        // Every grid path is folded into one photo string; this method checks no minimum photo
        // count.
        String tp = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());

        entity.setQztp(tp);

        // The emptiness check uses the formatted text, but the raw TextView text is what gets
        // stored.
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
            // The tenure type is stored in the entity's gydqlqk field.
            entity.setGydqlqk(mQslxText.getText().toString());
        }

        String kssj = mKssjText.getText().toString();
        String jssj = mJssjText.getText().toString();

        // Both years must be filled in; if either is empty the combined prompt below is shown.
        if (!TextUtils.isEmpty(kssj) && !TextUtils.isEmpty(jssj)) {
            int kssji = Integer.parseInt(kssj);
            int jssji = Integer.parseInt(jssj);
            // Each year must lie in 1950 to 2100 inclusive: for example, a start of 1949 or an end
            // of 2101 is rejected here.
            if (kssji < 1950 || jssji < 1950 || kssji > 2100 || jssji > 2100) {
                PopWindowUtil.showToast(this, "请输入正确的年份(1950~2100)");
                return false;
            } else if (kssji > jssji) {
                PopWindowUtil.showToast(this, "起始时间不能大于结束时间!");
                return false;
            } else {
                // The years are stored as the typed strings, not the parsed ints.
                entity.setQzqxstart(kssj);
                entity.setQzqxend(jssj);
            }

        } else {
            showToast("请填写权证时限(开始时间+结束时间)!");
            return false;
        }

        String lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());
        if (TextUtils.isEmpty(lzyt)) {
            showToast("请选择流转用途!");
            return false;
        } else {
            // Multi-choice text gets the extra getFormatStringByDuoxuan step before storing;
            // single-choice fields only pass through getFormatTextViewString.
            entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lzyt));
        }

        String gksy = StringFormatUtil.getFormatTextViewString(mGgsyText.getText().toString());
        if (TextUtils.isEmpty(gksy)) {
            showToast("请选择灌溉水源!");
            return false;
        } else {
            entity.setTdgksy(StringFormatUtil.getFormatStringByDuoxuan(gksy));
        }

        // The certificate number and the auction flag are optional: they are stored as read, and
        // may be empty.
        String qzbh = mQzbhText.getText().toString();

        String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());

        entity.setQzbh(qzbh);
        entity.setIspm(ispm);

        // 其他条件。

        String tchd = StringFormatUtil.getFormatTextViewString(mTchdText.getText().toString());
        String trzd = StringFormatUtil.getFormatTextViewString(mTrzdText.getText().toString());
        String jxhd = StringFormatUtil.getFormatTextViewString(mJxhdText.getText().toString());
        String lyxz = StringFormatUtil.getFormatTextViewString(mLyxzText.getText().toString());
        String fhps = StringFormatUtil.getFormatTextViewString(mFhpsText.getText().toString());
        String syzl = StringFormatUtil.getFormatTextViewString(mSyzlText.getText().toString());
        String dxss = StringFormatUtil.getFormatTextViewString(mDxssText.getText().toString());
        String dsss = StringFormatUtil.getFormatTextViewString(mDsssText.getText().toString());
        String dlqk = StringFormatUtil.getFormatTextViewString(mDlqkText.getText().toString());
        String tccd = StringFormatUtil.getFormatTextViewString(mTccdText.getText().toString());

        // None of these site conditions are validated; only dsss, which is a multi-choice field,
        // gets the multi-select formatting.
        entity.setTchd(tchd);
        entity.setTrzd(trzd);
        entity.setJxhd(jxhd);
        entity.setLyxz(lyxz);
        // Setter names differ from the view names for fhps, syzl, dxss and tccd, so keep this
        // pairing when fields are added or renamed.
        entity.setFhpl(fhps);
        entity.setWuran(syzl);
        entity.setDxsms(dxss);
        entity.setDsss(StringFormatUtil.getFormatStringByDuoxuan(dsss));
        entity.setDlqk(dlqk);
        entity.setTcc(tccd);

        // Reaching here means every required field passed and every field has been copied into
        // entity.
        return true;
    }


    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queueing behind
     * it.
     */
    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must be the same string as in onPageEnd in onPause, so the analytics start
        // and end events pair up.
        MobclickAgent.onPageStart("发布信息耕地页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发布信息耕地页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path and the grid paths, so that a result arriving after the
        // activity is recreated can still find the file and the earlier photos.
        outState.putString("temp", mCurrentPhotoPath);
        outState.putStringArrayList("list", noScrollGridAdapter.getImages());
    }


}
