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
     * The AdChoices link, under the name the interstitial screen reads it by.
     */
    public String cicc2iiccc() {
        return adChoiceClickUrl;
    }
}
