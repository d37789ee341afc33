/*
 * Checks a six-digit authorization number against the server and shows one of three panels in a
 * bottom container: help, a success card, or an error notice. Each panel is inflated on first use,
 * added to mBottomView once and afterwards only shown or hidden, and showing one panel hides the
 * other two. queryAuthorization prefixes the input, posts it through xUtils behind a progress
 * dialog, and picks the success or error panel when the request finishes. Bitmaps come from the
 * shared BitmapCache, which is cleared in onDestroy.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.AuthorizationEntity;
import com.torravo.cg.jutubao.custom.CircleImageView;
import com.torravo.cg.jutubao.switchlayout.BitmapCache;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

//查询授权界面
public class QueryAuthorizationActivity extends BaseActivity implements View.OnClickListener{

    private View mBack;
    private View mHelp;
    private View mQuery;
    /**
     * The three panels stay null until first shown, so every show method null-checks the other
     * two.
     */
    private View mSuccessView;
    private View mErrorView;
    private View mHelpView;
    private LinearLayout mBottomView;
    private EditText mNumber;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Built in process and used for the portrait on the success card.
     */
    private ImageOptions options;
    /**
     * A shared instance from getInstance; onDestroy clears it.
     */
    BitmapCache bitmapCache = BitmapCache.getInstance();

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_query_authorization);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_query_authorization_iv_back);
        mHelp = findViewById(R.id.activity_query_authorization_btn_help);
        mQuery = findViewById(R.id.activity_query_authorization_btn_query);
        mNumber = (EditText) findViewById(R.id.activity_query_authorization_et_number);
        mBottomView = (LinearLayout) findViewById(R.id.activity_query_authorization_bottom);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mHelp.setOnClickListener(this);
        mQuery.setOnClickListener(this);
    }

    /**
     * The portrait is requested at 120 dp square, and the default portrait is used both while
     * loading and on failure.
     */
    @Override
    protected void process() {
        mContext = QueryAuthorizationActivity.this;
        inflater = LayoutInflater.from(this);
        options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.portrait_default)
                .setFailureDrawableId(R.drawable.portrait_default)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_query_authorization_iv_back:
                finish();
                break;
            case R.id.activity_query_authorization_btn_query:
                // The query runs only with a network; otherwise only a toast is shown.
                if(mApp.checkNetworkState()) {
                    queryAuthorization();
                }else{
                    PopWindowUtil.showNoNetworkToast(this);
                }
                break;
            case R.id.activity_query_authorization_btn_help:
                showHelpView();
                break;
            default:
                break;
        }
    }

    /**
     * The first call inflates the help panel with no parent and adds it to the bottom container;
     * later calls only change visibility.
     */
    private void showHelpView() {
        if(mHelpView == null) {
            mHelpView = inflater.inflate(R.layout.item_query_authorization_bottom_help, null);
            ImageView imageView = (ImageView) mHelpView.findViewById(R.id.item_query_authorization_bottom_help_image);
            imageView.setImageBitmap(bitmapCache.getBitmap(R.drawable.pic_bianma_help, this));
            mBottomView.addView(mHelpView);
        }
        //显示帮助View
        mHelpView.setVisibility(View.VISIBLE);
        //隐藏其它View
        if(mSuccessView != null) {
            mSuccessView.setVisibility(View.GONE);
        }
        if(mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void queryAuthorization() {
        String str = mNumber.getText().toString();
        //验证数字的长度是否有误
        if(str.length() != 6) {
            PopWindowUtil.showThostCenter(this, "你输入的授权格式有误，请核对后输入。");
        }else{
            // For example, "123456" is sent as "JTB-PTR-123456".
            final String number = "JTB-PTR-" + str;
            RequestParams params = RequestParamsUtil.getAuthorizationParams(number);
            // The progress dialog is dismissed at the end of onFinished.
            PopWindowUtil.showProgress(this);
            x.http().post(params, new Callback.CacheCallback<String>() {
                private String result;
                private boolean isError = false;
                // Returning false keeps the network request running; the cached body stays in
                // result until onSuccess replaces it.
                @Override
                public boolean onCache(String result) {
                    this.result = result;
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    this.result = result;
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    isError = true;
                    if(ex instanceof HttpException) {
                        PopWindowUtil.showToast(mContext, "网络错误");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {}

                // An error or a missing body shows the error panel. A JSON parse failure leaves
                // entity null and leads to the same panel. Only status 1 fills the success card.
                @Override
                public void onFinished() {
                    if(isError || result == null) {
                        showErrorView();
                    }else{
                        AuthorizationEntity entity = null;
                        try {
                            entity = new Gson().fromJson(result, AuthorizationEntity.class);
                        } catch (JsonParseException e) {
                            entity = null;
                        }
                        if(entity != null && entity.getStatus() == 1) {//1代表授权码正确
                            showSuccessView(entity.getData());
                        }else{//授权码错误
                            showErrorView();
                        }
                    }
                    PopWindowUtil.dismissProgress();
                }
            });
        }
    }

    /**
     * On the first call the card is inflated, its child views are saved in a holder stored as the
     * view's tag, and the card is added to the container. Later calls read the holder back from
     * the tag and only rebind the data.
     */
    private void showSuccessView(AuthorizationEntity.DataEntity entity) {
        SuccessViewHolder holder;
        if(mSuccessView == null) {
            mSuccessView = inflater.inflate(R.layout.item_query_authorization_bottom_success, null);
            holder = new SuccessViewHolder();
            holder.portrait = (CircleImageView) mSuccessView.findViewById(R.id.item_query_authorization_bottom_success_portrait);
            holder.name =     (TextView) mSuccessView.findViewById(R.id.item_query_authorization_bottom_success_name);
            holder.sex =      (ImageView) mSuccessView.findViewById(R.id.item_query_authorization_bottom_success_sex);
            holder.phone =    (TextView) mSuccessView.findViewById(R.id.item_query_authorization_bottom_success_phone);
            holder.area =     (TextView) mSuccessView.findViewById(R.id.item_query_authorization_bottom_success_area);
            holder.date =     (TextView) mSuccessView.findViewById(R.id.item_query_authorization_bottom_success_date);
            holder.code =     (TextView) mSuccessView.findViewById(R.id.item_query_authorization_bottom_success_code);
            mSuccessView.setTag(holder);
            mBottomView.addView(mSuccessView);
        }else{
            holder = (SuccessViewHolder) mSuccessView.getTag();
        }
        //绑定头像
        x.image().bind(holder.portrait, entity.getPic(), options);
        holder.name.setText(entity.getTruename());
        // Writing "1".equals keeps a null sex from throwing. Any value other than "1", including
        // null, gets the second icon.
        if("1".equals(entity.getSex())) {
            holder.sex.setImageResource(R.drawable.icon_sex_nan);
        }else{
            holder.sex.setImageResource(R.drawable.icon_sex_nv);
        }
        holder.phone.setText(entity.getUsername());
        holder.area.setText(entity.getAreaname());
        holder.date.setText(entity.getAuthorize_time());
        holder.code.setText(entity.getAuthorize_code());
        //显示成功View
        mSuccessView.setVisibility(View.VISIBLE);
        //隐藏其它View
        if(mHelpView != null) {
            mHelpView.setVisibility(View.GONE);
        }
        if(mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Built once: the layout's text is recolored and the error image is set from the cache before
     * the panel is added. Later calls only toggle visibility.
     */
    private void showErrorView() {
        if(mErrorView == null) {
            mErrorView = inflater.inflate(R.layout.item_query_authorization_bottom_error, null);
            TextView textView = (TextView) mErrorView.findViewById(R.id.item_query_authorization_bottom_error_text);
            SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(android.R.color.holo_blue_light));
            // Characters 29 through 38 (end exclusive at 39) turn blue. The layout text must be at
            // least 39 characters long, or setSpan throws IndexOutOfBoundsException.
            builder.setSpan(blueSpan, 29, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
            ImageView imageView = (ImageView) mErrorView.findViewById(R.id.item_query_authorization_bottom_error_image);
            imageView.setImageBitmap(bitmapCache.getBitmap(R.drawable.pic_bianma_error, this));
            mBottomView.addView(mErrorView);
        }
        //显示错误View
        mErrorView.setVisibility(View.VISIBLE);
        //隐藏其它View
        if(mHelpView != null) {
            mHelpView.setVisibility(View.GONE);
        }
        if(mSuccessView != null) {
            mSuccessView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches all panels and empties the shared bitmap cache when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBottomView.removeAllViews();
        bitmapCache.clearCache();
        finish();
    }

    /**
     * Holds the success card's child views so that repeat queries skip the findViewById calls.
     */
    class SuccessViewHolder {
        CircleImageView portrait;
        TextView name;
        ImageView sex;
        TextView phone;
        TextView area;
        TextView date;
        TextView code;
    }
}
