package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

/**
 * Privacy agreement class
 */
public class PrivacyInfo {
    /**
     * Authentication information
     */
    public String token;
    /**
     * Advertiser information link
     */
    public String advertiserInfo;
    /**
     * Advertising disclaimer
     */
    public String disclaimer;
    /**
     * AdChoices link
     */
    public String adChoiceClickUrl;

    /**
     * The AdChoices link, as the interstitial screen reads it.
     */
    public String getAdChoiceClickUrl() {
        return adChoiceClickUrl;
    }
}
