/*
 * Plain mutable holder of four public string fields, with no logic or validation.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.enity;

public class PrivacyInfo {

    public String advertiserInfo;

    public String adChoiceClickUrl;

    public String disclaimer;

    public String token;

}
