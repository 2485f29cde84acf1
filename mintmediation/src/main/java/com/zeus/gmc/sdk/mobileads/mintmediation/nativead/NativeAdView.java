/*
 * Records which of the host's child views plays which role in a native ad. The setters only store
 * references: they neither add the view to this layout nor check that it is a descendant. A role
 * that is never set stays null, so an adapter reading the getters must cope with nulls. The icon
 * and media containers are the two roles typed to this package's own view classes.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The host's layout for one native ad. The host adds its views and names each one's role here;
 * the adapter then fills the icon and media containers and registers the views with its network.
 */
public class NativeAdView extends RelativeLayout {
    /**
     * Title, description, call-to-action and advertiser take any View, so a button or a compound
     * layout fits. The price, domain, warning and sponsored roles need a TextView, and feedback
     * needs an ImageView.
     */
    private View mTitleView;
    private View mDescView;
    private View mCallToActionView;
    private View mAdvertiserView;
    private TextView mPriceView;
    private TextView mDomainView;
    private ImageView mFeedbackView;
    private TextView mWarningView;
    private TextView mSponsoredView;
    private AdIconView mAdIconView;
    private MediaView mMediaView;
    /**
     * Stored as the caller's list, not a copy, so later changes to that list show through the
     * getter.
     */
    private List<View> mClickableViews;

    /**
     * For views built in code; every role starts null.
     */
    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * For inflation from XML. The layout's children are not given roles here, so the host must
     * still call the setters.
     */
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getTitleView() {
        return mTitleView;
    }

    public void setTitleView(View titleView) {
        mTitleView = titleView;
    }

    public View getDescView() {
        return mDescView;
    }

    public void setDescView(View descView) {
        mDescView = descView;
    }

    public View getCallToActionView() {
        return mCallToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        mCallToActionView = callToActionView;
    }

    public View getAdvertiserView() {
        return mAdvertiserView;
    }

    public void setAdvertiserView(View advertiserView) {
        mAdvertiserView = advertiserView;
    }

    public TextView getPriceView() {
        return mPriceView;
    }

    public void setPriceView(TextView priceView) {
        mPriceView = priceView;
    }

    public TextView getDomainView() {
        return mDomainView;
    }

    public void setDomainView(TextView domainView) {
        mDomainView = domainView;
    }

    public ImageView getFeedbackView() {
        return mFeedbackView;
    }

    public void setFeedbackView(ImageView feedbackView) {
        mFeedbackView = feedbackView;
    }

    public TextView getWarningView() {
        return mWarningView;
    }

    public void setWarningView(TextView warningView) {
        mWarningView = warningView;
    }

    public TextView getSponsoredView() {
        return mSponsoredView;
    }

    public void setSponsoredView(TextView sponsoredView) {
        mSponsoredView = sponsoredView;
    }

    public AdIconView getAdIconView() {
        return mAdIconView;
    }

    public void setAdIconView(AdIconView adIconView) {
        mAdIconView = adIconView;
    }

    public MediaView getMediaView() {
        return mMediaView;
    }

    public void setMediaView(MediaView mediaView) {
        mMediaView = mediaView;
    }

    /**
     * Further views that count as clicks on the ad, besides the title, description, CTA, icon and
     * media views.
     */
    public List<View> getClickableViews() {
        return mClickableViews;
    }

    public void setClickableViews(List<View> clickableViews) {
        mClickableViews = clickableViews;
    }
}
