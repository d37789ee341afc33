/*
 * Runs a partner-application form: the user enters name, sex, professional fields, region,
 * detailed address, ID number, front and back ID photos, phone, SMS verification code and a
 * free-text field, then the form is posted to the server. The entity object is the shared record.
 * The region popup, the photo results and checkDataIsFull write into it, and the submit request is
 * built from it. isFront and mCurrentPhotoPath carry the chosen photo side and camera file across
 * the external camera or gallery round trip. onSaveInstanceState and onCreate save and restore all
 * of this under matching keys.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.base.StaticData;
import com.torravo.cg.jutubao.bean.HehuorenShenqingEntity;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.util.JtbDataUtil;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.torravo.cg.jutubao.util.util_common.PictureUtil;
import com.torravo.cg.jutubao.util.util_common.TimeCountDown;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 申请合伙人
 */
public class ShenqinghehuorenActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared load options for both ID-photo previews, built in process(). They give a 120dp square
     * that is not cropped, stretched with FIT_XY, and the same default drawable while loading and
     * on failure.
     */
    private ImageOptions options;
    /**
     * Root of the inflated layout, kept so that every popup on this screen can be anchored to it.
     */
    private View parentView;
    // 返回
    private View mBack;
    // 专业领域
    private View mZyly;
    // 所在区域
    private View mSzqy;
    // 发送验证码
    private View mSendCheckCode;
    // 添加证件照（正）
    private Button mFront;
    /**
     * Preview for the front photo; once a front photo is set it replaces the add button, which is
     * hidden.
     */
    private ImageView mFrontImg;
    // 添加证件照（反）
    private Button mReverse;
    private ImageView mReverseImg;
    // 提交
    private Button mSubmit;
    // 性别
    private RadioGroup mSexRg;
    // 姓名
    private EditText mName;
    // 详细地址
    private EditText mAddress;
    // 身份证号
    private EditText mIDCard;
    // 手机号
    private EditText mPhone;
    // 验证码
    private EditText mCheckCode;
    /**
     * Free-text field; checkDataIsFull never requires it but copies whatever it holds into the
     * entity.
     */
    private EditText mGrms;
    // 专业领域
    private TextView mZylyText;
    // 所在区域
    private TextView mSzqyText;

    // 合伙人实体
    private HehuorenShenqingEntity entity;
    // 专业领域选中状态
    private HashMap<Integer, Boolean> zylyCheckState;
    // 性别标记
    private String sex = "1";
    // 倒计时
    private TimeCountDown timer;
    /* ------------------------------------ 拍照 --------------------------------------*/
    private String mCurrentPhotoPath;
    /**
     * Side that the next camera or gallery result belongs to; the click handlers set it before
     * opening the picture popup, and it is saved so it survives recreation while the camera is
     * open.
     */
    private boolean isFront = true;
    // 拍照返回
    private static final int REQUEST_TAKE_PHOTO = 100;
    // 相册返回
    private static final int REQUEST_GET_PHOTO = 101;

    @Override
    protected void loadLayout() {
        // The inflated root is kept in parentView rather than only set by layout id, because
        // popups need a view to anchor on.
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_shenqinghehuoren, null, false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_shenqinghehuoren_iv_back);
        mZyly = findViewById(R.id.activity_shenqinghehuoren_btn_zyly);
        mSzqy = findViewById(R.id.activity_shenqinghehuoren_btn_szqy);
        mSendCheckCode = findViewById(R.id.activity_shenqinghehuoren_btn_send_checkcode);
        mFront = (Button) findViewById(R.id.activity_shenqinghehuoren_btn_front);
        mFrontImg = (ImageView) findViewById(R.id.activity_shenqinghehuoren_iv_front);
        mReverse = (Button) findViewById(R.id.activity_shenqinghehuoren_btn_reverse);
        mReverseImg = (ImageView) findViewById(R.id.activity_shenqinghehuoren_iv_reverse);
        mSubmit = (Button) findViewById(R.id.activity_shenqinghehuoren_btn_submit);
        mSexRg = (RadioGroup) findViewById(R.id.activity_shenqinghehuoren_rg_sex);
        mName = (EditText) findViewById(R.id.activity_shenqinghehuoren_et_name);
        mAddress = (EditText) findViewById(R.id.activity_shenqinghehuoren_et_address);
        mIDCard = (EditText) findViewById(R.id.activity_shenqinghehuoren_et_id_card);
        mPhone = (EditText) findViewById(R.id.activity_shenqinghehuoren_et_phone);
        mCheckCode = (EditText) findViewById(R.id.activity_shenqinghehuoren_et_checkcode);
        mGrms = (EditText) findViewById(R.id.activity_shenqinghehuoren_et_grms);
        mZylyText = (TextView) findViewById(R.id.activity_shenqinghehuoren_tv_zyly);
        mSzqyText = (TextView) findViewById(R.id.activity_shenqinghehuoren_tv_szqy);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mZyly.setOnClickListener(this);
        mSzqy.setOnClickListener(this);
        mSendCheckCode.setOnClickListener(this);
        mFront.setOnClickListener(this);
        mFrontImg.setOnClickListener(this);
        mReverse.setOnClickListener(this);
        mReverseImg.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // The male button maps to "1" and any other checked id maps to "2"; this listener also
        // fires when onCreate calls check() during restore, so sex is re-derived from the button
        // state.
        mSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.activity_shenqinghehuoren_rbtn_sex_nan) {
                    sex = "1";
                }else {
                    sex = "2";
                }
            }
        });
    }

    @Override
    protected void process() {
        // The timer is tied to the send-code view and built with 60000 and 1000; getCheckCode
        // starts it on each valid send.
        timer = new TimeCountDown(60000, 1000, mSendCheckCode);
        // Selection map shared with the grid checkbox popup so earlier ticks reappear when it is
        // reopened; it starts empty here and is not part of the saved state.
        zylyCheckState = new HashMap<>();
        // Fresh record for a new form; onCreate replaces it with another fresh one before filling
        // it from saved state.
        entity = new HehuorenShenqingEntity();

        options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.pic_default)
                .setFailureDrawableId(R.drawable.pic_default)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore runs after super.onCreate and touches mName, the other views and options, so it
        // relies on those being set up during super.onCreate. Each value is applied only when
        // non-empty, and the keys mirror onSaveInstanceState.
        if (null != savedInstanceState) {
            entity = new HehuorenShenqingEntity();
            // 姓名
            String name = savedInstanceState.getString("hehuoren_xm");
            // 性别
            sex = savedInstanceState.getString("hehuoren_sex");
            // 专业领域
            String zyly = savedInstanceState.getString("hehuoren_zyly");
            // 所在地区
            String szqy = savedInstanceState.getString("hehuoren_szqy");
            // 所在地区 - 地区id
            String areaid = savedInstanceState.getString("hehuoren_areaid");
            // 所在地区 - 地区级别
            String arealevel = savedInstanceState.getString("hehuoren_arealevel");
            // 详细地址
            String xxdz = savedInstanceState.getString("hehuoren_xxdz");
            // 身份证号
            String sfzh = savedInstanceState.getString("hehuoren_sfzh");
            // 证件照（正）
            String zpzm = savedInstanceState.getString("hehuoren_zpzm");
            // 证件照（反）
            String zpfm = savedInstanceState.getString("hehuoren_zpfm");
            // 手机号码
            String sjhm = savedInstanceState.getString("hehuoren_phone");
            // 验证码
            String yzm = savedInstanceState.getString("hehuoren_YZM");
            String grms = savedInstanceState.getString("hehuoren_grms");
            // 姓名
            if (!TextUtils.isEmpty(name)) {
                mName.setText(name);
                entity.setName(name);
            }

            // 性别
            if ("1".equals(sex))
                mSexRg.check(R.id.activity_shenqinghehuoren_rbtn_sex_nan);
            else
                mSexRg.check(R.id.activity_shenqinghehuoren_rbtn_sex_nv);

            // 专业领域
            if (!TextUtils.isEmpty(zyly)) {
                // The saved text went through getFormatTextViewString on save, and
                // getFormatStringToDuoxuan formats it for display again; the entity keeps the
                // saved string as-is.
                mZylyText.setText(StringFormatUtil.getFormatStringToDuoxuan(zyly));
                entity.setZyly(zyly);
            }
            // 所在地区
            if (!TextUtils.isEmpty(szqy) && !TextUtils.isEmpty(areaid) && !TextUtils.isEmpty(arealevel)) {
                mSzqyText.setText(StringFormatUtil.getFormatStringToDuoxuan(szqy));
                entity.setSzqy(szqy);
                entity.setAreaid(areaid);
                entity.setArealevel(arealevel);
            }
            // 详细地址
            if (!TextUtils.isEmpty(xxdz)) {
                mAddress.setText(xxdz);
                entity.setAddress(xxdz);
            }
            // 身份证号
            if (!TextUtils.isEmpty(sfzh)) {
                mIDCard.setText(sfzh);
                entity.setIdcard(sfzh);
            }
            // 证件照（正）
            if (!TextUtils.isEmpty(zpzm)) {
                // The saved value is a file path, bound through the xUtils image loader; the add
                // button is hidden so the preview takes its place, as after a new photo.
                x.image().bind(mFrontImg, zpzm, options);
                entity.setPhotofront(zpzm);
                mFront.setVisibility(View.GONE);
                mFrontImg.setVisibility(View.VISIBLE);
            }
            // 证件照（反）
            if (!TextUtils.isEmpty(zpfm)) {
                mReverse.setVisibility(View.GONE);
                mReverseImg.setVisibility(View.VISIBLE);
                x.image().bind(mReverseImg, zpfm, options);
                entity.setPhotoreverse(zpfm);
            }
            // 手机号码
            if (!TextUtils.isEmpty(sjhm)) {
                mPhone.setText(sjhm);
                entity.setPhone(sjhm);
            }
            // 验证码
            if (!TextUtils.isEmpty(yzm)) {
                mCheckCode.setText(yzm);
                entity.setCheckcode(yzm);
            }
            if (!TextUtils.isEmpty(grms)) {
                mGrms.setText(grms);
                entity.setGrms(grms);
            }

            // 拍照文件路径
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            isFront = savedInstanceState.getBoolean("isFront");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back navigation opens MainActivity with the mine tab id as check_id and finishes
            // this screen, the same route onBackPressed takes.
            case R.id.activity_shenqinghehuoren_iv_back:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("check_id", R.id.activity_main_rbtn_mine);
                startActivity(intent);
                finish();
                break;
            case R.id.activity_shenqinghehuoren_btn_zyly:
                // 专业领域
                PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.ZHUANYELINGYU, mZylyText, zylyCheckState);
                break;
            case R.id.activity_shenqinghehuoren_btn_szqy:
                // 所在区域
                PopWindowUtil.showSuozaidiquChoosePop(this, parentView, mSzqyText, entity);
                break;
            case R.id.activity_shenqinghehuoren_btn_front:
                // 添加证件照（正）
                isFront = true;
                showGetPicturePop();
                break;
            case R.id.activity_shenqinghehuoren_iv_front:
                // 添加证件照（正）
                isFront = true;
                showGetPicturePop();
                break;
            case R.id.activity_shenqinghehuoren_btn_reverse:
                // 添加证件照（反）
                isFront = false;
                showGetPicturePop();
                break;
            case R.id.activity_shenqinghehuoren_iv_reverse:
                // 添加证件照（反）
                isFront = false;
                showGetPicturePop();
                break;
            case R.id.activity_shenqinghehuoren_btn_send_checkcode:
                // 发送验证码
                if (!mApp.checkNetworkState()) {
                    PopWindowUtil.showToast(this, "网络异常，请检查您的网络连接情况!");
                }else {
                    getCheckCode();
                }
                break;
            case R.id.activity_shenqinghehuoren_btn_submit:
                // 提交
                if (!mApp.checkNetworkState()) {
                    PopWindowUtil.showToast(this, "网络异常，请检查您的网络连接情况!");
                }else {
                    // checkDataIsFull both validates and copies the form into the entity, so it
                    // must run before the request params are built from the entity.
                    if (checkDataIsFull()) {
                        // 如果验证输入的信息无误，则提交申请
                        String uid = sp.getString("sp_uid", "default");
                        RequestParams params = RequestParamsUtil.getHehuorenShenqingParams(this, uid, entity);;
                        // Connect timeout of 30000 ms, i.e. 30 seconds, for this upload.
                        params.setConnectTimeout(30000);
                        x.http().post(params, new Callback.ProgressCallback<String>() {
                            // The dialog is created in onStarted; the later callbacks call
                            // dialog.isShowing(), so they rely on onStarted having run first.
                            ProgressDialog dialog;
                            @Override
                            public void onWaiting() {

                            }

                            @Override
                            public void onStarted() {
                                dialog = new ProgressDialog(ShenqinghehuorenActivity.this);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setMessage("信息提交中，请耐心等待...");
                                dialog.show();
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {

                            }

                            @Override
                            public void onSuccess(String result) {
                                // On status "1" the server message is shown and MainActivity opens
                                // on the mine tab without finishing this activity; any other
                                // status just shows the server message and keeps the form filled
                                // in.
                                Qingqiujieguo q = new Gson().fromJson(result, Qingqiujieguo.class);
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if ("1".equals(q.getStatus())) {
                                    PopWindowUtil.showToast(ShenqinghehuorenActivity.this, q.getInfo());

                                    Intent intent = new Intent(ShenqinghehuorenActivity.this, MainActivity.class);
                                    intent.putExtra("check_id", R.id.activity_main_rbtn_mine);
                                    startActivity(intent);
                                }else {
                                    PopWindowUtil.showToast(ShenqinghehuorenActivity.this, q.getInfo());
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Dismissing is guarded here and again in onFinished, so the
                                // second call does nothing when the dialog is already closed.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                PopWindowUtil.showToast(ShenqinghehuorenActivity.this, "信息提交失败!");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        // The empty check comes before the format check so the user sees the more specific
        // message.
        String phone = mPhone.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            PopWindowUtil.showToast(this, "请输入手机号码!");
        }else {
            if (!JtbDataUtil.isMobileNO(phone)) {
                PopWindowUtil.showToast(this, "请输入正确的手机号码！");
            }else {
                // The countdown starts before the request is sent, so the button counts down even
                // if the request fails. onError shows a toast.
                this.timer.start();
                RequestParams params = RequestParamsUtil.getHehuorenShenqingCheckCodeParams(phone);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The server's info text is shown whatever its status is, so a rejected
                        // request also only appears as a toast.
                        Qingqiujieguo q = new Gson().fromJson(result, Qingqiujieguo.class);
                        PopWindowUtil.showToast(ShenqinghehuorenActivity.this, q.getInfo());
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        PopWindowUtil.showToast(ShenqinghehuorenActivity.this, "验证码发送失败!");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * 验证信息是否填写完整
     * @return true 填写完整
     */
    private boolean checkDataIsFull() {
        // The checks run in a fixed order and only the first failure is reported, with false
        // returned. For example, a 5-character ID number fails at the length check even if photos
        // are also missing. Photos are read from the entity, not from the views. Only on full
        // success are the values copied into the entity, with the fields text converted back
        // through getFormatStringByDuoxuan.
        boolean b = false;
        String name = mName.getText().toString();
        String zyly = StringFormatUtil.getFormatTextViewString(mZylyText.getText().toString());
        String szqy = StringFormatUtil.getFormatTextViewString(mSzqyText.getText().toString());
        String address = mAddress.getText().toString();
        String idCard = mIDCard.getText().toString();
        String front = entity.getPhotofront();
        String reverse = entity.getPhotoreverse();
        String phone = mPhone.getText().toString();
        String checkCode = mCheckCode.getText().toString();
        String grms = mGrms.getText().toString();

        if (TextUtils.isEmpty(name)) {
            PopWindowUtil.showToast(this, "姓名不能为空!");
        }else if (TextUtils.isEmpty(zyly)) {
            PopWindowUtil.showToast(this, "请选择专业领域!");
        }else if (TextUtils.isEmpty(szqy)) {
            PopWindowUtil.showToast(this, "请选择区域!");
        }else if (TextUtils.isEmpty(address)) {
            PopWindowUtil.showToast(this, "详细地址不能为空!");
        }else if (TextUtils.isEmpty(idCard)) {
            PopWindowUtil.showToast(this, "身份证号不能为空!");
        }else if (!(idCard.length() == 15 || idCard.length() == 18)) {
            PopWindowUtil.showToast(this, "请输入15位或18位的身份证号!");
        }else if (TextUtils.isEmpty(front) || TextUtils.isEmpty(reverse)) {
            PopWindowUtil.showToast(this, "证件照片(正、反)不能为空!");
        }else if (TextUtils.isEmpty(phone)) {
            PopWindowUtil.showToast(this, "手机号码不能为空!");
        }else if (!JtbDataUtil.isMobileNO(phone)) {
            PopWindowUtil.showToast(this, "请填写正确的手机号码!");
        }else if (TextUtils.isEmpty(checkCode)) {
            PopWindowUtil.showToast(this, "验证码不能为空!");
        }else {
            b = true;

            // 将信息添加到实体里面
            entity.setName(name);
            entity.setSex(sex);
            entity.setZyly(StringFormatUtil.getFormatStringByDuoxuan(zyly));
            entity.setSzqy(szqy);
            entity.setAddress(address);
            entity.setIdcard(idCard);
            entity.setPhone(phone);
            entity.setCheckcode(checkCode);
            entity.setGrms(grms);

        }
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获取拍照
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
                    if (isFront) {
                        mFront.setVisibility(View.GONE);
                        mFrontImg.setVisibility(View.VISIBLE);
                        x.image().bind(mFrontImg, mCurrentPhotoPath, options);
                        entity.setPhotofront(mCurrentPhotoPath);
                    }else{
                        mReverse.setVisibility(View.GONE);
                        mReverseImg.setVisibility(View.VISIBLE);
                        x.image().bind(mReverseImg, mCurrentPhotoPath, options);
                        entity.setPhotoreverse(mCurrentPhotoPath);
                    }

                }
            }else{
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    PictureUtil.deleteTempFile(mCurrentPhotoPath);
                }
            }
        }
        // 获取相册
        if (requestCode == REQUEST_GET_PHOTO && resultCode == RESULT_OK) {
            // The picked content Uri is queried for its DATA column to get a file path. The
            // preview shows the Uri directly while the entity stores the path. If the cursor is
            // null, has no row or lacks the column, nothing changes. The cursor is closed whenever
            // it is non-null.
            Uri uri = data.getData();
            ContentResolver cr = getContentResolver();
            Cursor c = cr.query(uri, null, null, null, null);
            int dataIndex = c != null ? c.getColumnIndex(MediaColumns.DATA) : -1;
            if (c != null && c.moveToNext() && dataIndex >= 0) {
                String srcPath = c.getString(dataIndex);
                if (isFront) {
                    mFront.setVisibility(View.GONE);
                    mFrontImg.setVisibility(View.VISIBLE);
                    mFrontImg.setImageURI(uri);
                    entity.setPhotofront(srcPath);
                }else{
                    mReverse.setVisibility(View.GONE);
                    mReverseImg.setVisibility(View.VISIBLE);
                    mReverseImg.setImageURI(uri);
                    entity.setPhotoreverse(srcPath);
                }
            }
            if (c != null) {
                c.close();
            }
        }
        // super is called last, after this screen's own request codes are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 选择获取照片
     */
    private void showGetPicturePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
        // A full-screen, focusable popup with a semi-transparent black background lets an outside
        // tap or back dismiss it.
        final PopupWindow getPicWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getPicWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        getPicWindow.setBackgroundDrawable(dw);
        getPicWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        getPicWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Calls dismiss again only while the window still shows, so it is never dismissed
                // twice.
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
                // The path is stored before launching the camera so that onActivityResult and
                // onSaveInstanceState can find the file. The popup closes only when no IOException
                // occurred.
                try {
                    // Create an image file name
                    File f = createImageFile();
                    mCurrentPhotoPath = f.getAbsolutePath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                    startActivityForResult(intent, REQUEST_TAKE_PHOTO);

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
                // ACTION_GET_CONTENT limited to image types; the result arrives as
                // REQUEST_GET_PHOTO and is resolved to a file path in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GET_PHOTO);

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
     * 自定义拍照保存位置
     * @return 文件
     * @throws IOException 异常
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is "Jtb_" plus a timestamp down to seconds plus ".jpg", so two captures within
        // the same second map to the same file in the album directory.
        String timeStamp = format.format(new Date());
        String imageFileName = "Jtb_" + timeStamp + ".jpg";
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        return image;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page start here is paired with the page end of the same name in onPause for analytics.
        MobclickAgent.onPageStart("合伙人申请");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("合伙人申请");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and MainActivity is then started on the mine tab, matching
        // the back button on screen.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("check_id", R.id.activity_main_rbtn_mine);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Text fields are taken from the views, while photos, area id and area level come from the
        // entity; fields and region are stored in their text-view format, which onCreate converts
        // back for display.
        super.onSaveInstanceState(outState);
        // 姓名
        String name = mName.getText().toString();
        // 专业领域
        String zyly = StringFormatUtil.getFormatTextViewString(mZylyText.getText().toString());
        // 所在地区
        String szqy = StringFormatUtil.getFormatTextViewString(mSzqyText.getText().toString());
        // 详细地址
        String address = mAddress.getText().toString();
        // 身份证号
        String idCard = mIDCard.getText().toString();
        // 证件照(正)
        String front = entity.getPhotofront();
        // 证件照(反)
        String reverse = entity.getPhotoreverse();
        // 手机号码
        String phone = mPhone.getText().toString();
        // 验证码
        String checkCode = mCheckCode.getText().toString();
        String grms = mGrms.getText().toString();

        outState.putString("hehuoren_xm", name);
        outState.putString("hehuoren_sex", sex);
        outState.putString("hehuoren_zyly", zyly);
        outState.putString("hehuoren_szqy", szqy);
        outState.putString("hehuoren_areaid", entity.getAreaid());
        outState.putString("hehuoren_arealevel", entity.getArealevel());
        outState.putString("hehuoren_xxdz", address);
        outState.putString("hehuoren_sfzh", idCard);
        outState.putString("hehuoren_zpzm", front);
        outState.putString("hehuoren_zpfm", reverse);
        outState.putString("hehuoren_phone", phone);
        outState.putString("hehuoren_YZM", checkCode);
        outState.putString("hehuoren_grms", grms);
        // The pending camera file and side are saved because the camera can cause this activity to
        // be recreated before its result arrives.
        outState.putString("temp", mCurrentPhotoPath);
        outState.putBoolean("isFront", isFront);

    }
}
