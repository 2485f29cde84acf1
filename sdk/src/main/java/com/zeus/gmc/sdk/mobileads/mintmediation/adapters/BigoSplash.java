/*
 * Loads and shows Bigo SDK splash ads for the mediation layer. loadAd builds a request from the
 * instance key, an optional bid payload, user age and gender, and an optional app logo and name,
 * then starts the load on the main thread. The loaded ad is kept in mSplashAd and reported with
 * onInsReady. Either show overload checks isReady and posts the actual show to the main thread,
 * where a listener maps Bigo events to the ins callbacks. The isDestroyed flag makes every load
 * and show callback that arrives after destroy a no-op.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseSplashEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public class BigoSplash extends BaseSplashEvent {

    private final String TAG = "BigoSplash";
    /**
     * Holds the most recent loaded ad; replaced by each load and cleared by destroy or when a
     * shown ad ends.
     */
    private SplashAd mSplashAd;
    /**
     * serviceParams keys for an app logo drawable resource id and an app name passed into the
     * splash request.
     */
    private final String KEY_APP_ICON_RES = "AppIcon";
    private final String KEY_APP_NAME = "AppName";

    public int getMediation() {
        return 25;
    }

    @Override
    public void loadAd(Activity activityContext, Map<String, String> serviceParams) throws Throwable {
        super.loadAd(activityContext, serviceParams);

        if (!check(activityContext, serviceParams, "Splash")) {
            return;
        }

        // Without an activity the load stops and reports a check error instead of throwing.
        if (!check(activityContext)) {
            onInsError(
                    AdapterErrorBuilder.buildLoadCheckError(
                            "Splash",
                            mAdapterName,
                            "Activity is null"
                    )
            );
            return;
        }

        // Any earlier ad is destroyed before a new load, so at most one loaded ad is held.
        if(null != mSplashAd) {
            mSplashAd.destroy();
            mSplashAd = null;
        }

        SplashAdRequest.Builder adRequestBuilder = new SplashAdRequest.Builder()
                .withSlotId(mInstancesKey);
        // client bidding
        if (null != serviceParams && serviceParams.containsKey(BigoAdapter.PAY_LOAD)) {
            String payload = serviceParams.get(BigoAdapter.PAY_LOAD);
            if (null != payload) {
                adRequestBuilder.withBid(payload);
            }
        }
        // age
        if (mUserAge != null) {
            adRequestBuilder.withAge(mUserAge);
        }
        // gender
        if (mUserGender != null) {
            if ("male".equals(mUserGender)) {
                adRequestBuilder.withGender(2);
            } else if ("female".equals(mUserGender)) {
                adRequestBuilder.withGender(1);
            }
        }

        // app logo resource
        if(serviceParams.containsKey(KEY_APP_ICON_RES)){
            // Example: "0" parses but is skipped, so no logo is set; "abc" throws, is printed, and
            // the request goes out without a logo.
            try {
                int iconRes = Integer.parseInt(serviceParams.get(KEY_APP_ICON_RES));
                if(iconRes != 0){
                    adRequestBuilder.withAppLogo(iconRes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // app name
        if(serviceParams.containsKey(KEY_APP_NAME)){
            try {
                String appName = serviceParams.get(KEY_APP_NAME);
                if(appName != null){
                    adRequestBuilder.withAppName(appName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SplashAdRequest request = adRequestBuilder.build();
        SplashAdLoader loader = new SplashAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<SplashAd>() {
                    public void onError(AdError adError) {
                        MLog.e(TAG, "onError, adError = " + adError);
                        // After destroy, late load results are dropped without any callback.
                        if (isDestroyed) {
                            return;
                        }
                        onInsError(
                                AdapterErrorBuilder.buildLoadError(
                                        "Splash",
                                        mAdapterName,
                                        adError.getCode(),
                                        adError.getMessage()
                                )
                        );
                    }

                    @Override
                    public void onAdLoaded(SplashAd splashAd) {
                        MLog.v(TAG, "onAdLoaded, splashAd = " + splashAd);
                        if (isDestroyed) {
                            return;
                        }
                        // Stored before onInsReady so isReady already returns true while that
                        // callback runs.
                        mSplashAd = splashAd;
                        onInsReady(splashAd);
                    }
                })
                .build();
        // The load always starts on the main thread; from any other thread it is posted and starts
        // after loadAd returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loader.loadAd(request);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loader.loadAd(request);
                }
            });
        }
    }

    @Override
    public void show(Activity activityContext) {
        super.show(activityContext);
        showSplashAd(activityContext, null);
    }

    @Override
    public void show(Activity activityContext, ViewGroup container) {
        super.show(activityContext, container);
        showSplashAd(activityContext, container);
    }

    public void destroy(Activity activityContext) {
        // The flag is set first, so SDK callbacks that arrive while or after the ad is torn down
        // are ignored.
        isDestroyed = true;
        if (null != mSplashAd) {
            try {
                mSplashAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even if the SDK destroy threw.
            mSplashAd = null;
        }

    }

    /**
     * Destroys an ad whose show has ended, and forgets it unless a newer load has replaced it.
     */
    private void destroyShownAd(SplashAd ad) {
        ad.destroy();
        if (mSplashAd == ad) {
            mSplashAd = null;
        }
    }

    public boolean isReady() {
        // An expired ad counts as not ready, so show reports failure rather than showing it.
        return null != mSplashAd && !mSplashAd.isExpired();
    }

    private void showSplashAd(Activity activityContext, ViewGroup container) {
        if (!isReady()) {
            // Nothing is posted in this case; the failure is reported on the caller's thread.
            onInsShowFailed(
                    AdapterErrorBuilder.buildShowError(
                            "Splash",
                            mAdapterName,
                            341,
                            "SplashAd not ready"
                    )
            );
            return;
        }

        // The ad is captured locally so this show's listener and destroyShownAd keep acting on
        // this ad even if a later load replaces mSplashAd.
        SplashAd ad = mSplashAd;
        // The show is posted even from the main thread, so it always runs after showSplashAd
        // returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ad.setAdInteractionListener(new SplashAdInteractionListener() {
                        public void onAdSkipped() {
                            MLog.v(TAG, "onAdSkipped splashAd = " + ad);
                            if (isDestroyed) {
                                return;
                            }
                            // Skip and natural finish are handled the same way: the dismissal is
                            // reported and then the shown ad is destroyed.
                            onInsDismissed();
                            destroyShownAd(ad);
                        }

                        public void onAdOpened() {
                        }

                        public void onAdClosed() {
                        }

                        public void onAdFinished() {
                            MLog.v(TAG, "onAdFinished splashAd = " + ad);
                            if (isDestroyed) {
                                return;
                            }
                            onInsDismissed();
                            destroyShownAd(ad);
                        }

                        public void onAdError(AdError adError) {
                            MLog.e(TAG, "onAdError splashAd = " + ad + ", adError = " + adError);
                            if (isDestroyed) {
                                return;
                            }
                            onInsShowFailed(
                                    AdapterErrorBuilder.buildShowError(
                                            "Splash",
                                            mAdapterName,
                                            adError.getCode(),
                                            adError.getMessage()
                                    )
                            );
                            // A show error also ends the ad; it is destroyed after the failure is
                            // reported.
                            destroyShownAd(ad);
                        }

                        public void onAdImpression() {
                            MLog.v(TAG, "onAdImpression splashAd = " + ad);
                            if (isDestroyed) {
                                return;
                            }
                            // A client-bid ad reports its bid price with the impression; otherwise
                            // the price-less overload is used.
                            AdBid bid = ad.getBid();
                            if (bid != null) {
                                onInsShowSuccess(bid.getPrice());
                            } else {
                                onInsShowSuccess();
                            }
                        }

                        public void onAdClicked() {
                            MLog.v(TAG, "onAdClicked splashAd = " + ad);
                            if (isDestroyed) {
                                return;
                            }
                            onInsClicked();
                        }
                    });
                    if (null == container) {
                        // A null container means the one-argument show was called and the SDK's
                        // own full-screen show is used; otherwise the ad renders inside the given
                        // container.
                        ad.show();
                    } else {
                        ad.showInAdContainer(container);
                    }
                } catch (Exception e) {
                    // A throw while setting up or showing is reported as a show failure with the
                    // exception message; the ad is not destroyed here and stays in mSplashAd.
                    onInsShowFailed(
                            AdapterErrorBuilder.buildShowError(
                                    "Splash",
                                    mAdapterName,
                                    345,
                                    e.getMessage()
                            )
                    );
                }
            }
        });
    }

}
