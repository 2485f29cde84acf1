/*
 * Loads a banner through the shared InMobiSingleton and relays its outcome to the base event.
 * loadAd first runs the base loadAd, then check; only when check passes does it give the singleton
 * a listener that maps load success, load failure, both impression forms and clicks onto the
 * matching onIns* callbacks. Exceptions thrown while the load is being requested become a load
 * error instead of escaping. destroy acts on the singleton as a whole, not on this event's own
 * banner.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.view.View;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;

import java.util.Map;

/**
 * Banner event for network 23. Each listener callback is dropped once isDestroyed is set.
 */
public class InMobiBanner extends BaseBannerEvent {

    @Override
    public int getMediation() {
        return 23;
    }

    @Override
    public void destroy(Activity activity) {
        // Releases every banner the singleton holds, not just the one this event loaded.
        InMobiSingleton.getInstance().destroyAllBanner();
    }

    @Override
    public void loadAd(Activity activity, Map<String,String> loadConfig) throws Throwable{
        super.loadAd(activity,loadConfig);
        if (!check(activity, loadConfig, "Banner")) {
            return;
        }
        try {
            // The listener is an inner class of this event, so each callback reads isDestroyed
            // when it fires, not when the load began.
            InMobiSingleton.getInstance().loadBanner(activity, loadConfig,new InMobiSingleton.AdapterBannerAdListener() {
                @Override
                public void onLoadSuccess(View ad) {
                    // Results arriving after destroy are ignored so a destroyed event reports
                    // nothing.
                    if(isDestroyed){
                        return;
                    }
                    onInsReady(ad);
                }

                @Override
                public void onLoadFailed(int errorCode, String msg) {
                    if(isDestroyed){
                        return;
                    }
                    // The network's own code and message are passed through unchanged, tagged with
                    // the Banner type and this adapter's name.
                    onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, errorCode, msg));
                }


                @Override
                public void onImpression() {
                    if(isDestroyed){
                        return;
                    }
                    onInsShowSuccess();
                }

                @Override
                public void onImpression(double ecpm) {
                    if(isDestroyed){
                        return;
                    }
                    onInsShowSuccess(ecpm);
                }

                @Override
                public void onClick() {
                    if(isDestroyed){
                        return;
                    }
                    onInsClicked();
                }
            });
        } catch (Exception e) {
            // Only Exception is caught; any other Throwable from loadBanner propagates to the
            // caller, which loadAd's throws clause allows.
            e.printStackTrace();
            // A null exception message becomes "unknown"; the failure is reported with code 10.
            String err = e.getMessage() == null ? "unknown" : e.getMessage();
            onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, 10, err));
        }
    }
}
