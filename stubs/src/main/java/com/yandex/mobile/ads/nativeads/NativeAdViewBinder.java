// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its NativeAdViewBinder, called members only.
package com.yandex.mobile.ads.nativeads;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the Yandex Mobile Ads SDK's binder: which host view shows which asset.
 */
public class NativeAdViewBinder {
    final NativeAdView nativeAdView;
    TextView bodyView;
    TextView titleView;
    TextView callToActionView;
    TextView priceView;
    TextView domainView;
    ImageView feedbackView;
    TextView warningView;
    TextView sponsoredView;
    ImageView iconView;
    MediaView mediaView;

    private NativeAdViewBinder(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    public static class Builder {
        private final NativeAdViewBinder mBinder;

        public Builder(NativeAdView nativeAdView) {
            mBinder = new NativeAdViewBinder(nativeAdView);
        }

        public Builder setBodyView(TextView view) {
            mBinder.bodyView = view;
            return this;
        }

        public Builder setTitleView(TextView view) {
            mBinder.titleView = view;
            return this;
        }

        public Builder setCallToActionView(TextView view) {
            mBinder.callToActionView = view;
            return this;
        }

        public Builder setPriceView(TextView view) {
            mBinder.priceView = view;
            return this;
        }

        public Builder setDomainView(TextView view) {
            mBinder.domainView = view;
            return this;
        }

        public Builder setFeedbackView(ImageView view) {
            mBinder.feedbackView = view;
            return this;
        }

        public Builder setWarningView(TextView view) {
            mBinder.warningView = view;
            return this;
        }

        public Builder setSponsoredView(TextView view) {
            mBinder.sponsoredView = view;
            return this;
        }

        public Builder setIconView(ImageView view) {
            mBinder.iconView = view;
            return this;
        }

        public Builder setMediaView(MediaView view) {
            mBinder.mediaView = view;
            return this;
        }

        public NativeAdViewBinder build() {
            return mBinder;
        }
    }
}
