package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Map;

/**
 * Base of the banner and splash events: one ad per event. The host sets a callback, passes the
 * user's settings, then calls loadAd with extras naming the instance under KEY_INSTANCE_KEY; the
 * event reports through the onIns* methods.
 */
public abstract class CustomAdEvent {
    public static final String KEY_INSTANCE_KEY = "InstanceKey";
    private static final String TAG = "CustomAdEvent";

    protected String mInstancesKey;
    protected String mAdapterName = getClass().getSimpleName();
    /**
     * Set by destroy (and by a banner's close); the event then drops its network's callbacks. A
     * new load clears it.
     */
    protected boolean isDestroyed;
    protected Integer mUserAge;
    protected String mUserGender;
    protected Boolean mAgeRestricted;
    protected Boolean mUserConsent;
    protected Boolean mUSPrivacyLimit;

    private CustomAdEventCallback mCallback;

    public void setAdEventCallback(CustomAdEventCallback callback) {
        mCallback = callback;
    }

    public void loadAd(Activity activity, Map<String, String> extras) throws Throwable {
        isDestroyed = false;
        mInstancesKey = extras == null ? null : extras.get(KEY_INSTANCE_KEY);
        MLog.v(TAG, mAdapterName + " loadAd " + mInstancesKey);
    }

    public abstract void destroy(Activity activity);

    /**
     * The ad network id.
     */
    public abstract int getMediation();

    public void setGDPRConsent(Context context, boolean consent) {
        mUserConsent = consent;
    }

    public void setUSPrivacyLimit(Context context, boolean value) {
        mUSPrivacyLimit = value;
    }

    public void setAgeRestricted(Context context, boolean restricted) {
        mAgeRestricted = restricted;
    }

    public void setUserAge(Context context, int age) {
        mUserAge = age;
    }

    public void setUserGender(Context context, String gender) {
        mUserGender = gender;
    }

    /**
     * Whether the Activity can show an ad: there, not finishing, not destroyed.
     */
    protected boolean check(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Whether a load can go ahead; if not, reports why through onInsError and returns false.
     */
    protected boolean check(Activity activity, Map<String, String> extras, String adType) {
        String error = null;
        if (activity == null) {
            error = "Activity is null";
        } else if (extras == null || TextUtils.isEmpty(mInstancesKey)) {
            error = "instance key is empty";
        }
        if (error == null) {
            return true;
        }
        onInsError(AdapterErrorBuilder.buildLoadCheckError(adType, mAdapterName, error));
        return false;
    }

    protected void onInsReady(Object ad) {
        if (mCallback != null) {
            mCallback.onInsReady(ad);
        }
    }

    protected void onInsError(AdapterError error) {
        MLog.v(TAG, mAdapterName + " onInsError " + error);
        if (mCallback != null) {
            mCallback.onInsError(error);
        }
    }

    protected void onInsShowSuccess() {
        if (mCallback != null) {
            mCallback.onInsShowSuccess();
        }
    }

    protected void onInsShowSuccess(double revenue) {
        if (mCallback != null) {
            mCallback.onInsShowSuccess(revenue);
        }
    }

    protected void onInsShowFailed(AdapterError error) {
        if (mCallback != null) {
            mCallback.onInsShowFailed(error);
        }
    }

    protected void onInsClicked() {
        if (mCallback != null) {
            mCallback.onInsClicked();
        }
    }

    protected void onInsDismissed() {
        if (mCallback != null) {
            mCallback.onInsDismissed();
        }
    }

    protected void onInsTick(long millisUntilFinished) {
        if (mCallback != null) {
            mCallback.onInsTick(millisUntilFinished);
        }
    }
}
