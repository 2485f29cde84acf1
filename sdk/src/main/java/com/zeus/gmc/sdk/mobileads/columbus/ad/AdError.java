/*
 * Represents a load or show failure as an integer code plus a message, with a flag marking errors
 * that came from the server. Shared constant instances cover fixed conditions. Factory methods
 * build errors from exceptions, fill results or fill state codes, and checkLoadPreconditions
 * reports the first user or device setting that blocks loading. Equality and hashing look only at
 * the code, so two errors with the same code but different messages compare equal. Instances cross
 * process boundaries through Parcel, written and read as int, string, then byte in that same
 * order.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdManager;
import com.zeus.gmc.sdk.mobileads.columbus.internal.fill.FillResult;
import com.zeus.gmc.sdk.mobileads.columbus.internal.usersettings.UserAdSettings;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;

/**
 * 错误码封装
 * <p>
 * The AdError class provides errorCode and errorMessage information for certain error conditions that occurred when
 * loading or showing an ad.
 */
public class AdError implements Parcelable {

    /**
     * Code used by getExceptionAdError for errors built from an exception's message; unlike the
     * other codes it is a bare int, not a shared AdError instance.
     */
    public static final int EXCEPTION = 9999;

    @Deprecated
    public static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");
    /**
     * 没有填充
     */
    public static final AdError NO_FILL = new AdError(1001, "No Fill");
    /**
     * 请求过于频繁
     */
    public static final AdError LOAD_TOO_FREQUENTLY = new AdError(1002, "Ad was re-loaded too frequently");
    /**
     * SDK 请求超时
     */
    public static final AdError NETWORK_TIMEOUT = new AdError(1003, "Network failed to respond in a timely manner");
    /**
     * 广告中无url字段
     */
    public static final AdError LACK_URL = new AdError(1004, "Lack Url");

    /**
     * 下载错误
     */
    public static final AdError DOWNLOAD_ERROR = new AdError(1005, "Download error");

    /**
     * 数据无效
     */
    public static final AdError ADINFO_IS_INVALID = new AdError(1008, "AdInfo is invalid");

    /**
     * BannerAdView 已被销毁
     */
    public static final AdError BANNER_ADVIEW_DESTROYED = new AdError(1009, "BannerAdView has been destroyed");

    /**
     * placeID 未设置
     */
    public static final AdError NO_PLACEID = new AdError(1010, "No PlaceID");

    /**
     * 服务端请求错误
     */
    public static final AdError SERVER_ERROR = new AdError(2000, "Server Error");
    public static final AdError INTERNAL_ERROR = new AdError(2001, "Internal Error");
    public static final AdError USERS_CLOSE = new AdError(2002, "User Close");
    public static final AdError GOOGLE_LIMIT = new AdError(2003, "Google Limit");

    /**
     * 广告正在加载中
     */
    public static final AdError LOADING = new AdError(2004, "Loading");

    /**
     * 广告加载完成
     */
    public static final AdError LOADED = new AdError(2005, "Loaded");

    /**
     * TalkBacker开启
     */
    public static final AdError TALKBACK_LIMIT = new AdError(2006, "Talkback");

    /**
     * 不应连接网络
     */
    public static final AdError SHOULD_NOT_CONNECT_NETWORK = new AdError(2009, "should not connect network");

    /**
     * 缓存池充足
     */
    public static final AdError AD_POOL_PLENTIFUL = new AdError(2010, "AdPool is plentiful");

    public static final AdError LITE_LIMIT = new AdError(4001, "lite limit");

    /**
     * adsense 错误码
     */
    public static final AdError GET_ADSENSE_SUCCESS = new AdError(5000, "get adsense SUCCESS");
    public static final AdError GET_ADSENSE_NO_CONFIG = new AdError(5001, "get adsense no config");
    public static final AdError GET_ADSENSE_NO_TAG_ID = new AdError(5002, "get adsense no tagId");
    public static final AdError GET_ADSENSE_TAG_ID_NULL = new AdError(5003, "get adsense tagId null");

