// Stand-in for the Pangle (TikTok) ads SDK (stubs/, see README): its TTFeedAd, called members only.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Pangle (TikTok) SDK's feed ad, made from its code id: a large-image ad (no
 * video view) whose images live under a host name that never resolves. registerViewForInteraction
 * reports taps on the click views as clicks and on the creative views as creative clicks, and the
 * show once the container is on screen.
 */
public class TTFeedAd implements TTNativeAd {
    public static final int IMAGE_MODE_LARGE_IMG = 3;

    private final String mCodeId;
    private boolean mShown;

    TTFeedAd(String codeId) {
        mCodeId = codeId;
    }

    public String getTitle() {
        return "TikTok ad " + mCodeId;
    }

    public String getDescription() {
        return "Feed ad served for code id " + mCodeId;
    }

    public String getButtonText() {
        return "Install";
    }

    public int getAppScore() {
        return Math.abs(mCodeId.hashCode()) % 5 + 1;
    }

    public TTImage getIcon() {
        return new TTImage(imageUrl("icon"));
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(imageUrl("main")));
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }

    /**
     * The video view of a video ad; null for this image ad.
     */
    public View getAdView() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> imageViews, List<View> clickViews,
                                           List<View> creativeViews, View dislikeView,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : imageViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        if (container.isAttachedToWindow()) {
            reportShow(listener);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    reportShow(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void reportShow(AdInteractionListener listener) {
        if (!mShown) {
            mShown = true;
            listener.onAdShow(this);
        }
    }

    private String imageUrl(String name) {
        return "https://pangle.invalid/" + Math.abs(mCodeId.hashCode()) + "/" + name + ".png";
    }
}
