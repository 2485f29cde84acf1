/*
 * Exposes two JavaScript-callable methods that hide or show the ad's close button by forwarding to
 * a replaceable CloseButtonListener. JavaScript interface calls run on a WebView background thread
 * rather than the UI thread, which is why the listener field is volatile and each method reads it
 * once into a local before use.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zeus.gmc.sdk.mobileads.columbus.internal.mraid.BridgeHost;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class EnhancedMraidWebBridge {

    public static final String TAG = "EnhancedMraidWebBridge";
    private Context context;

    private volatile BridgeHost.CloseButtonListener listener;

    public EnhancedMraidWebBridge(Context context,
                                  BridgeHost.CloseButtonListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setListener(BridgeHost.CloseButtonListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏关闭按钮，供js调用
     */
    @JavascriptInterface
    public void mic_hideCloseButton() {
        if (MLog.isDebugOn()) {
            MLog.d(TAG, "mic_hideCloseButton called");
        }

        // Read once: setListener(null) on the UI thread may run between a check and a call.
        BridgeHost.CloseButtonListener listener = this.listener;
        if (listener != null) {
            listener.hideCloseButton();
        }
    }

    /**
     * 显示关闭按钮，供js调用
     */
    @JavascriptInterface
    public void mic_showCloseButton() {
        if (MLog.isDebugOn()) {
            MLog.d(TAG, "mic_showCloseButton called ");
        }

        BridgeHost.CloseButtonListener listener = this.listener;
        if (listener != null) {
            listener.showCloseButton();
        }
    }
}
