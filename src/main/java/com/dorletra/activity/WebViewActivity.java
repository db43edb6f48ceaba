/*
 * Loads one address into an embedded WebView and keeps navigation inside it. onCreate wires the
 * toolbar's up arrow to onBackPressed and installs a WebViewClient that shows the progress bar
 * from each page start to its finish. It then loads the "url" extra. onBackPressed steps back
 * through the WebView's own history and leaves the activity only once there is no earlier page.
 */
package com.dorletra.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;

/**
 * Shows one web page in the app. The address comes in the "url" extra (HelpMaterialActivity).
 */
public class WebViewActivity extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_webview);
        webView = (WebView) findViewById(R.id.webview);
        // Scripts on loaded pages are allowed to run, so pages that build their content in
        // JavaScript can render.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links on the page open in this view rather than in the browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each navigation, link taps included, gets its own start and finish call, so the
                // bar reappears for every new page.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        // Without the extra nothing is loaded and the view stays blank.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar arrow ends up here too, so both back paths walk the page history before
        // closing the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
