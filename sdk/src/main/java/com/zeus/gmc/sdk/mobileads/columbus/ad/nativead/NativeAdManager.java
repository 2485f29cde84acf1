/*
 * Loads several native ads of one tag id in a single request and turns each returned ad info into
 * its own NativeAd. loadAds builds an AdRequest of the native type for mAdCount ads and the set
 * category. AdRequest first calls onPrepare with the response, which downloads every ad's icon and
 * image, and then calls onLoaded or onError. onLoaded refills the shared mAdsList, which
 * getAdsList hands out directly, and only then signals the listener.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdResponse;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a batch of native ads of one tag id in one request; each comes as its own NativeAd.
 */
public class NativeAdManager {

    private static final String TAG = "NativeAdManager";

    private final Context mContext;
    private final String mTagId;
    private final int mAdCount;
    private String mAdCategory;
    private AdManagerListener mListener;
    /**
     * Owned by the manager and refilled on each successful load; getAdsList returns this same
     * list, so callers see it change.
     */
    private final List<NativeAd> mAdsList = new ArrayList<>();

    public NativeAdManager(Context context, String tagId, int adCount) {
        mContext = context.getApplicationContext();
        mTagId = tagId;
        mAdCount = adCount;
    }

    public void setListener(AdManagerListener listener) {
        mListener = listener;
    }

    public void setAdCategory(String adCategory) {
        mAdCategory = adCategory;
    }

    /**
     * Asks for up to the manager's count of ads; the listener gets onAdsLoaded, with the ads in
     * getAdsList(), or onAdError, on the main thread.
     */
    public void loadAds() {
        // Unlike NativeAd.loadAd, this never asks for the splash type and keeps no loading flag.
        new AdRequest<>(mContext, mTagId, mAdCount, AdRequest.AD_TYPE_NATIVE, NativeAdResponse.class)
                .setParam("category", mAdCategory)
                .load(new AdRequest.Listener<NativeAdResponse>() {
                    @Override
                    public AdError onPrepare(NativeAdResponse response) {
                        // Prepares ads in response order and returns the first download error
                        // without preparing the rest; e.g. if the second of three ads fails, the
                        // third is never downloaded.
                        for (NativeAdInfo adInfo : response.getAdInfos()) {
                            AdError error = NativeAd.prepare(mContext, adInfo);
                            if (error != null) {
                                return error;
                            }
                        }
                        // Null means every ad's icon and image downloaded.
                        return null;
                    }

                    @Override
                    public void onLoaded(NativeAdResponse response) {
                        // Clearing first makes the list hold only this batch; an empty response
                        // leaves it empty but still reports onAdsLoaded.
                        mAdsList.clear();
                        for (NativeAdInfo adInfo : response.getAdInfos()) {
                            // The package-private constructor gives each NativeAd its info at
                            // once, so it counts as loaded without a request of its own.
                            mAdsList.add(new NativeAd(mContext, mTagId, adInfo));
                        }
                        MLog.i(TAG, "loaded " + mAdsList.size() + " ads of " + mTagId);
                        if (mListener != null) {
                            mListener.onAdsLoaded();
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (mListener != null) {
                            // On failure the previous batch stays in the list untouched.
                            mListener.onAdError(new NativeAdError(error));
                        }
                    }
                });
    }

    /**
     * The ads of the last batch that loaded.
     */
    public List<NativeAd> getAdsList() {
        // The live list, not a copy; the next successful load replaces its contents in place.
        return mAdsList;
    }
}
