/*
 * Stand-in for what the Bigo Ads SDK's loaders share. A load answers on the main looper: before
 * init an error, for a blank slot id no fill, else an ad made from the request.
 */
package sg.bigo.ads.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.BigoAdSdk;

abstract class AdLoader<T, R extends AdRequest> {
    private final AdLoadListener<T> mListener;

    AdLoader(AdLoadListener<T> listener) {
        mListener = listener;
    }

    public void loadAd(final R request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (!BigoAdSdk.isInitialized()) {
                    mListener.onError(new AdError(AdError.ERROR_CODE_UNINITIALIZED, "SDK not initialized"));
                } else if (request.mSlotId == null || request.mSlotId.trim().isEmpty()) {
                    mListener.onError(new AdError(AdError.ERROR_CODE_NO_FILL, "no fill"));
                } else {
                    mListener.onAdLoaded(create(request, BigoAdSdk.getContext()));
                }
            }
        });
    }

    abstract T create(R request, Context context);
}
