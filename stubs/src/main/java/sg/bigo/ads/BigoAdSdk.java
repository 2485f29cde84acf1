/*
 * Stand-in for the Bigo Ads SDK (4.4 API) entry: init answers on the main looper for a non-empty
 * app id and keeps the config; loads need it. The bidder token is made from the config (app id,
 * age, gender, extras) and the user's consents.
 */
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.ads.api.AdConfig;

public final class BigoAdSdk {
    private static final String TAG = "BigoAdSdk";
    private static final Map<ConsentOptions, Boolean> CONSENTS = new ConcurrentHashMap<>();
    private static volatile Context sContext;
    private static volatile AdConfig sConfig;

    public interface InitListener {
        void onInitialized();
    }

    private BigoAdSdk() {
    }

    public static String getSDKVersionName() {
        return "4.4.0";
    }

    public static boolean isInitialized() {
        return sConfig != null;
    }

    /**
     * Takes the latest config; an empty app id leaves the SDK as it was and calls no listener.
     */
    public static void initialize(Context context, final AdConfig config, final InitListener listener) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(config.getAppId())) {
                    Log.w(TAG, "initialize: empty app id");
                    return;
                }
                sContext = appContext;
                sConfig = config;
                if (listener != null) {
                    listener.onInitialized();
                }
            }
        });
    }

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
        CONSENTS.put(option, consent);
    }

    /**
     * Null until initialized.
     */
    public static String getBidderToken() {
        AdConfig config = sConfig;
        if (config == null) {
            return null;
        }
        return "bigo-token:" + config + ";gdpr=" + CONSENTS.get(ConsentOptions.GDPR) + ";ccpa="
                + CONSENTS.get(ConsentOptions.CCPA);
    }

    /**
     * The application context the SDK was initialized with, or null.
     */
    public static Context getContext() {
        return sContext;
    }
}
