/*
 * Loads the site at ApiUrls.baseUrl into a WebView on a titled screen.
 */
package com.lorlatec.wuye.app.personage_centre.setting;

import api.ApiUrls;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;

/**
 * 公司官网. Shows the company website, at the app's server address, inside the screen.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(R.string.official_website);
        WebView webView = findView(R.id.webView);
        // With a plain WebViewClient set, the links followed load inside this WebView instead of
        // being handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiUrls.baseUrl);
    }
}
