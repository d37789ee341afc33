/*
 * Shows the user's profile panel: name, masked phone, portrait and partner status, with a grid of
 * entries that open other screens. The overridden hooks inflate the layout, look up and wire the
 * views, and take the preferences, location callback and push agent from the host, which must be
 * MainActivity because every access casts to it. Each onResume fills the header from a login
 * entity on the activity's intent, or else from shared preferences, refreshes isLogin, and sends
 * up to three xUtils POST requests: partner status text, visibility of the signed entry, and push
 * tagging. isLogin, uid and isSignedOpen are shared between these hooks, the click handler and the
 * async callbacks.
 */
package com.torravo.cg.jutubao.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.AboutUsActivity;
import com.torravo.cg.jutubao.activity.LoginActivity;
import com.torravo.cg.jutubao.activity.MessageActivity;
import com.torravo.cg.jutubao.activity.MyOrderActivity;
import com.torravo.cg.jutubao.activity.PersonalInfoActivity;
import com.torravo.cg.jutubao.activity.SettingActivity;
import com.torravo.cg.jutubao.activity.ShenqingxieyiActivity;
import com.torravo.cg.jutubao.activity.SignedActivity;
import com.torravo.cg.jutubao.activity.TudixinxiActivity;
import com.torravo.cg.jutubao.activity.WalletActivity;
import com.torravo.cg.jutubao.activity.WodedaikuanActivity;
import com.torravo.cg.jutubao.activity.WodeweituoActivity;
import com.torravo.cg.jutubao.base.BaseFragment;
import com.torravo.cg.jutubao.bean.LoginEntity;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.bean.UserTypeEntity;
import com.torravo.cg.jutubao.custom.CircleImageView;
import com.torravo.cg.jutubao.util.JtbDataUtil;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView mPortrait;
    private TextView mNickname;
    private TextView mPhone;
    /**
     * Entry rows, each dispatched by view id in onClick; every one except about and call requires
     * isLogin.
     */
    private LinearLayout mTdxx, mWdwt, mWddk, mWdyy, mQianbao, mCwjjr, mXxzx, mSetting, mAbout,
            mCall;
    private Button mLogin;
    /**
     * mSigned is hidden until the open-activity request reports status "1".
     */
    private View mBadge, mSigned;
    /**
     * Partner status label, written by both getUserType and getUserTypeForText.
     */
    private TextView mType;
    /**
     * Built once in process and reused for both portrait binds in onResume.
     */
    private ImageOptions options;
    /**
     * Read from sp_islogin in process and again on every resume; gates every click target except
     * login, about and call.
     */
    boolean isLogin = false;

    private BDLocation myloc;

    private static String LOG_TAG = "MineFragment";
    private static int LOGIN_CODE = 110;
    /**
     * Taken from MainActivity in process; AddAliasTask and AddTagTask call it on background
     * threads, so process must have run before addTagAndAlias.
     */
    private PushAgent mPushAgent;

    /**
     * Reread from sp_uid before each request; holds the literal string "default" when nothing is
     * stored.
     */
    private String uid;

    /**
     * Latches true once the server reports the signed activity open; this class never sets it back
     * to false, so later resumes show the entry without asking again.
     */
    private boolean isSignedOpen = false;

    @Override
    protected View loadLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        mSigned = view.findViewById(R.id.fragment_mine_btn_signed);
        mPortrait = (CircleImageView) view.findViewById(R.id.fragment_mine_portrait);
        mNickname = (TextView) view.findViewById(R.id.fragment_mine_tv_nickname);
        mPhone = (TextView) view.findViewById(R.id.fragment_mine_tv_phone);
        mLogin = (Button) view.findViewById(R.id.fragment_mine_btn_login);

        mTdxx = (LinearLayout) view.findViewById(R.id.fragment_mine_ll_btn_tdxx);
        mWdwt = (LinearLayout) view.findViewById(R.id.fragment_mine_ll_btn_wdwt);
        mWddk = (LinearLayout) view.findViewById(R.id.fragment_mine_ll_btn_wddk);
        mWdyy = (LinearLayout) view.findViewById(R.id.fragment_mine_ll_btn_wdyy);
        mQianbao = (LinearLayout) view.findViewById(R.id.fragment_mine_ll_btn_qianbao);
        mCwjjr = (LinearLayout) view.findViewById(R.id.fragment_mine_ll_btn_hhrjh);
        mXxzx = (LinearLayout) view.findViewById(R.id.fragment_mine_ll_btn_xxzx);
        mSetting = (LinearLayout) view.findViewById(R.id.fragment_mine_ll_btn_setting);
        mAbout = (LinearLayout) view.findViewById(R.id.fragment_mine_ll_btn_about);
        mCall = (LinearLayout) view.findViewById(R.id.fragment_mine_ll_btn_call);

        mBadge = view.findViewById(R.id.fragment_mine_tv_xxzx_badge);
        mType = (TextView) view.findViewById(R.id.fragment_mine_tv_type);
    }

    @Override
    protected void setAllClick() {
        mSigned.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mPortrait.setOnClickListener(this);
        mTdxx.setOnClickListener(this);
        mWdwt.setOnClickListener(this);
        mWddk.setOnClickListener(this);
        mWdyy.setOnClickListener(this);
        mQianbao.setOnClickListener(this);
        mCwjjr.setOnClickListener(this);
        mXxzx.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mCall.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // Portraits are decoded at 120dp square and shown with center crop; the default portrait
        // drawable covers both loading and failure.
        options = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.portrait_default)
                .setFailureDrawableId(R.drawable.portrait_default).build();

        // Only an initial value; onResume reads the flag again so a login finished on another
        // screen is picked up.
        isLogin = ((MainActivity) getActivity()).sp.getBoolean("sp_islogin", false);

        ((MainActivity) getActivity()).setmMineLocationListener(new MainActivity.OnFinishLocationListener() {

            @Override
            public void setLocation(BDLocation location) {
                // Null fixes are dropped, so myloc keeps the last non-null location.
                if (location != null) {
                    myloc = location;
                }
            }
        });

        mPushAgent = ((MainActivity) getActivity()).mPushAgent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_mine_btn_signed:
                if (isLogin) {
                    Intent intentSigned = new Intent(getActivity(), SignedActivity.class);
                    startActivity(intentSigned);
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "请登录后操作!");
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.fragment_mine_portrait:
                if (isLogin) {
                    Intent intentGRZL = new Intent(getActivity(), PersonalInfoActivity.class);
                    startActivity(intentGRZL);
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "请登录后操作!");
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            // The login button needs no check; showLogin only makes it visible while logged out.
            case R.id.fragment_mine_btn_login:
                Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                startActivity(intentLogin);
                break;
            case R.id.fragment_mine_ll_btn_tdxx:
                if (isLogin) {
                    Intent intentTudi = new Intent(getActivity(), TudixinxiActivity.class);
                    startActivity(intentTudi);
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "请登录后操作!");
                    Intent intentLogin1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin1);
                }
                break;
            case R.id.fragment_mine_ll_btn_wdwt:
                if (isLogin) {
                    Intent intentWdwt = new Intent(getActivity(), WodeweituoActivity.class);
                    startActivity(intentWdwt);
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "请登录后操作!");
                    Intent intentLogin2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin2);
                }
                break;
            case R.id.fragment_mine_ll_btn_wddk:
                if (isLogin) {
                    Intent intentWddk = new Intent(getActivity(), WodedaikuanActivity.class);
                    startActivity(intentWddk);
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "请登录后操作!");
                    Intent intentLogin3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin3);
                }
                break;
            case R.id.fragment_mine_ll_btn_wdyy:
                if (isLogin) {
                    Intent intentWdyy = new Intent(getActivity(), MyOrderActivity.class);
                    startActivity(intentWdyy);
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "请登录后操作!");
                    Intent intentLogin4 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin4);
                }
                break;
            case R.id.fragment_mine_ll_btn_qianbao:
                if (isLogin) {
                    Intent intentQianbao = new Intent(getActivity(), WalletActivity.class);
                    startActivity(intentQianbao);
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "请登录后操作!");
                    Intent intentLogin5 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin5);
                }
                break;
            case R.id.fragment_mine_ll_btn_hhrjh:
                if (isLogin) {
                    // No network means only a toast; no request is sent and no dialog appears.
                    if (mApp.checkNetworkState()) {
                        getUserType();
                    } else {
                        PopWindowUtil.showNoNetworkToast(getActivity());
                    }
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "请登录后操作!");
                    Intent intentLogin6 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin6);
                }
                break;
            case R.id.fragment_mine_ll_btn_xxzx:
                if (isLogin) {
                    Intent intentXxzx = new Intent(getActivity(), MessageActivity.class);
                    startActivity(intentXxzx);
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "请登录后操作!");
                    Intent intentLogin7 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin7);
                }
                break;
            case R.id.fragment_mine_ll_btn_setting:
                if (isLogin) {
                    Intent intentSetting = new Intent(getActivity(), SettingActivity.class);
                    // setFlags replaces any flags already on the intent, leaving only NEW_TASK for
                    // the settings screen.
                    intentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentSetting);
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "请登录后操作!");
                    Intent intentLogin8 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin8);
                }
                break;
            case R.id.fragment_mine_ll_btn_about:
                // About opens without a login check.
                Intent intentAbout = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.fragment_mine_ll_btn_call:
                Uri uri = Uri.parse("tel:400-000-0000");
                // ACTION_CALL dials immediately without the dialer confirming, and it needs the
                // CALL_PHONE permission; without it the dialer is opened instead.
                Intent intentCall = new Intent(Intent.ACTION_CALL, uri);
                try {
                    startActivity(intentCall);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, uri));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Swaps the login button against the name and phone views, so it must run after isLogin is
     * refreshed, as onResume does.
     */
    private void showLogin() {
        if (isLogin) {
            mLogin.setVisibility(View.GONE);
            mNickname.setVisibility(View.VISIBLE);
            mPhone.setVisibility(View.VISIBLE);
        } else {
            mLogin.setVisibility(View.VISIBLE);
            mNickname.setVisibility(View.GONE);
            mPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when the partner entry is tapped; unlike getUserTypeForText it shows a progress
     * dialog and can navigate or toast according to the returned status.
     */
    private void getUserType() {

        uid = ((MainActivity) getActivity()).sp.getString("sp_uid", "default");

        RequestParams params = RequestParamsUtil.getUserTypeParams(uid);

        x.http().post(params, new Callback.ProgressCallback<String>() {

            // Created in onStarted and dismissed by whichever of onSuccess, onError or onFinished
            // runs first; the isShowing checks make the later dismiss calls no-ops.
            ProgressDialog dialog;

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                dialog = new ProgressDialog(getActivity());
                dialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Gson gson = new Gson();

                UserTypeEntity t = gson.fromJson(result, UserTypeEntity.class);
                // Status 0 or 4 opens the application agreement screen; 1 or 3 means review is
                // pending; 2 means already a partner.
                if (t.getStatus() == 0 || t.getStatus() == 4) {
                    Intent intentApply = new Intent(getActivity(), ShenqingxieyiActivity.class);
                    startActivity(intentApply);
                }

                if (t.getStatus() == 1 || t.getStatus() == 3) {
                    PopWindowUtil.showThostCenter(getActivity(),
                            "您提交的信息正在审核中!");
                }

                // Every status except 2 sets the not-partner label. Example: status 4 opens the
                // agreement screen and also sets 未成为合伙人.
                if (t.getStatus() == 2) {
                    PopWindowUtil.showThostCenter(getActivity(),
                            "您已是我们的合伙人，感谢您对示例网的支持!");
                    mType.setText("已成为合伙人");
                } else {
                    mType.setText("未成为合伙人");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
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

    /**
     * Silent refresh run on each resume while logged in: no dialog or navigation, only the label
     * and the stored user type.
     */
    private void getUserTypeForText() {
        uid = ((MainActivity) getActivity()).sp.getString("sp_uid", "default");

        RequestParams params = RequestParamsUtil.getUserTypeParams(uid);
        x.http().post(params, new Callback.CacheCallback<String>() {

            // Written by onCache with the cached body and by onSuccess with the network body;
            // onFinished parses whichever arrived last.
            private String result = null;

            @Override
            public boolean onCache(String result) {
                this.result = result;// 得到缓存数据, 缓存过期后不会进入这个方法.
                // 如果信任该缓存返回 true, 将不再访问网络.
                // 如果返回false, 将继续访问网络.
                return false;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Set only in onError; checked in onFinished to choose between parsing and the
            // fallback label.
            private boolean isError = false;

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isError = true;// 访问出错, 或者解析出错.
                // Only HTTP errors print their code and message; parse and other failures just set
                // the flag.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    System.out.println("ErrorCode------>" + responseCode);
                    String responseMsg = httpEx.getMessage();
                    System.out.println("Error------>" + responseMsg);
                }
            }

            // Parsing happens here, after success or error, so one place decides the label.
            // Example: a cache hit followed by a failed network call leaves isError true, so the
            // label falls back to 未成为合伙人 even though a cached body was stored.
            @Override
            public void onFinished() {
                // 访问结束时调用.
                if (!isError && result != null) {
                    Gson gson = new Gson();
                    UserTypeEntity t = gson.fromJson(result, UserTypeEntity.class);
                    if (t.getStatus() == 2) {
                        mType.setText("已成为合伙人");
                    } else {
                        mType.setText("未成为合伙人");
                    }
                    // The response can arrive after the fragment is detached; the type is written
                    // to sp_user_type only while an activity is attached.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).editor.putString("sp_user_type",
                                t.getType());
                        ((MainActivity) getActivity()).editor.commit();
                    }
                } else {
                    mType.setText("未成为合伙人");
                }

            }

            @Override
            public void onSuccess(String result) {
                this.result = result; // 接口返回的数据.
            }
        });
    }
    /**
     * Asks the server whether the signed activity is open; it sends no parameters and needs no
     * login.
     */
    private void getSignedOpenType() {

        RequestParams params = new RequestParams("http://www.landportal.example/api/user/open_activity");
        x.http().post(params, new Callback.CacheCallback<String>() {

            private String result = null;

            @Override
            public boolean onCache(String result) {
                // Returning false below means the network is still queried, and onSuccess then
                // overwrites this cached body.
                this.result = result;// 得到缓存数据, 缓存过期后不会进入这个方法.
                // 如果信任该缓存返回 true, 将不再访问网络.
                // 如果返回false, 将继续访问网络.
                return false;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            private boolean isError = false;

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isError = true;// 访问出错, 或者解析出错.

            }

            @Override
            public void onFinished() {
                // 访问结束时调用.
                if (!isError && result != null) {

                    Gson gson = new Gson();
                    Qingqiujieguo result1 = gson.fromJson(result,Qingqiujieguo.class);
                    // The constant comes first, so a null status takes the else branch and hides
                    // the entry.
                    if ("1".equals(result1.getStatus())) {
                        isSignedOpen = true;
                        mSigned.setVisibility(View.VISIBLE);
                    } else {

                        mSigned.setVisibility(View.GONE);
                    }
                } else {
                    // An error, or no body at all, hides the entry and leaves isSignedOpen false,
                    // so the next resume asks again.
                    mSigned.setVisibility(View.GONE);
                }

            }

            @Override
            public void onSuccess(String result) {
                this.result = result; // 接口返回的数据.

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 登录成功跳转到我的界面 所得到的数据
         */
        Intent intent = getActivity().getIntent();
        // Read on every resume, so as long as the activity's intent carries this extra, the header
        // comes from it and preferences are not consulted.
        LoginEntity loginEntity = (LoginEntity) intent.getParcelableExtra("login_entity");

        if (loginEntity != null) {
            // Name fallback order is nickname, then true name, then the login_yhm extra. Example:
            // an empty nickname with true name set shows the true name; with both empty and
            // login_yhm a mobile number, the number passes through getShowPhoneString first.
            if (TextUtils.isEmpty(loginEntity.getData().getNickname())) {
                if (TextUtils.isEmpty(loginEntity.getData().getTruename())) {
                    String mNickName = intent.getStringExtra("login_yhm");
                    if (JtbDataUtil.isMobileNO(mNickName)) {
                        mNickname.setText(StringFormatUtil.getShowPhoneString(mNickName));
                    } else {
                        mNickname.setText(mNickName);
                    }
                } else {
                    mNickname.setText(loginEntity.getData().getTruename());
                }
            } else {
                mNickname.setText(loginEntity.getData().getNickname());
            }

            x.image().bind(mPortrait, loginEntity.getData().getPic(), options);

            // The username is what fills the phone field; it is masked only when isMobileNO
            // accepts it.
            String phoneString = loginEntity.getData().getUsername();

            if (JtbDataUtil.isMobileNO(phoneString)) {
                mPhone.setText(StringFormatUtil.getShowPhoneString(phoneString));
            } else {
                mPhone.setText(phoneString);
            }

        } else {
            // Without an entity every value comes from preferences; a missing name shows 示例宝.
            String name = ((MainActivity) getActivity()).sp.getString("sp_username", "示例宝");
            if (JtbDataUtil.isMobileNO(name)) {
                mNickname.setText(StringFormatUtil.getShowPhoneString(name));
            } else {
                mNickname.setText(name);
            }

            String portrait = ((MainActivity) getActivity()).sp.getString("sp_portrait", "default");

            // "default" marks a missing portrait, so the bundled drawable is set directly rather
            // than through a network bind.
            if ("default".equals(portrait)) {
                mPortrait.setImageResource(R.drawable.portrait_default);
            } else {
                x.image().bind(mPortrait, portrait, options);
            }

            // A missing sp_phone gives "default", which isMobileNO does not accept, so that text
            // is shown unchanged.
            String phoneString = ((MainActivity) getActivity()).sp.getString("sp_phone", "default");

            if (JtbDataUtil.isMobileNO(phoneString)) {
                mPhone.setText(StringFormatUtil.getShowPhoneString(phoneString));
            } else {
                mPhone.setText(phoneString);
            }

        }

        // Refreshed here rather than trusted from process, because login and logout happen on
        // other screens while this fragment is paused.
        isLogin = ((MainActivity) getActivity()).sp.getBoolean("sp_islogin", false);
        showLogin();
        if (isLogin) {
            getUserTypeForText();
        }
        // Until the server has reported the entry open, it stays hidden and every resume sends the
        // request again; once the flag is latched, the entry is shown with no request.
        if(!isSignedOpen){
            mSigned.setVisibility(View.GONE);
            getSignedOpenType();
        }else {
            mSigned.setVisibility(View.VISIBLE);
        }

        // tag 的添加
        addTagAndAlias();

        // The page name matches the one in onPause, so the analytics library can pair the start
        // and end of each visit.
        MobclickAgent.onPageStart("我的"); // 手动统计页面("我的界面")
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
    }

    /**
     * Runs on every resume, logged in or not: it sets the push alias to uid with alias type "Jtb",
     * then asks for the user type and adds tags. Every failure callback is empty, so a failed
     * request adds no tag and gives no message.
     */
    private void addTagAndAlias() {
        // 用户名_别名
        uid = ((MainActivity) getActivity()).sp.getString("sp_uid", "default");
        new AddAliasTask(uid, "Jtb").execute();

        RequestParams params = RequestParamsUtil.getUserTypeParams(uid);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                UserTypeEntity t = gson.fromJson(result, UserTypeEntity.class);
                // Status 2 tags the device with the server's type string; any other status tags it
                // 个人.
                if (t.getStatus() == 2) {
                    new AddTagTask(t.getType()).execute();
                } else {
                    new AddTagTask("个人").execute();
                }
            }
        });
    }

    /**
     * Calls setAlias off the main thread; exceptions are printed and otherwise ignored, and
     * onPostExecute does nothing.
     */
    class AddAliasTask extends AsyncTask<Void, Void, Void> {

        String alias;
        String aliasType;

        public AddAliasTask(String aliasString, String aliasTypeString) {
            alias = aliasString;
            aliasType = aliasTypeString;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                mPushAgent.setAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

    }

    class AddTagTask extends AsyncTask<Void, Void, String> {
        String tagString;
        String tags[];

        public AddTagTask(String tag) {
            tagString = tag;
            // Splitting on commas turns "a,b" into two tags, a and b; a string without commas
            // gives a single tag.
            tags = tagString.split(",");
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Returns the result's string form, or "Fail" when add throws; onPostExecute
                // ignores either value.
                TagManager.Result result = mPushAgent.getTagManager().add(tags);
                return result.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Fail";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
}