    /**
     * 不支持的类型
     */
    public static final AdError UNSUPPORTED_TYPE = new AdError(4002, "Unsupported interstitial type");

    /**
     * 获取广告超时
     */
    public static final AdError TIMEOUT_ERROR = new AdError(9000, "Get AD timeout");


    /**
     * Rebuilds instances through the protected Parcel constructor, so the read order there has to
     * match the write order in writeToParcel.
     */
    public static final Creator<AdError> CREATOR = new Creator<AdError>() {
        @Override
        public AdError createFromParcel(Parcel in) {
            return new AdError(in);
        }

        @Override
        public AdError[] newArray(int size) {
            return new AdError[size];
        }
    };
    private final int errorCode;
    private final String errorMessage;
    /**
     * Not final, unlike code and message, but only assigned in constructors; it is false for every
     * instance built with the two-argument constructor, including all the shared constants.
     */
    private boolean fromServerError;

    public AdError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, false);
    }

    public AdError(int code, String message, boolean fromServerError) {
        errorCode = code;
        // A null or empty message is replaced with "Unknown Error", so instances built through
        // this constructor always carry a non-empty message.
        if (TextUtils.isEmpty(message)) {
            message = "Unknown Error";
        }
        errorMessage = message;
        this.fromServerError = fromServerError;
    }

    public static AdError getExceptionAdError(String errMsg) {
        return new AdError(EXCEPTION, errMsg);
    }

    public static AdError getFillAdError(FillResult fillResult) {
        // Copies code and message straight from the fill result, so fillResult must not be null.
        return new AdError(fillResult.getCode(), fillResult.getMessage());
    }

    public static AdError fromFillStateCode(int fillStateCode) {
        // Maps a fill state code onto a shared constant: 1008 yields ADINFO_IS_INVALID, 2001
        // yields INTERNAL_ERROR, and any other value, for example 1001, falls back to SERVER_ERROR
        // rather than a constant with the same code.
        if (ADINFO_IS_INVALID.getErrorCode() == fillStateCode) {
            return ADINFO_IS_INVALID;
        }

        if (INTERNAL_ERROR.getErrorCode() == fillStateCode) {
            return INTERNAL_ERROR;
        }

        return SERVER_ERROR;
    }

    /**
     * 加载广告前预检查
     *
     * @param context app context
     * @return 检查出错误原因
     */
    public static AdError checkLoadPreconditions(Context context) {
        // Checks run in a fixed order and the first match wins: ads closed by the user, then limit
        // ad tracking, then TalkBack; a null result means nothing blocks loading.
        if (UserAdSettings.isAdClosed(context)) {
            return AdError.USERS_CLOSE;
        }
        if (AdvertisingIdManager.getInstance().isLimitAdTrackingEnabled()) {
            return AdError.GOOGLE_LIMIT;
        }
        if (AndroidUtils.isTalkbackEnabled(context)) {
            return AdError.TALKBACK_LIMIT;
        }
        return null;
    }

    protected AdError(Parcel in) {
        // Reads fields in the order writeToParcel writes them: int code, string message, then a
        // byte where any non-zero value means true.
        errorCode = in.readInt();
        errorMessage = in.readString();
        fromServerError = in.readByte() != 0;
    }

    /**
     * 错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 错误信息
     *
     * @return 错误信息
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isFromServerError() {
        return fromServerError;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdError adError = (AdError) o;
        // Compares only the error code, so getExceptionAdError("a") equals
        // getExceptionAdError("b"), and a constant equals any other instance with its code;
        // message and server flag are ignored.
        return errorCode == adError.errorCode;
    }

    @Override
    public int hashCode() {
        // Returns the code itself, which stays consistent with equals because equals also looks at
        // the code alone.
        return errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
        // The boolean is stored as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (fromServerError ? 1 : 0));
    }
}
