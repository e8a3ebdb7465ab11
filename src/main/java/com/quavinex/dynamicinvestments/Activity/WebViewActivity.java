/*
 * Shows one address in a JavaScript-enabled WebView, with the address supplied by link().
 */
package com.quavinex.dynamicinvestments.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavinex.dynamicinvestments.R;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load in this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(link());
    }

    // callers put their one link under a key of their own
    protected String link() {
        // The value under the first key in the extras set is returned.
        Bundle extras = getIntent().getExtras();
        return extras.getString(extras.keySet().iterator().next());
    }
}
