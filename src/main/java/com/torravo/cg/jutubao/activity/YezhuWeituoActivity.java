/*
 * A single form screen that lets a user file one of two kinds of entrust request, chosen by the
 * "weituo_type" extra: the land-owner kind or, for any other value, the certificate kind. Pickers
 * fill three text views, and free-text fields supply the rest. A phone field can request a check
 * code, which starts a countdown. On submit, checkDataIsFull validates the input and copies it
 * into the shared entity, which is then posted to one of two endpoints. On success, the screen
 * navigates back to YewuWeituoActivity and closes itself.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.base.StaticData;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.bean.WeituozhaodiEntity;
import com.torravo.cg.jutubao.util.JtbDataUtil;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.torravo.cg.jutubao.util.util_common.TimeCountDown;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One click listener handles every button, dispatching on the view id in onClick; the sex radio
 * group keeps its own listener.
 */
public class YezhuWeituoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the raw "weituo_type" extra; only the exact value "weituo_type_yezhu" selects the
     * owner texts and endpoint, and anything else, including null, falls to the certificate
     * branch.
     */
    private String type;
    private Button mSubmit;
    private EditText mMj;
    private EditText mName;
    private EditText mTdms;
    private EditText mCheckCode;
    private EditText mAge;
    private EditText mPhone;
    private RadioGroup mSexRg;

    private View mBack;
    private View mWtxz;
    private View mTdlb;
    private View mMjdw;
    private View mMinzu;
    private View mSendCheckCode;
    private TextView mToolbarTitle;
    private TextView mTdlbText;
    private TextView mMjdwText;
    private TextView mMinzuText;
    /**
     * Created once in process and overwritten field by field on each successful validation, so a
     * later submit sends the latest values rather than a fresh object.
     */
    private WeituozhaodiEntity entity;
    /**
     * Built with a 60000 ms span and a 1000 ms step, bound to the send-code button; cancelled in
     * onDestroy.
     */
    private TimeCountDown timer;
    /**
     * Falls back to the literal "default" when no "sp_uid" is stored, and that value is still sent
     * with the request.
     */
    private String uid;
    /**
     * Starts as "1", matching the case where the listener never fires; any checked id other than
     * the first radio button maps to "2".
     */
    private String sex = "1";
    /**
     * Kept as the anchor view passed to every picker popup.
     */
    private View parentView;

    @Override
    protected void loadLayout() {
        // The inflated root is stored before setContentView so the popups have a parent view to
        // attach to.
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_yezhuweituo, null, false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        mWtxz = findViewById(R.id.activity_yezhuweituo_btn_wtxz);
        mBack = findViewById(R.id.activity_yezhuweituo_iv_back);
        mTdlb = findViewById(R.id.activity_yezhuweituo_box_btn_tdlb);
        mMjdw = findViewById(R.id.activity_yezhuweituo_box_btn_mjdw);
        mMinzu = findViewById(R.id.activity_yezhuweituo_btn_minzu);
        mSendCheckCode = findViewById(R.id.activity_yezhuweituo_btn_send_checkcode);
        mSubmit = (Button) findViewById(R.id.activity_yezhuweituo_btn_submit);

        mToolbarTitle = (TextView) findViewById(R.id.activity_yezhuweituo_toolbar_tv_title);
        mTdlbText = (TextView) findViewById(R.id.activity_yezhuweituo_tv_tdlb);
        mMjdwText = (TextView) findViewById(R.id.activity_yezhuweituo_tv_mjdw);
        mMinzuText = (TextView) findViewById(R.id.activity_yezhuweituo_tv_minzu);

        mMj = (EditText) findViewById(R.id.activity_yezhuweituo_et_mj);
        mName = (EditText) findViewById(R.id.activity_yezhuweituo_et_name);
        mAge = (EditText) findViewById(R.id.activity_yezhuweituo_et_age);
        mPhone = (EditText) findViewById(R.id.activity_yezhuweituo_et_pnone);
        mCheckCode = (EditText) findViewById(R.id.activity_yezhuweituo_et_checkcode);
        mTdms = (EditText) findViewById(R.id.activity_yezhuweituo_et_tdms);

        mSexRg = (RadioGroup) findViewById(R.id.activity_yezhuweituo_rg_sex);
    }

    @Override
    protected void setAllClick() {

        mWtxz.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mTdlb.setOnClickListener(this);
        mMjdw.setOnClickListener(this);
        mMinzu.setOnClickListener(this);
        mSendCheckCode.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        // Only the checked id is mapped here; the text of the radio buttons is never read.
        mSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.activity_yezhuweituoi_rbtn_sex_nan) {
                    sex = "1";
                } else {
                    sex = "2";
                }
            }
        });
    }

    @Override
    protected void process() {
        entity = new WeituozhaodiEntity();
        // Needs mSendCheckCode from initView, so process must run after the views are bound.
        timer = new TimeCountDown(60 * 1000, 1000, mSendCheckCode);

        // sp is inherited from BaseActivity; the key "sp_uid" must match whatever wrote the user
        // id.
        uid = sp.getString("sp_uid", "default");

        // Read here and used later both for the notice text and for choosing the submit endpoint.
        type = getIntent().getStringExtra("weituo_type");
        String title = getIntent().getStringExtra("toolbar_title");
        mToolbarTitle.setText(title);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_yezhuweituo_iv_back:
                finish();
                break;

            case R.id.activity_yezhuweituo_btn_wtxz:
                Intent intent = new Intent(this, TongyongActivity.class);
                intent.putExtra("toolbar_title", "委托须知");
                // The same TongyongActivity shows either notice; only the "intro_string" extra
                // differs between the two types.
                if ("weituo_type_yezhu".equals(type)) {
                    intent.putExtra("intro_string", "业主委托须知：\n\n如果你有土地、林地等需要流转，可以委托给我们，我们会安排专门的工作人员与你对接。在你填写委托需 求之前，你需要注意以下几点：\n1、你委托流转的土地必须具备合法手续；\n2、你必须确保该地此前没有任何权属纠纷；\n3、你委托的土地面积至少在5亩以上；\n4、你最好把你的土地情况在“土地描述”里面写的详细一些，方便我们工作人员与你沟通。");
                } else { // 权证委托
                    intent.putExtra("intro_string", "证件委托须知：\n\n我们可以有偿提供为已流转土地办理各类相关证书服务，服务条款如下：\n1、你必须具备办理证书的基础资料，我们有工作人员会上门找你索取；\n2、我们的工作人员均持有加盖鲜章的工作证和身份证，为避免不法分子利用，请在交付资料前核实工作 人员的身份信息；\n3、如果你对上门索取资料的工作人员身份有怀疑的，请拨打我们客服电话进行核实，如未核实就把资料交 付出去，对此造成的损失，我们不负任何责任；\n4、我们一般是办证成功之后才收取费用，因此任何工作人员在没有特殊文件、不能开具正规票据的情况下 向你收取费用，都是违纪的，你随时可以拨打我们的客服热线（400-000-0000）进行咨询和举报。\n");
                }
                startActivity(intent);
                break;
            case R.id.activity_yezhuweituo_box_btn_tdlb:
                // Each picker writes its choice straight into the given TextView, and
                // checkDataIsFull later reads the choice back from that view's text.
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.TUDI_FIRST_TYPE, mTdlbText);
                break;
            case R.id.activity_yezhuweituo_box_btn_mjdw:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.DANWEI_MIANJI, mMjdwText);
                break;
            case R.id.activity_yezhuweituo_btn_minzu:
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.MINZU, mMinzuText);
                break;

            case R.id.activity_yezhuweituo_btn_send_checkcode:
                // The network check runs before the phone is validated, so offline users see the
                // network toast even with an empty phone field.
                if (!mApp.checkNetworkState()) {
                    PopWindowUtil.showToast(this, "网络异常，请检查您的网络连接情况!");
                } else {
                    getCheckCode();
                }
                break;
            case R.id.activity_yezhuweituo_btn_submit:
                // The break inside the if skips validation entirely when offline.
                if (!mApp.checkNetworkState()) {
                    PopWindowUtil.showToast(this, "网络异常，请检查您的网络连接情况!");
                    break;
                }
                // Returns false after showing exactly one toast for the first missing field, in
                // which case nothing is sent.
                if (checkDataIsFull()) {
                    RequestParams params = null;
                    // Both endpoints share one parameter builder; only the URL differs by type.
                    if ("weituo_type_yezhu".equals(type)) {
                        params = RequestParamsUtil.getYezhuweituoParams("http://www.landapp.example/api/user/owner_entrust", uid, entity);
                    } else {
                        params = RequestParamsUtil.getYezhuweituoParams("http://www.landapp.example/api/user/quanzhen_entrust", uid, entity);
                    }
                    // The callback fields are per request, so each submit gets its own progress
                    // dialog.
                    x.http().post(params, new Callback.ProgressCallback<String>() {
                        private ProgressDialog dialog;

                        @Override
                        public void onWaiting() {

                        }

                        @Override
                        public void onStarted() {
                            // Touches outside the dialog are ignored, so the dialog stays up until
                            // a result, an error or onFinished dismisses it.
                            dialog = new ProgressDialog(YezhuWeituoActivity.this);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setMessage("信息提交中，请稍后...");
                            dialog.show();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {

                        }

                        @Override
                        public void onSuccess(String result) {
                            // The isShowing guard matters because onFinished dismisses again after
                            // onSuccess or onError.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Gson gson = new Gson();
                            Qingqiujieguo q = gson.fromJson(result, Qingqiujieguo.class);
                            // Status "1" is the only success value; otherwise the server's info
                            // text is shown and the user stays on the form to retry.
                            if ("1".equals(q.getStatus())) {
                                PopWindowUtil.showToast(YezhuWeituoActivity.this, q.getInfo());
                                Intent intent = new Intent(YezhuWeituoActivity.this, YewuWeituoActivity.class);
                                // With CLEAR_TOP and SINGLE_TOP, an existing YewuWeituoActivity in
                                // the back stack is reused and everything above it is removed;
                                // finish() also closes this screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                PopWindowUtil.showToast(YezhuWeituoActivity.this, q.getInfo());
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Transport and parse failures give a fixed toast rather than any
                            // server text.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            PopWindowUtil.showToast(YezhuWeituoActivity.this, "提交失败，请重试!");
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // Runs after success or error, so the dialog is dismissed even if
                            // neither branch closes it.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }

                break;

            default:
                break;
        }
    }

    /**
     * Validates the phone the same way submit does: emptiness first, then JtbDataUtil.isMobileNO.
     * Only when both pass does it start the countdown and post the request.
     */
    private void getCheckCode() {
        String phone = mPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            PopWindowUtil.showToast(this, "请输入手机号码!");
        } else if (!JtbDataUtil.isMobileNO(phone)) {
            PopWindowUtil.showToast(this, "请输入正确的手机号码!");
        } else {
            // The countdown starts before the request returns, so the button is throttled even if
            // the request later fails.
            timer.start();
            RequestParams params = RequestParamsUtil.getYezhuweituoCheckCodeParams(phone);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    // The server's info message is shown whether or not the status signals
                    // success.
                    Qingqiujieguo q = gson.fromJson(result, Qingqiujieguo.class);
                    PopWindowUtil.showToast(YezhuWeituoActivity.this, q.getInfo());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    PopWindowUtil.showToast(YezhuWeituoActivity.this, "验证码获取失败，请重试!");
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

    /**
     * Checks fields in a fixed order: category, area with unit, name, ethnicity, age, then phone.
     * Only after all pass does it copy every input into entity, along with the check code,
     * description and current sex. The check code and description are never required.
     */
    private boolean checkDataIsFull() {
        boolean isFull = false;

        // The category is stored in its formatted form; the unit and ethnicity are only tested in
        // formatted form and stored raw.
        String tdlb = StringFormatUtil.getFormatTextViewString(mTdlbText.getText().toString());
        String mj = mMj.getText().toString();
        String mjdw = mMjdwText.getText().toString();
        String name = mName.getText().toString();
        String minzu = mMinzuText.getText().toString();
        String age = mAge.getText().toString();
        String phone = mPhone.getText().toString();
        String checkCode = mCheckCode.getText().toString();

        // An else-if chain, so a form missing both name and age reports only the name.
        if (TextUtils.isEmpty(tdlb)) {
            PopWindowUtil.showToast(this, "请选择土地类别!");
        } else if (TextUtils.isEmpty(mj) || TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mjdw))) {
            PopWindowUtil.showToast(this, "请填写面积并选择面积单位!");
        } else if (TextUtils.isEmpty(name)) {
            PopWindowUtil.showToast(this, "姓名不能为空!");
        } else if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(minzu))) {
            PopWindowUtil.showToast(this, "请选择民族!");

        } else if (TextUtils.isEmpty(age)) {
            PopWindowUtil.showToast(this, "年龄不能为空!");
        } else if (TextUtils.isEmpty(phone)) {
            PopWindowUtil.showToast(this, "手机号码不能为空!");
        } else if (!JtbDataUtil.isMobileNO(phone)) {
            PopWindowUtil.showToast(this, "请输入正确的手机号码!");
        } else {
            // Entity writes happen only in this branch, so a failed check leaves entity holding
            // the previous submission's values.
            String content = mTdms.getText().toString();
            entity.setCatname(tdlb);
            entity.setMj(mj);
            entity.setMjdw(mjdw);
            entity.setName(name);
            entity.setMinzu(minzu);
            entity.setAge(age);
            entity.setPhone(phone);
            entity.setCheckcode(checkCode);
            entity.setContent(content);
            entity.setSex(sex);
            isFull = true;
        }

        return isFull;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the same for both entrust types, so MobclickAgent does not tell them
        // apart; onPageEnd in onPause uses the identical string to pair with it.
        MobclickAgent.onPageStart("业主或权证委托");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("业主或权证委托");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before process has created the timer.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
