/*
 * Shows a full-screen, portrait-only splash ad. On creation it takes the ad object held in AdCache
 * and, if it is a SplashAdRenderer, has the renderer draw into the splash container with this
 * activity as its countdown listener. The renderer calls onCountDownTimerFinish when its countdown
 * ends, when the skip view is tapped or when the ad is clicked, and the activity then finishes.
 * onDestroy destroys the renderer.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.base.BaseActivity;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache.AdCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class ColumbusAppOpenActivity extends BaseActivity implements SplashAdRenderer.CountDownFinishListener {

    private final static String TAG = "ColumbusAppOpenActivity";
    private ViewGroup mContainer;
    private SplashAdRenderer mSplashAdRenderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.columbus_activity_splash);

        mContainer = this.findViewById(R.id.splash_ad_container);
        // If the cache holds nothing or holds something other than a SplashAdRenderer, the layout
        // stays empty and mSplashAdRenderer stays null, so onDestroy skips the destroy call.
        Object object = AdCache.getAd();
        if (object instanceof SplashAdRenderer) {
            mSplashAdRenderer = (SplashAdRenderer) object;
            MLog.e(TAG, "onCreate " + mContainer);
            mSplashAdRenderer.show(mContainer, this);
        }
    }

    @Override
    protected void onDestroy() {
        MLog.d(TAG, "onDestroy");
        super.onDestroy();
        if (mSplashAdRenderer != null) {
            mSplashAdRenderer.destroy();
            mSplashAdRenderer = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // These flags are applied again on every focus change, so the status and navigation bars
        // are hidden again after the window regains focus.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onCountDownTimerFinish() {
        MLog.d(TAG, "onCountDownTimerFinish");
        finish();
    }
}
