package com.raldador.bjly.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raldador.bjly.R;

/**
 * Shows one web page (user agreement, privacy policy) under a title bar with a back button. The
 * page comes from the extra "PageUrl", the title from "PageTitle".
 */
public class WebComActivity extends BaseActivity {
    String pageUrl;
    String pageTitle;
    WebView webView;

    @Override
    public int getContentId() {
        return R.layout.activity_web_com;
    }

    @Override
    public void initViewBefore() {
        pageUrl = getIntent().getStringExtra("PageUrl");
        pageTitle = getIntent().getStringExtra("PageTitle");
    }

    @Override
    public void initView() {
        findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(pageTitle);
        webView = findViewById(R.id.webView);
        // Links inside the page open in this view, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        }
    }
}
