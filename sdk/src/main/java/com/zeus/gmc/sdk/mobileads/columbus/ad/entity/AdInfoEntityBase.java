/*
 * Holds the ad fields shared by ad info entities, filled by Gson from the JSON keys named in each
 * SerializedName. Most getters return the parsed value or its initial value unchanged. The MO and
 * SMO strings are decoded and parsed into doubles on every call. The pass-back data goes through
 * PassBackConverter before it is returned. Click upload timing and delay are read from a nested
 * rules object, with 0 when that object is absent.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.Expose;
import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.SerializedName;
import com.zeus.gmc.sdk.mobileads.columbus.internal.codec.ValueDecoder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.PassBackConverter;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

/**
 * AdInfoEntity base class。
 */
public abstract class AdInfoEntityBase extends GsonEntityBase implements IAdInfoEntity {

    private static final String TAG = "AdInfoEntityBase";
    /**
     * With no SerializedName, Gson maps this field under its own name, id.
     */
    @Expose
    private long id = 0L;
    @Expose
    @SerializedName("tagId")
    String mTagId;

    @Expose
    @SerializedName("adSource")
    String mAdSource;

    @Expose
    @SerializedName("t_dual")
    int dual;

    @Expose
    @SerializedName("parallelism")
    private int parallelism;

    @Expose
    @SerializedName("browserType")
    private int browserType;

    @Expose
    @SerializedName("deeplink")
    private String deepLink;

    @Expose
    @SerializedName("creativeType")
    private String creativeType;

    /**
     * Starts at 50; a value present in the JSON replaces it.
     */
    @Expose
    @SerializedName("areaShowed")
    private int areaShowed = 50;

    @Expose
    @SerializedName("isSkip")
    private int isSkip = 0;

    @Expose
    @SerializedName("isPrecallback")
    private int isPrecallback = 0;

    /**
     * Held as a string, "2000" initially; getPlayTime returns it unparsed, so callers do any
     * conversion.
     */
    @Expose
    @SerializedName("playTime")
    private String playTime = "2000";

    /**
     * 下载方式
     */
    @Expose
    @SerializedName("downloadFun")
    private int downloadFun = 0;

    @Expose
    @SerializedName("isDownloadTotal")
    private int isDownloadTotal = 1;

    @Expose
    @SerializedName("skipOpenApp")
    private int skipOpenApp;

    @Expose
    @SerializedName("isSmartVideoLoadingEnabled")
    private int isSmartVideoLoadingEnabled;

    @Expose
    @SerializedName("smoothPlayTime")
    private String smoothPlayTime;

    @Expose
    @SerializedName("imageAsyncLoad")
    private int imageAsyncLoad = 0;

    /**
     * MO, 服务器配置的MO的值
     */
    @Expose
    @SerializedName("mo")
    private String mo;

    /**
     * SMO, 服务器配置的SMO的值
     */
    @Expose
    @SerializedName("smo")
    private String smo;

    /**
     * Optional nested object; when the JSON omits it this stays null and both rule getters fall
     * back to 0.
     */
    @Expose
    @SerializedName("clickUploadRules")
    private ClickUploadRules clickUploadRules;

    /**
     * Null or empty input gives 0 without decoding; otherwise the string goes through ValueDecoder
     * and then Double.parseDouble. Any exception from either step is logged at debug level and
     * also gives 0, so a failed parse and a real zero look the same to callers.
     */
    private double toDouble(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return 0;
            }

            return Double.parseDouble(ValueDecoder.decode(value));
        } catch (Exception e) {
            MLog.d(TAG, "error:", e);
        }
        return 0;
    }

    public int getIsSmartVideoLoadingEnabled() {
        return isSmartVideoLoadingEnabled;
    }

    public int getImageAsyncLoad() {
        return imageAsyncLoad;
    }

    public String getSmoothPlayTime() {
        return smoothPlayTime;
    }

    public int getSkipOpenApp() {
        return skipOpenApp;
    }

    public String getPlayTime() {
        return playTime;
    }

    public int getIsDownloadTotal() {
        return isDownloadTotal;
    }

    public int getDownloadFun() {
        return downloadFun;
    }

    public int getIsSkip() {
        return isSkip;
    }

    public int getIsPrecallback() {
        return isPrecallback;
    }

    public int getAreaShowed() {
        return areaShowed;
    }

    @Override
    public String getCreativeType() {
        return creativeType;
    }

    /**
     * This is the only setter in the class, so creativeType is the one field that can change after
     * parsing.
     */
    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public int getBrowserType() {
        return browserType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public int getParallelism() {
        return parallelism;
    }

    public String getAdSource() {
        return mAdSource;
    }

    /**
     * @return MO, 服务器配置的MO的值
     */
    public double getMoAsDouble() {
        // Decoded and parsed again on every call; no result is cached.
        return toDouble(mo);
    }

    /**
     * @return SMO, 服务器配置的SMO的值
     */
    public double getSmoAsDouble() {
        return toDouble(smo);
    }

    /**
     * Raw pass-back string from the ex key; getAdPassBack returns it only after
     * PassBackConverter.convert.
     */
    @Expose
    @SerializedName("ex")
    private String adPassBack;

    /**
     * 广告 ID。
     *
     * @return 唯一标识
     */
    @Override
    public final long getId() {
        return id;
    }

    /**
     * 请求广告数据返回的透传数据
     *
     * @return 获取广告透传数据
     */
    @Override
    public final String getAdPassBack() {
        // Converted on each call, not stored.
        return PassBackConverter.convert(adPassBack);
    }

    @Override
    public int getDual() {
        return dual;
    }

    @Override
    public String getTagId() {
        return mTagId;
    }

    public int getUploadTiming() {
        // A missing rules object yields 0, the same as an explicit 0 from the server.
        if (clickUploadRules == null) {
            return 0;
        }
        return clickUploadRules.getUploadTiming();
    }

    public int getDelaySeconds() {
        if (clickUploadRules == null) {
            return 0;
        }
        return clickUploadRules.getDelaySeconds();
    }

    /**
     * Parsed from the clickUploadRules key; each int stays 0 when its key is absent.
     */
    public static class ClickUploadRules {
        @Expose
        @SerializedName("uploadTiming")
        private int uploadTiming;
        @Expose
        @SerializedName("delaySeconds")
        private int delaySeconds;

        public int getUploadTiming() {
            return uploadTiming;
        }

        public int getDelaySeconds() {
            return delaySeconds;
        }
    }

}
