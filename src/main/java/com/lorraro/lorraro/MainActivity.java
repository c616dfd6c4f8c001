/*
 * Hosts one WebView with JavaScript, DOM storage and pinch zoom enabled, and loads a fixed start
 * page into it. MainWebViewClient receives the page callbacks and updates this activity's public
 * view fields. Pull-to-refresh reloads the page, and the back key walks back through the WebView's
 * history before it leaves the activity.
 */
package com.lorraro.lorraro;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bar.TransientBar;

import base.BaseActivity;

import app.web.ChromeClient;
import app.web.MainWebViewClient;

public class MainActivity extends BaseActivity {
    public WebView webView;
    public TextView urlAddress;
    public LinearLayout inputFields;
    public SwipeRefreshLayout swipeContainer;
    /**
     * This stays null until the first offline load error, when MainWebViewClient creates it and
     * assigns it here.
     */
    public TransientBar snackbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.web_view);
        urlAddress = findViewById(R.id.url_address);
        inputFields = findViewById(R.id.input_fields);
        swipeContainer = findViewById(R.id.swipeContainer);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // The clients are attached before loadUrl, so the first page's callbacks already reach
        // them.
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new ChromeClient());

        // Load a webpage
        String url = "https://app.tradeplace.example/";
        webView.loadUrl(url);
        // A reload goes through onPageFinished again, which stops this spinner.
        swipeContainer.setOnRefreshListener(() -> webView.reload());
        swipeContainer.setColorSchemeColors(getColor(R.color.teal));

    }

    @Override
    public final void onBackPressed() {
        // If the webview can go back, navigate back in the webview
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

}
