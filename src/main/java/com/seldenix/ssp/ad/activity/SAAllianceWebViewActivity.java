/*
 * Opens the landing page URL from the ad data extra in a WebView and shows the page's title in the
 * header, with back and close controls. Missing ad data or an empty URL finishes the page at once.
 * Back steps through the WebView history before leaving, and onDestroy destroys the WebView.
 */
package com.seldenix.ssp.ad.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;

/**
 * 直投广告的 H5 落地页：打开素材的 ldp，页面内链接在本页打开，非 http 链接交给系统。
 */
public class SAAllianceWebViewActivity extends Activity {
    private WebView mWebView = null;
    private TextView mTitleTv = null;
    private SAAllianceAdData mAdData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nmssp_web_view);
        mWebView = findViewById(R.id.wv_nm_land_page);
        mTitleTv = findViewById(R.id.tv_nm_web_title);
        findViewById(R.id.tv_nm_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the header button also steps back through page
                // history first.
                onBackPressed();
            }
        });
        findViewById(R.id.tv_nm_web_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once, whatever history the WebView holds.
                finish();
            }
        });

        mAdData = (SAAllianceAdData) getIntent().getSerializableExtra(SAAllianceAdConstant.EXTRA_NAME_LAND_PAGE_AD_DATA);
        String url = (mAdData == null || mAdData.getMaterial() == null) ? null : mAdData.getMaterial().getLdp();
        LogX.d(this, "land page: " + url);
        // TextUtils.isEmpty covers both a null and an empty URL, so the WebView is never set up
        // for either.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleTv.setText(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself, inside this
                // page.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    // Other schemes go to the system as a view intent; if nothing can open them,
                    // the error is logged and the page stays put.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogX.d(SAAllianceWebViewActivity.this, "can not open " + url + ": " + e);
                }
                // Returning true stops the WebView from trying to load a scheme it was not given.
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
