package com.lorlatec.wuye.app.personage_centre.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;

/**
 * 公司官网. Shows the company website; links open inside the page, and back goes back in the
 * page's history before it closes the screen.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(R.string.official_website);
        webView = findView(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.official_website_url));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
