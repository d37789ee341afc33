/*
 * Collects a request to find land and posts it to the server, with an SMS check code requested
 * first. Every clickable view sends its clicks to the single onClick handler. Selection rows open
 * PopWindowUtil popups whose chosen values end up in text views, and the transfer-mode and region
 * popups also receive the shared WeituozhaodiEntity. On submit, checkDataIsFull copies the form
 * into that entity and stops at the first missing field, and the entity is then posted along with
 * the uid. process must run before any click, because it creates the timer, the entity and the
 * checkbox state that the handlers use.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeituoZhaodiActivity extends BaseActivity implements View.OnClickListener {
    private View mWtxz, mBack, mTdfl, mLzfs, mSzdq, mJgdw, mMjdw, mSendCheckCode;
    private Button mSubmit;
    private TextView mTdflText, mLzfsText, mSzdqText, mJgdwText, mMjdwText;
    private EditText mTitle, mNxyq, mMjyq, mJg, mName, mPhone, mTdms, mCheckcode;
    /**
     * Request being built. The transfer-mode and region popups receive it, and checkDataIsFull
     * fills in the remaining fields just before the post.
     */
    private WeituozhaodiEntity entity;
    /**
     * Countdown tied to the send-code button. It is created once in process and started only in
     * getCheckCode.
     */
    private TimeCountDown timer;
    private String uid;
    /**
     * Root of the inflated layout, kept so it can be passed as the parent to every popup.
     */
    private View parentView;
    /**
     * One flag per transfer-mode checkbox, four in all. The same list is passed to the popup each
     * time it opens.
     */
    private List<Boolean> lzfsCheckState;

    @Override
    protected void loadLayout() {
        // Inflated by hand rather than by layout id so that the root view can be kept in
        // parentView.
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_weituozhaodi, null);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        mWtxz = findViewById(R.id.activity_weituozhaodi_btn_wtxz);
        mBack = findViewById(R.id.activity_weituozhaodi_iv_back);
        mTdfl = findViewById(R.id.activity_weituozhaodi_btn_box_tdfl);
        mLzfs = findViewById(R.id.activity_weituozhaodi_btn_box_lzfs);
        mSzdq = findViewById(R.id.activity_weituozhaodi_btn_box_szdq);
        mMjdw = findViewById(R.id.activity_weituozhaodi_btn_box_mjdw);
        mJgdw = findViewById(R.id.activity_weituozhaodi_btn_box_jgdw);
        mSendCheckCode = findViewById(R.id.activity_weituozhaodi_btn_send_checkcode);
        mSubmit = (Button) findViewById(R.id.activity_weituozhaodi_btn_submit);
        mTdflText = (TextView) findViewById(R.id.activity_weituozhaodi_tv_tdfl);
        mLzfsText = (TextView) findViewById(R.id.activity_weituozhaodi_tv_lzfs);
        mSzdqText = (TextView) findViewById(R.id.activity_weituozhaodi_tv_szdq);
        mJgdwText = (TextView) findViewById(R.id.activity_weituozhaodi_tv_jgdw);
        mMjdwText = (TextView) findViewById(R.id.activity_weituozhaodi_tv_mjdw);
        mTitle = (EditText) findViewById(R.id.activity_weituozhaodi_et_title);
        mNxyq = (EditText) findViewById(R.id.activity_weituozhaodi_et_nxyq);
        mMjyq = (EditText) findViewById(R.id.activity_weituozhaodi_et_mjyq);
        mJg = (EditText) findViewById(R.id.activity_weituozhaodi_et_jg);
        mTdms = (EditText) findViewById(R.id.activity_weituozhaodi_et_tdms);
        mName = (EditText) findViewById(R.id.activity_weituozhaodi_et_name);
        mPhone = (EditText) findViewById(R.id.activity_weituozhaodi_et_pnone);
        mCheckcode = (EditText) findViewById(R.id.activity_weituozhaodi_et_checkcode);
    }

    @Override
    protected void setAllClick() {
        mWtxz.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mTdfl.setOnClickListener(this);
        mLzfs.setOnClickListener(this);
        mSzdq.setOnClickListener(this);
        mMjyq.setOnClickListener(this);
        mJgdw.setOnClickListener(this);
        mMjdw.setOnClickListener(this);
        mSendCheckCode.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    protected void process() {
        timer = new TimeCountDown(60000, 1000, mSendCheckCode);
        // Falls back to the literal "default" when no uid is saved. That value is then what gets
        // sent with the request.
        uid = sp.getString("sp_uid", "default");
        entity = new WeituozhaodiEntity();
        lzfsCheckState = new ArrayList<>();
        // Adding at an index only works in order, because the index may not exceed the current
        // size. These four calls fill indexes 0 to 3 with false.
        lzfsCheckState.add(0, false);
        lzfsCheckState.add(1, false);
        lzfsCheckState.add(2, false);
        lzfsCheckState.add(3, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_weituozhaodi_iv_back:
                finish();
                break;
            case R.id.activity_weituozhaodi_btn_wtxz://委托需知
                Intent intent = new Intent(this, TongyongActivity.class);
                intent.putExtra("toolbar_title", "委托须知");
                intent.putExtra("intro_string",
                        "委托找地须知：\n\n你有找种植、养殖、住宅地等需求，可以委托给我们，工作人员将竭诚为您服务。\n为方便我们工作人员与你沟通，在你填写委托需求之前，你需要详细填写以下几处：\n1、你需要寻找什么地方的地，地的用途；\n2、你需要土地的面积、流转年限；\n3、你的价格预算；\n4、对土地及周边环境的特殊要求。");
                startActivity(intent);
                break;
            case R.id.activity_weituozhaodi_btn_box_tdfl://地块类型
                // The picked value is read back from mTdflText by checkDataIsFull, so an empty
                // text view means nothing has been chosen yet.
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.TUDI_FIRST_TYPE, mTdflText);
                break;
            case R.id.activity_weituozhaodi_btn_box_lzfs://流转方式
                PopWindowUtil.showLzfsCheckBoxPop(this, parentView, mLzfsText, entity, lzfsCheckState);
                break;
            case R.id.activity_weituozhaodi_btn_box_szdq://意向地区
                // Region picking is offered only when the network check passes. Otherwise a
                // centred message appears and no popup opens.
                if (mApp.checkNetworkState()) {
                    PopWindowUtil.showSuozaidiquChoosePop(this, parentView, mSzdqText, entity);
                } else {
                    PopWindowUtil.showThostCenter(this, "网络异常，请检查您的网络是否可用!");
                }
                break;
            case R.id.activity_weituozhaodi_btn_box_mjdw://面积单位
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.DANWEI_MIANJI, mMjdwText);
                break;
            case R.id.activity_weituozhaodi_btn_box_jgdw://价格单位
                PopWindowUtil.showDanXuanPop(this, parentView, StaticData.DANWEI_JIAGE, mJgdwText);
                break;
            //发送验证码
            case R.id.activity_weituozhaodi_btn_send_checkcode:
                if (mApp.checkNetworkState()) {
                    getCheckCode();
                } else {
                    PopWindowUtil.showToast(this, "网络异常，请检查您的网络连接情况!");
                }
                break;
            //提交
            case R.id.activity_weituozhaodi_btn_submit:
                // The network is checked first and the fields second. If either check fails
                // nothing is sent, and checkDataIsFull shows its own message for the field it
                // stopped on.
                if (mApp.checkNetworkState()) {
                    if (checkDataIsFull()) {
                        // Built from the entity that checkDataIsFull has just filled, so the check
                        // must come before this call.
                        RequestParams params = RequestParamsUtil.getWeituozhaodiParams(uid, entity);
                        x.http().post(params, new Callback.ProgressCallback<String>() {
                            // Created in onStarted and closed by whichever of onSuccess, onError
                            // or onFinished runs first. The isShowing guard turns the later
                            // dismiss calls into no-ops.
                            private ProgressDialog dialog;

                            @Override
                            public void onWaiting() {

                            }

                            @Override
                            public void onStarted() {
                                dialog = new ProgressDialog(WeituoZhaodiActivity.this);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setMessage("信息提交中，请稍后...");
                                dialog.show();
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {

                            }

                            @Override
                            public void onSuccess(String result) {
                                if (dialog.isShowing()) dialog.dismiss();
                                // The reply is JSON. A status of "1" counts as accepted. Any other
                                // value keeps the user on the filled form with the server's info
                                // message, so they can correct it and submit again.
                                Qingqiujieguo q = new Gson().fromJson(result, Qingqiujieguo.class);
                                if ("1".equals(q.getStatus())) {
                                    //提交成功
                                    PopWindowUtil.showToast(WeituoZhaodiActivity.this, q.getInfo());
                                    Intent intent1 = new Intent(WeituoZhaodiActivity.this, WeituochenggongActivity.class);
                                    startActivity(intent1);
                                    // Finishing takes the form off the back stack, so pressing
                                    // back on the success screen does not return to the submitted
                                    // form.
                                    finish();
                                } else {
                                    PopWindowUtil.showToast(WeituoZhaodiActivity.this, q.getInfo());
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                if (dialog.isShowing()) dialog.dismiss();
                                PopWindowUtil.showToast(WeituoZhaodiActivity.this, "提交失败，请重试!");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                if (dialog.isShowing()) dialog.dismiss();
                            }
                        });
                    }
                } else {
                    PopWindowUtil.showToast(this, "网络异常，请检查您的网络连接情况!");
                }
                break;
        }
    }

    //获取手机验证码
    private void getCheckCode () {
        String phone = mPhone.getText().toString();
        // An empty number and a malformed number get different messages. Only a number that passes
        // JtbDataUtil.isMobileNO starts the countdown and sends the request.
        if (TextUtils.isEmpty(phone)) {
            PopWindowUtil.showToast(this, "请输入手机号码!");
        } else if (!JtbDataUtil.isMobileNO(phone)) {
            PopWindowUtil.showToast(this, "请输入正确的手机号码！");
        } else {
            // The countdown starts before the request is sent and runs whatever the result. A
            // failed request shows a message.
            timer.start();
            RequestParams params = RequestParamsUtil.getWeituozhaodiCheckCodeParams(phone);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Qingqiujieguo q = new Gson().fromJson(result, Qingqiujieguo.class);
                    // The server's info text is shown whatever its status, so a refused request
                    // also reaches the user as a message.
                    PopWindowUtil.showToast(WeituoZhaodiActivity.this, q.getInfo());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    PopWindowUtil.showToast(WeituoZhaodiActivity.this, "验证码获取失败，请重试!");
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

    //验证数据的完整性
    private boolean checkDataIsFull () {
        //标题title
        String title = mTitle.getText().toString();
        // Fields are checked from top to bottom, and the first empty one ends the check with its
        // own message. Fields that already passed stay written in the entity, and the next submit
        // overwrites them.
        if (TextUtils.isEmpty(title)) {
            PopWindowUtil.showToast(this, "标题不能为空!");
            return false;
        } else {
            entity.setTitle(title);
        }
        //土地分类catname
        String catName = mTdflText.getText().toString();
        // The category comes from a text view filled by the popup, not from an edit box, so it
        // stays empty until the user picks one.
        if (TextUtils.isEmpty(catName)) {
            PopWindowUtil.showToast(this, "请选择土地分类!");
            return false;
        } else {
            entity.setCatname(catName);
        }
        //流转方式
        String lzfs = StringFormatUtil.getFormatTextViewString(mLzfsText.getText().toString());
        // Transfer mode is only checked for presence here. This method does not copy it into the
        // entity.
        if (TextUtils.isEmpty(lzfs)) {
            PopWindowUtil.showToast(this, "请选择流转方式!");
            return false;
        }
        //年限year
        String year = mNxyq.getText().toString();
        if (TextUtils.isEmpty(year)) {
            PopWindowUtil.showToast(this, "年限要求不能为空!");
            return false;
        } else {
            entity.setYear(year);
        }
        //mj
        String mj = mMjyq.getText().toString();
        String mjdw = StringFormatUtil.getFormatTextViewString(mMjdwText.getText().toString());
        // Area and unit are checked together and share one message. Both must be present, so an
        // area of 50 with no unit picked is rejected.
        if (TextUtils.isEmpty(mj) || TextUtils.isEmpty(mjdw)) {
            PopWindowUtil.showToast(this, "请填写面积要求并选择面积单位!");
            return false;
        } else {
            entity.setMj(mj);
            entity.setMjdw(mjdw);
        }
        //jg
        String jg = mJg.getText().toString();
        String jgdw = StringFormatUtil.getFormatTextViewString(mJgdwText.getText().toString());
        // Price and price unit follow the same rule as area. Either one missing rejects the pair,
        // and both are stored only when both are present.
        if (TextUtils.isEmpty(jg) || TextUtils.isEmpty(jgdw)) {
            PopWindowUtil.showToast(this, "请填写价格要求并选择价格单位!");
            return false;
        } else {
            entity.setJg(jg);
            entity.setJgdw(jgdw);
        }
        //name
        String name = mName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            PopWindowUtil.showToast(this, "姓名不能为空!");
            return false;
        } else {
            entity.setName(name);
        }
        //phone
        String phone = mPhone.getText().toString();
        // The number is validated again here because it may have been edited after the code was
        // sent.
        if (TextUtils.isEmpty(phone) || !JtbDataUtil.isMobileNO(phone)) {
            PopWindowUtil.showToast(this, "请填写正确的手机号码!");
            return false;
        } else {
            entity.setPhone(phone);
        }
        //验证码
        String checkCode = mCheckcode.getText().toString();
        // The check code and the description are stored without any check, so either may be sent
        // empty.
        entity.setCheckcode(checkCode);

        //content土地描述
        String content = mTdms.getText().toString();
        entity.setContent(content);
        return true;
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // This page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("委托找地");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("委托找地");
        MobclickAgent.onPause(this);
    }
}
