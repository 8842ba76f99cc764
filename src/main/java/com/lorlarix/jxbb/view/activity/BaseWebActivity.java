package com.lorlarix.jxbb.view.activity;

import android.webkit.WebView;

import butterknife.BindView;

import com.lorlarix.jxbb.R;

/**
 * Screen with a single WebView that shows HTML passed in as a string.
 */
public abstract class BaseWebActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_base_web;
    }

    public void setRichContent(String html) {
        // A null base URL leaves relative links and resources in the HTML without a base to
        // resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
