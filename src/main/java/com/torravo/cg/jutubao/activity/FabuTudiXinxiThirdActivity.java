/*
 * Collects the third and last page of a land listing: water, power and gas supply, telecom,
 * network, surroundings and traffic, plus the owner's name, phone, ethnicity, sex, age and a free
 * description. On submit, checkDataIsFull validates the inputs in a fixed order and copies them
 * into entity, and dbOperate.updateThird writes them into the local record chosen in process. The
 * code then reads the whole record back from the local database and checks that its area and
 * coordinates are set. Only then does it ask for confirmation and post the record with xUtils.
 * Every failure path leaves the local record in place and opens TudixinxiActivity on the
 * unpublished tab; only a server reply of "新增成功" deletes it.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.base.StaticData;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.util.JtbDataUtil;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FabuTudiXinxiThirdActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The inflated root view, kept so it can be passed to every PopWindowUtil popup as the parent
     * view.
     */
    private View parentView;
    private View mBack;
    private View mFbxz;
    private View mGstj;
    private View mGdtj;
    private View mGqtj;
    private View mTxqk;
    private View mWlqk;
    private View mZwhj;
    private View mJtqk;
    private View mMinzu;
    private Button mSubmit;
    private TextView mGstjText;
    private TextView mGdtjText;
    private TextView mGqtjText;
    private TextView mTxqkText;
    private TextView mWlqkText;
    private TextView mZwhjText;
    private TextView mJtqkText;
    private TextView mMinzuText;
    private EditText mName;
    private EditText mAge;
    private EditText mPhone;
    private EditText mTdms;
    private RadioGroup mSexRg;

    /**
     * Set in process from dbOperate.queryCurrentInsertId(); every later read, update and delete in
     * this activity uses this row id.
     */
    private int _id;//记录数据库id
    /**
     * Starts as "1", which matches the default set by the sex listener; it changes only when the
     * radio group's checked button changes.
     */
    private String sex = "1";//记录男女
    private String firstType;
    private String secondType;
    /**
     * Holds only this page's fields; updateThird merges them into row _id, and later steps read
     * the full row back from the database rather than using this object.
     */
    private TudiXinxiEntity entity;//存放用户输入的土地的信息
    /**
     * A single Toast instance reused by showToast, so each new validation message replaces the
     * text of the current toast.
     */
    private Toast toast;//提示数据输入不全

    //四种多选情况的选中状态
    private HashMap<Integer, Boolean> jtqkCheckState;//交通情况
    /**
     * Each selection map is created once in process, and the same instance is passed to
     * showGridCheckBoxPop every time that field's popup opens. Whatever the popup stores in it
     * therefore lasts for the life of the activity.
     */
    private HashMap<Integer, Boolean> txqkCheckState;//通讯情况
    private HashMap<Integer, Boolean> wlqkCheckState;//网络情况
    private HashMap<Integer, Boolean> zwhjCheckState;//周围环境

    @Override
    protected void loadLayout() {
        // Initializes the Baidu map SDK with the application context before the layout is
        // inflated.
        SDKInitializer.initialize(getApplicationContext());
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_third, null, false);
        setContentView(parentView);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_fabutudixinxi_third_iv_back);
        mFbxz = findViewById(R.id.activity_fabutudixinxi_third_btn_fbxz);
        mGstj = findViewById(R.id.activity_fabutudixinxi_third_btn_gstj);
        mGdtj = findViewById(R.id.activity_fabutudixinxi_third_btn_gdtj);
        mGqtj = findViewById(R.id.activity_fabutudixinxi_third_btn_gqtj);
        mTxqk = findViewById(R.id.activity_fabutudixinxi_third_btn_txqk);
        mWlqk = findViewById(R.id.activity_fabutudixinxi_third_btn_wlqk);
        mZwhj = findViewById(R.id.activity_fabutudixinxi_third_btn_zwhj);
        mJtqk = findViewById(R.id.activity_fabutudixinxi_third_btn_jtqk);
        mMinzu = findViewById(R.id.activity_fabutudixinxi_third_btn_minzu);
        mSubmit = (Button) findViewById(R.id.activity_fabutudixinxi_third_btn_submit);

        mGstjText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_gstj);
        mGdtjText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_gdtj);
        mGqtjText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_gqtj);
        mTxqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_txqk);
        mWlqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_wlqk);
        mZwhjText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_zwhj);
        mJtqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_jtqk);
        mMinzuText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_minzu);

        mName = (EditText) findViewById(R.id.activity_fabutudixinxi_third_et_name);
        mAge = (EditText) findViewById(R.id.activity_fabutudixinxi_third_et_age);
        mPhone = (EditText) findViewById(R.id.activity_fabutudixinxi_third_et_pnone);
        mTdms = (EditText) findViewById(R.id.activity_fabutudixinxi_third_et_tdms);

        mSexRg = (RadioGroup) findViewById(R.id.activity_fabutudixinxi_third_rg_sex);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mFbxz.setOnClickListener(this);
        mGstj.setOnClickListener(this);
        mGdtj.setOnClickListener(this);
        mGqtj.setOnClickListener(this);
        mTxqk.setOnClickListener(this);
        mWlqk.setOnClickListener(this);
        mZwhj.setOnClickListener(this);
        mJtqk.setOnClickListener(this);
        mMinzu.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // Maps the radio group to the sex codes: the "nan" button gives "1" and any other checked
        // id gives "2".
        mSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.activity_fabutudixinxi_third_rbtn_sex_nan) {
                    sex = "1";
                }else {
                    sex = "2";
                }
            }
        });
    }

    @Override
    protected void process() {
        // process creates the entity and the four selection maps; onClick and checkDataIsFull
        // dereference them, so they must exist before any click is handled.
        _id = dbOperate.queryCurrentInsertId();
        entity = new TudiXinxiEntity();
        txqkCheckState = new HashMap<Integer, Boolean>();
        wlqkCheckState = new HashMap<Integer, Boolean>();
        zwhjCheckState = new HashMap<Integer, Boolean>();
        jtqkCheckState = new HashMap<Integer, Boolean>();
        firstType = getIntent().getStringExtra("tudi_first_type");
        secondType = getIntent().getStringExtra("tudi_second_type");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fabutudixinxi_third_iv_back:
                onBackPressed();
                break;
            case R.id.activity_fabutudixinxi_third_btn_fbxz://发布须知
                Intent intent1 = new Intent(FabuTudiXinxiThirdActivity.this, TongyongActivity.class);
                intent1.putExtra("toolbar_title", "发布须知");
                intent1.putExtra("intro_string", "发布须知：\n" +
                        "\n" +
                        "1、土地信息要求：\n" +
                        "一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n" +
                        "二手地源：需以企业为单位收集，并确认无纠纷。\n" +
                        "2、发布要求：\n" +
                        "A、至少保证地块有五张以上照片；\n" +
                        "B、土地信息尽量详细，越详细审核越容易通过；\n" +
                        "C、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n" +
                        "3、虚假信息的界定：\n" +
                        "虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");

                startActivity(intent1);
                break;
            case R.id.activity_fabutudixinxi_third_btn_gstj://供水条件
                // Single-choice popups show an option list from StaticData and write the chosen
                // text into the given TextView; checkDataIsFull later reads that TextView.
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiThirdActivity.this, parentView, StaticData.GONGSHUITIAOJIAN, mGstjText);
                break;
            case R.id.activity_fabutudixinxi_third_btn_gdtj://供电条件
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiThirdActivity.this, parentView, StaticData.GONGDIANTIAOJIAN, mGdtjText);
                break;
            case R.id.activity_fabutudixinxi_third_btn_gqtj://供气条件
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiThirdActivity.this, parentView, StaticData.GONGQITIAOJIAN, mGqtjText);
                break;
            case R.id.activity_fabutudixinxi_third_btn_txqk://通讯情况
                // Multi-choice popups also receive the field's selection map, so earlier checks
                // are available to the popup the next time it opens.
                PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiThirdActivity.this, parentView, StaticData.TONGXUNQINGKUANG, mTxqkText, txqkCheckState);
                break;
            case R.id.activity_fabutudixinxi_third_btn_wlqk://网络情况
                PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiThirdActivity.this, parentView, StaticData.WANGLUOQINGKUANG, mWlqkText, wlqkCheckState);
                break;
            case R.id.activity_fabutudixinxi_third_btn_zwhj://周围环境
                PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiThirdActivity.this, parentView, StaticData.ZHOUWEIHUANJING, mZwhjText, zwhjCheckState);
                break;
            case R.id.activity_fabutudixinxi_third_btn_jtqk://交通情况
                PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiThirdActivity.this, parentView, StaticData.JIAOTONGQINGKUANG, mJtqkText, jtqkCheckState);
                break;
            case R.id.activity_fabutudixinxi_third_btn_minzu://民族
                PopWindowUtil.showDanXuanPop(FabuTudiXinxiThirdActivity.this, parentView, StaticData.MINZU, mMinzuText);
                break;
            case R.id.activity_fabutudixinxi_third_btn_submit://发布信息
                // Nothing is saved unless every required field passes; on failure checkDataIsFull
                // has already shown the reason.
                if (checkDataIsFull()){
                    // The local row is updated before the network check, so the input is kept
                    // whether or not the upload happens.
                    dbOperate.updateThird(_id, entity);
                    // With no network the activity stops here: it shows a toast, opens the list
                    // with the unpublished radio id as check_id and finishes. The break leaves the
                    // switch early.
                    if (!mApp.checkNetworkState()) {
                        PopWindowUtil.showToast(FabuTudiXinxiThirdActivity.this, "当前网络不可用!\n信息已保存到本地");
                        Intent intent = new Intent(FabuTudiXinxiThirdActivity.this, TudixinxiActivity.class);
                        intent.putExtra("check_id", R.id.activity_tudixinxi_rbtn_unpublish);
                        startActivity(intent);
                        finish();
                        break;
                    }
                    // Re-reads the full row so that fields entered on earlier pages, such as area
                    // and coordinates, can be checked.
                    TudiXinxiEntity dbEntity = dbOperate.queryDataById(_id);
                    // If any of the area id, area level, latitude or longitude is empty, the
                    // region and marker popup is shown instead of the confirm dialog, and no
                    // upload starts from here.
                    if (checkAreaIdAndLatLngIsEmpty(dbEntity)) {
                        PopWindowUtil.showDiquAndBiaozhuPop(FabuTudiXinxiThirdActivity.this, parentView, _id, dbEntity);
                    }else {

                    // Confirm dialog; only the positive button uploads, and the negative button
                    // passes a null listener, so it just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(FabuTudiXinxiThirdActivity.this);
                    builder.setMessage("是否提交信息?");
                    builder.setTitle("发布确认");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is read again when the user confirms, so the request is
                            // built from the stored data and not from the outer entity field.
                            TudiXinxiEntity entity = dbOperate.queryDataById(_id);
                            RequestParams params = RequestParamsUtil.getPublishParams(FabuTudiXinxiThirdActivity.this, entity);
                            params.setConnectTimeout(1000 * 60 * 10);//连接超时时间为10分钟
                            // The callback's methods share the ProgressDialog created in
                            // onStarted; onError, onFinished and onSuccess dismiss it only if it
                            // is still showing.
                            x.http().post(params, new Callback.ProgressCallback<String>() {

                                private ProgressDialog dialog;

                                @Override
                                public void onCancelled(CancelledException cex) {//当主动停止访问
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {//访问错误时调用
                                    // On error the data stays in the local database; the user is
                                    // sent to the unpublished tab and this activity finishes.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    System.out.println("error--------->" + ex.getMessage());
                                    PopWindowUtil.showToast(FabuTudiXinxiThirdActivity.this, "信息发布失败,已保存到本地!");
                                    Intent intent = new Intent(FabuTudiXinxiThirdActivity.this, TudixinxiActivity.class);
                                    intent.putExtra("check_id", R.id.activity_tudixinxi_rbtn_unpublish);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onFinished() {//访问完成时调用
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onSuccess(String result) {//访问成功时调用
                                    // The response body is parsed with Gson into Qingqiujieguo,
                                    // and only its info text decides between success and failure.
                                    Qingqiujieguo q = new Gson().fromJson(result, Qingqiujieguo.class);
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    String str = q.getInfo();
                                    // Success requires an exact match with "新增成功". For example, a
                                    // reply with info "手机号错误" falls to the else branch, shows
                                    // "手机号错误\n信息已保存到本地!" and keeps the row.
                                    if ("新增成功".equals(str)) {//发布成功,从数据库中删除本地数据
                                        str = "发布成功";
                                        PopWindowUtil.showToast(FabuTudiXinxiThirdActivity.this, str);
                                        Intent intent = new Intent(FabuTudiXinxiThirdActivity.this, TudixinxiActivity.class);
                                        startActivity(intent);
                                        // The local copy is deleted only after a confirmed server
                                        // insert; the success intent carries no check_id, unlike
                                        // the failure paths.
                                        dbOperate.deleteDataById(_id);
                                        finish();
                                    } else {//提交失败
                                        str = str + "\n信息已保存到本地!";
                                        PopWindowUtil.showToast(FabuTudiXinxiThirdActivity.this, str);
                                        Intent intent = new Intent(FabuTudiXinxiThirdActivity.this, TudixinxiActivity.class);
                                        intent.putExtra("check_id", R.id.activity_tudixinxi_rbtn_unpublish);
                                        startActivity(intent);
                                        finish();
                                    }

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isDownloading) {
                                    // The byte counts are cast from long to int to fit the
                                    // ProgressDialog API.
                                    dialog.setMax((int) total);
                                    dialog.setProgress((int) current);
                                    dialog.setMessage("信息上传中，请耐心等待...");
                                }

                                @Override
                                public void onStarted() {
                                    // The dialog is created only when the request starts;
                                    // setCanceledOnTouchOutside(false) keeps a tap outside from
                                    // closing it while the upload runs.
                                    dialog = new ProgressDialog(FabuTudiXinxiThirdActivity.this);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }

                                @Override
                                public void onWaiting() {
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    AlertDialog ad = builder.create();
                    ad.show();
                    }
                }
                break;
        }
    }

    //检查数据是否输入完全
    private boolean checkDataIsFull() {

        // Returns true only if every required check passes. Checks run in a fixed order: water,
        // power, gas, telecom, network, surroundings, traffic, name, then phone. The first failure
        // shows its message and stops. Fields that passed before the failure have already been
        // written into entity.
        boolean flag = false;

        //供水条件 必输项
        if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mGstjText.getText().toString()))) {
            showToast("请选择供水条件!");
        } else {
            // Single-choice values are stored as the raw TextView text; only the emptiness test
            // uses the formatted string.
            entity.setGstj(mGstjText.getText().toString());//供水条件
            //供电条件  必输项
            if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mGdtjText.getText().toString()))) {
                showToast("请选择供电条件!");
            } else {
                entity.setGdtj(mGdtjText.getText().toString());//供电条件
                //供气条件    必输项
                if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mGqtjText.getText().toString()))) {
                    showToast("请选择供气条件!");
                } else {
                    entity.setGqtj(mGqtjText.getText().toString());//供气条件
                    //通讯情况  必输项
                    String txqk = StringFormatUtil.getFormatTextViewString(mTxqkText.getText().toString());
                    if (TextUtils.isEmpty(txqk)) {
                        showToast("请选择通讯情况!");
                    } else {
                        // Multi-choice values are passed through getFormatStringByDuoxuan before
                        // they are stored, unlike the single-choice fields above.
                        String formatTxqk = StringFormatUtil.getFormatStringByDuoxuan(txqk);
                        entity.setTxqk(formatTxqk);//通讯情况
                        //网络情况  必输项
                        String wlqk = StringFormatUtil.getFormatTextViewString(mWlqkText.getText().toString());
                        if (TextUtils.isEmpty(wlqk)) {
                            showToast("请选择网络情况!");
                        } else {
                            String formatWlqk = StringFormatUtil.getFormatStringByDuoxuan(wlqk);
                            entity.setWlqk(formatWlqk);//网络情况
                            //周边环境  必输项
                            String zwhj = StringFormatUtil.getFormatTextViewString(mZwhjText.getText().toString());
                            if (TextUtils.isEmpty(zwhj)) {
                                showToast("请选择周围环境!");
                            } else {
                                String formatZwhj = StringFormatUtil.getFormatStringByDuoxuan(zwhj);
                                entity.setZbhj(formatZwhj);//周边环境
                                //交通情况  必输项
                                String jtqk = StringFormatUtil.getFormatTextViewString(mJtqkText.getText().toString());
                                if (TextUtils.isEmpty(jtqk)) {
                                    showToast("请选择交通情况!");
                                } else {
                                    String formatJtqk = StringFormatUtil.getFormatStringByDuoxuan(jtqk);
                                    entity.setJtqk(formatJtqk);//交通情况
                                    //业主姓名  必输项
                                    String yzxm = mName.getText().toString();
                                    if (TextUtils.isEmpty(yzxm)) {
                                        showToast("请填写业主姓名!");
                                    } else {
                                        entity.setName(yzxm);
                                        //手机号码  必输项
                                        String sjhm = mPhone.getText().toString();
                                        if (TextUtils.isEmpty(sjhm)) {
                                            showToast("请填写手机号码!");
                                        } else {
                                            // An empty phone and a phone rejected by
                                            // JtbDataUtil.isMobileNO get different messages; only
                                            // a number that passes both checks is stored.
                                            if (!JtbDataUtil.isMobileNO(sjhm)) {
                                                showToast("请填写正确的手机号码!");
                                            } else {
                                                entity.setMobile(sjhm);
                                                //民族
                                                String minzu = StringFormatUtil.getFormatTextViewString(mMinzuText.getText().toString());
                                                // Ethnicity, sex, age and description are stored
                                                // without any check, so they may be empty strings.
                                                entity.setNation(minzu);
                                                //性别
                                                entity.setSex(sex);
                                                //年龄
                                                String age = mAge.getText().toString();
                                                entity.setAge(age);
                                                //土地描述 可以不输  但是要保存到数据库中
                                                String tdms = mTdms.getText().toString();
                                                entity.setContent(tdms);

                                                // Reached only after all nested checks have passed.
                                                flag = true;

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        return flag;
    }

    //    判断区域ID 和 经纬度是否存在
    private boolean checkAreaIdAndLatLngIsEmpty(TudiXinxiEntity entity) {
        // Returns true when any of the four location fields is empty. For example, an area id of
        // "12" with an empty lat still returns true.
        return TextUtils.isEmpty(entity.getAreaid()) || TextUtils.isEmpty(entity.getArealevel()) || TextUtils.isEmpty(entity.getLat()) || TextUtils.isEmpty(entity.getLng());
    }

    private void showToast(String s) {
        // Builds the toast once with LENGTH_LONG; later calls only change its text and show it
        // again.
        if (toast == null) {
            toast = Toast.makeText(FabuTudiXinxiThirdActivity.this, s, Toast.LENGTH_LONG);
        } else {
            toast.setText(s);
        }
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("发布信息第三页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd("发布信息第三页");
        MobclickAgent.onPause(this);
    }
}
