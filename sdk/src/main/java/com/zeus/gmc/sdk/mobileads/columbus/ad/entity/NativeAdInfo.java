package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.Expose;
import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.SerializedName;

import java.util.List;

/**
 * One native ad as the server sends it: its texts, image URLs, click target, monitor URLs and
 * expiry. The local paths of the downloaded icon and image are set once they are fetched.
 */
public class NativeAdInfo extends AdInfoEntityBase {

    private static final String TAG = "NativeAdInfo";

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("summary")
    private String summary;

    @Expose
    @SerializedName("buttonName")
    private String buttonName;

    @Expose
    @SerializedName("categoryName")
    private String categoryName;

    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;

    @Expose
    @SerializedName("imgUrl")
    private String imgUrl;

    @Expose
    @SerializedName("landingPageUrl")
    private String landingPageUrl;

    @Expose
    @SerializedName("viewMonitorUrls")
    private List<String> viewMonitorUrls;

    @Expose
    @SerializedName("clickMonitorUrls")
    private List<String> clickMonitorUrls;

    /**
     * Epoch milliseconds; 0 means the ad does not expire.
     */
    @Expose
    @SerializedName("expireTime")
    private long expireTime;

    private String iconPath;
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Where a click leads: the deep link when the ad has one, else the landing page.
     */
    public String getClickUrl() {
        return TextUtils.isEmpty(getDeepLink()) ? landingPageUrl : getDeepLink();
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public boolean hasExpired() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }

    /**
     * The pass-back ("ex") value that tracking sends back to the server.
     */
    public String getEx() {
        return getAdPassBack();
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
