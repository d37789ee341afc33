/*
 * Shows a web page whose address arrives in the "web_url" intent extra and mirrors the page's
 * title into the header. BaseActivity calls loadLayout, initView and setAllClick before process,
 * so the WebView and title view already exist when process configures and loads them. The back
 * button finishes the activity.
 */
package com.torravo.cg.jutubao.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;

/**
 * @function 网页页面，加载 "web_url" 传入的地址
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    // 返回按钮
    private View mBack;
    // 标题，显示网页标题
    private TextView mTitle;
    private WebView mWebView;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_webview_iv_back);
        mTitle = (TextView) findViewById(R.id.activity_webview_tv_title);
        mWebView = (WebView) findViewById(R.id.activity_webview_webview);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
    }

    @Override
    protected void process() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页面打开
        mWebView.setWebViewClient(new WebViewClient());
        // Fires whenever the loaded page reports a title, so following a link inside the view
        // replaces the header text too.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }
        });
        String url = getIntent().getStringExtra("web_url");
        // Without the extra nothing is loaded and the view stays empty.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_webview_iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
