/*
 * Plain holder that an adapter fills and the host reads back: text, rating, network id, the
 * adapter's own ad object, icon and cover sources, video facts and a media controller. Each setter
 * stores its argument as given, with no check or copy. A map or controller set here therefore
 * stays shared with whoever passed it. Unset fields read as null, 0 or false.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Map;

/**
 * What an adapter tells the host about one loaded native ad.
 */
public class AdInfo {
    private String mTitle;
    private String mDesc;
    private String mCallToActionText;
    /**
     * Reads 0.0 until an adapter sets it, so an ad without a rating looks the same as one rated
     * zero.
     */
    private double mStarRating;
    /**
     * Stays 0 when no adapter sets it.
     */
    private int mType;
    /**
     * Typed as Object so that any network's ad class fits.
     */
    private Object mAdObject;
    private Map<String, String> mExtras;
    private String mDomain;
    private String mSponsored;
    private String mWarning;
    /**
     * Kept as text, in whatever form the adapter supplies, not as a number.
     */
    private String mAdPrice;
    private boolean mVideoAd;
    private float mVideoDuration;
    /**
     * The icon may arrive as a Uri, a Drawable or a URL string. The three are independent and
     * setting one clears none of the others, so a reader has to check each.
     */
    private Uri mAdIconUri;
    private Drawable mAdIconDrawable;
    private String mAdIconUrl;
    private String mAdCoverImageUrl;
    private String mCategoryName;
    /**
     * Null unless the adapter sets one; the MediaController defaults do nothing and report 0 for
     * both times.
     */
    private MediaController mMediaController;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getCallToActionText() {
        return mCallToActionText;
    }

    public void setCallToActionText(String callToActionText) {
        mCallToActionText = callToActionText;
    }

    public double getStarRating() {
        return mStarRating;
    }

    public void setStarRating(double starRating) {
        mStarRating = starRating;
    }

    /**
     * The id of the ad network that served the ad.
     */
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * The adapter's own ad object; the host hands it back to the adapter to bind views and destroy.
     */
    public Object getAdObject() {
        return mAdObject;
    }

    public void setAdObject(Object adObject) {
        mAdObject = adObject;
    }

    /**
     * Network details such as "adid" and "pid".
     */
    public Map<String, String> getExtras() {
        return mExtras;
    }

    public void setExtras(Map<String, String> extras) {
        mExtras = extras;
    }

    public String getDomain() {
        return mDomain;
    }

    public void setDomain(String domain) {
        mDomain = domain;
    }

    public String getSponsored() {
        return mSponsored;
    }

    public void setSponsored(String sponsored) {
        mSponsored = sponsored;
    }

    public String getWarning() {
        return mWarning;
    }

    public void setWarning(String warning) {
        mWarning = warning;
    }

    public String getAdPrice() {
        return mAdPrice;
    }

    public void setAdPrice(String adPrice) {
        mAdPrice = adPrice;
    }

    public boolean isVideoAd() {
        return mVideoAd;
    }

    public void setVideoAd(boolean videoAd) {
        mVideoAd = videoAd;
    }

    /**
     * Video length in seconds.
     */
    public float getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(float videoDuration) {
        mVideoDuration = videoDuration;
    }

    public Uri getAdIconUri() {
        return mAdIconUri;
    }

    public void setAdIconUri(Uri adIconUri) {
        mAdIconUri = adIconUri;
    }

    public Drawable getAdIconDrawable() {
        return mAdIconDrawable;
    }

    public void setAdIconDrawable(Drawable adIconDrawable) {
        mAdIconDrawable = adIconDrawable;
    }

    public String getAdIconUrl() {
        return mAdIconUrl;
    }

    public void setAdIconUrl(String adIconUrl) {
        mAdIconUrl = adIconUrl;
    }

    public String getAdCoverImageUrl() {
        return mAdCoverImageUrl;
    }

    public void setAdCoverImageUrl(String adCoverImageUrl) {
        mAdCoverImageUrl = adCoverImageUrl;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public MediaController getMediaController() {
        return mMediaController;
    }

    public void setMediaController(MediaController mediaController) {
        mMediaController = mediaController;
    }

    @Override
    public String toString() {
        // Prints only type, title, description, call-to-action and extras, the extras through the
        // map's own toString. Price, icons, media and video facts never appear, e.g.
        // AdInfo{type=3, title=Sale, desc=null, cta=Install, extras={pid=7}}.
        return "AdInfo{type=" + mType + ", title=" + mTitle + ", desc=" + mDesc + ", cta=" + mCallToActionText
                + ", extras=" + mExtras + "}";
    }
}
