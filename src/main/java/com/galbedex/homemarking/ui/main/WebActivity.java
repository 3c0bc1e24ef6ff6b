/*
 * Shows a web page inside the app, using the address from the url extra or, failing that, a fixed
 * default. Links clicked in the page open in the same WebView, and the back key steps back through
 * the page history before it closes the screen. The WebView is destroyed when the screen goes
 * away.
 */
package com.galbedex.homemarking.ui.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galbedex.homemarking.R;

public class WebActivity extends AppCompatActivity {
    private WebView webView;
    private Intent intent;
    private String defaultUrl = "http://www.baidu.com/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initViews();
    }

    private void initViews() {
        webView = findViewById(R.id.webView);
        TextView title = findViewById(R.id.base_title);
        title.setText("");
        findViewById(R.id.base_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intent = getIntent();
        loadPage();
    }

    private void loadPage() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The WebView's layer is drawn in software rather than with hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        String url = defaultUrl;
        // A missing or empty url extra keeps the default address.
        if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            url = intent.getStringExtra("url");
        }
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            // Passes each request through unchanged; the annotation marks it for Lollipop and
            // later, where this overload exists.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the new url here and returning true keeps the navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to the previous page while history exists; otherwise the view is torn down and
        // the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回上一页面
                return true;
            } else {
                if (webView != null) {
                    webView.removeAllViews();
                    webView.destroy();
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
