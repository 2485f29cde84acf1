package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.CreativeOrientation;
import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.Expose;
import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.SerializedName;

/**
 * One interstitial ad as the server sends it: a native ad's data with its HTML creative and how
 * to show it. Each accessor returns the value that ColumbusHtmlInterstitialActivity puts under
 * one intent key.
 */
public class InterstitialAdInfo extends NativeAdInfo {

    private static final String TAG = "InterstitialAdInfo";

    @Expose
    @SerializedName("html")
    private String html;

    @Expose
    @SerializedName("orientation")
    private CreativeOrientation creativeOrientation = CreativeOrientation.UNDEFINED;

    @Expose
    @SerializedName("closeButton")
    private boolean hadCloseButton = true;

    @Expose
    @SerializedName("adLabel")
    private boolean isAdLabel;

    @Expose
    @SerializedName("privacyToken")
    private String privacyToken;

    @Expose
    @SerializedName("privacyUrl")
    private String privacyUrl;

    @Expose
    @SerializedName("privacyInfo")
    private PrivacyInfo privacyInfo;

    public String getHtml() {
        return html;
    }

    /**
     * "creative-orientation"
     */
    public CreativeOrientation getCreativeOrientation() {
        return creativeOrientation;
    }

    /**
     * "had-close-button"
     */
    public boolean hasCloseButton() {
        return hadCloseButton;
    }

    /**
     * "is_ad_label"
     */
    public boolean isAdLabel() {
        return isAdLabel;
    }

    /**
     * "privacy_token"
     */
    public String getPrivacyToken() {
        return privacyToken;
    }

    /**
     * "privacy_url"
     */
    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * Holds the "ad_choices_click_url"; null when the ad has no privacy info.
     */
    public PrivacyInfo getPrivacyInfo() {
        return privacyInfo;
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
