// Stand-in for the myTarget SDK (stubs/, see README): its NativeAd, called members only.
package com.my.target.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.target.common.CustomParams;
import com.my.target.common.models.ImageData;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.List;

/**
 * Stand-in for the myTarget SDK's native ad. load() answers on the main looper with a banner made
 * from the slot id (no ad for a slot id below 1); loadFromBid answers with a banner made from the
 * bid payload (no ad for a blank one). registerView makes the listed views clickable and reports
 * the show once the registered view is on screen; unregisterView undoes both.
 */
public class NativeAd {
    private final int mSlotId;
    private final CustomParams mCustomParams = new CustomParams();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private NativeAdListener mListener;
    private View mView;
    private List<View> mClickableViews;
    private View.OnAttachStateChangeListener mAttachListener;
    private boolean mShown;

    /**
     * This stub ignores the context.
     */
    public NativeAd(int slotId, Context context) {
        mSlotId = slotId;
    }

    public CustomParams getCustomParams() {
        return mCustomParams;
    }

    public void setListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void load() {
        answer(mSlotId > 0 ? "slot " + mSlotId : null, "No ad for slot " + mSlotId);
    }

    public void loadFromBid(String bidPayload) {
        answer(bidPayload == null || bidPayload.trim().isEmpty() ? null : "bid " + bidPayload, "Empty bid payload");
    }

    /**
     * Unlike the real myTarget SDK, which fetches the ad from its servers, this stub builds the
     * banner itself from the slot id or bid text and never makes a network request.
     */
    private void answer(final String source, final String noAdMessage) {
        mMainHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (source == null) {
                mListener.onNoAd(noAdMessage, this);
                return;
            }
            Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            icon.eraseColor(Color.rgb(0x40, source.hashCode() & 0xff, 0x80));
            NativePromoBanner banner = new NativePromoBanner("myTarget ad for " + source,
                    "Native ad served for " + source + " (" + mCustomParams + ")", "Install",
                    (Math.abs(source.hashCode()) % 5) + 1, new ImageData(null, icon));
            mListener.onLoad(banner, this);
        });
    }

    public void registerView(View view, List<View> clickableViews) {
        unregisterView();
        mView = view;
        mClickableViews = clickableViews;
        // This stub tints the registered view's background, which the real SDK leaves as it is.
        view.setBackgroundColor(Color.rgb(0x40, mSlotId & 0xff, 0x80));
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(this);
                }
            });
        }
        mAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                reportShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(mAttachListener);
        if (view.isAttachedToWindow()) {
            reportShow();
        }
    }

    public void unregisterView() {
        if (mView != null) {
            mView.removeOnAttachStateChangeListener(mAttachListener);
            for (View clickable : mClickableViews) {
                clickable.setOnClickListener(null);
            }
        }
        mView = null;
        mClickableViews = null;
    }

    private void reportShow() {
        if (!mShown && mListener != null) {
            mShown = true;
            mListener.onShow(this);
        }
    }

    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(String message, NativeAd ad);

        void onClick(NativeAd ad);

        void onShow(NativeAd ad);

        /**
         * This stub never calls the video callbacks, which the real SDK uses for ads that play
         * video.
         */
        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);
    }
}
