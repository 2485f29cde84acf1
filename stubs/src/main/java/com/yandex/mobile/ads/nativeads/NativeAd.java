// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its NativeAd, called members only.
package com.yandex.mobile.ads.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.mobile.ads.common.ImpressionData;

/**
 * Stand-in for the Yandex Mobile Ads SDK's native ad. bindNativeAd writes the assets into the
 * bound views (icon and media get a plain colour made from the ad unit id); a tap on the container
 * or a bound view is a click, and the impression is reported once the container is on screen.
 */
public class NativeAd {
    private final String mAdUnitId;
    private final NativeAdAssets mAssets;
    private NativeAdEventListener mListener;
    private boolean mImpressed;

    NativeAd(String adUnitId) {
        mAdUnitId = adUnitId;
        mAssets = new NativeAdAssets(adUnitId);
    }

    public NativeAdAssets getAdAssets() {
        return mAssets;
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        mListener = listener;
    }

    public void bindNativeAd(NativeAdViewBinder binder) {
        setText(binder.titleView, mAssets.getTitle());
        setText(binder.bodyView, mAssets.getBody());
        setText(binder.callToActionView, mAssets.getCallToAction());
        setText(binder.priceView, mAssets.getPrice());
        setText(binder.domainView, mAssets.getDomain());
        setText(binder.warningView, mAssets.getWarning());
        setText(binder.sponsoredView, mAssets.getSponsored());
        int colour = Color.rgb(mAdUnitId.hashCode() & 0x7f, 0x80, 0xc0);
        if (binder.iconView != null) {
            binder.iconView.setImageDrawable(new ColorDrawable(colour));
        }
        if (binder.mediaView != null) {
            ImageView picture = new ImageView(binder.mediaView.getContext());
            picture.setImageDrawable(new ColorDrawable(colour));
            binder.mediaView.removeAllViews();
            binder.mediaView.addView(picture);
        }
        View.OnClickListener click = v -> {
            if (mListener != null) {
                mListener.onAdClicked();
                mListener.onLeftApplication();
            }
        };
        View[] clickable = {binder.nativeAdView, binder.titleView, binder.bodyView, binder.callToActionView,
                binder.iconView, binder.mediaView};
        for (View view : clickable) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        final View container = binder.nativeAdView;
        if (container.isAttachedToWindow()) {
            reportImpression();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    reportImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void reportImpression() {
        if (!mImpressed && mListener != null) {
            mImpressed = true;
            mListener.onImpression(new ImpressionData(mAdUnitId));
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
