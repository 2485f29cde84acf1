/*
 * Shows, in a full-screen activity with no title bar, the page named by the "url" intent extra,
 * using a WebView with JavaScript and DOM storage turned on. Five seconds after creation a SKIP
 * label appears that finishes the activity. The back key is swallowed, and
 * ColumbusAdapter.onIsAdClosed is called when the activity is destroyed.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ColumbusWebViewAdActivity extends Activity {

    private static final String TAG = "ColumbusWebViewAdActivity";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");

        // A missing or empty url finishes the activity at once. onDestroy still runs and calls
        // onIsAdClosed, with webView still null.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        // requestWindowFeature has to be called before setContentView below; calling it afterwards
        // makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The AppCache that setAppCacheEnabled switched on is gone (API 33+); the page is cached over HTTP.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.loadUrl(url);
        setContentView(webView);

        // Show a skip button after a delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                final TextView textView = new TextView(ColumbusWebViewAdActivity.this);
                textView.setText("SKIP");
                textView.setTextColor(Color.DKGRAY);
                textView.setTextSize(20);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.TOP | Gravity.START;
                layoutParams.setMargins(50, 50, 50, 0);
                ((FrameLayout) getWindow().getDecorView()).addView(textView, layoutParams);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

            }
        }, 5 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close notice is sent whether or not a page was ever loaded, and before the WebView
        // is destroyed.
        ColumbusAdapter.onIsAdClosed();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for BACK, which consumes the key so back never closes the ad. Every other
        // key returns false without calling super.
        return KeyEvent.KEYCODE_BACK == keyCode;
    }
}
