/*
 * Connects the InMobi SDK to the mediation layer for interstitial and rewarded video ads. User
 * age, gender and GDPR consent are forwarded to InMobiSdk after the base class has handled them.
 * initSDKInternal builds a consent JSON from mUserConsent, starts the SDK with mAppKey and reports
 * the result to the init callback. Loading, readiness checks and showing for both formats go
 * through the shared InMobiSingleton, keyed by instance key, with a constant choosing the format;
 * any error message becomes the matching failure callback. loadCode2Mint maps InMobi request
 * status codes to the mediation layer's numeric error codes and is also called by the native
 * adapter.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiAdapter extends BaseAdsAdapter {
    @Override
    public void setUserAge(Context context,int userAge) {
        super.setUserAge(context,userAge);
        InMobiSdk.setAge(userAge);
    }

    @Override
    public void setUserGender(Context context,String gender) {
        super.setUserGender(context,gender);
        // Only the exact strings "male" and "female" are mapped; any other value, including null,
        // leaves InMobi's gender setting untouched.
        if(TextUtils.equals("male",gender)){
            InMobiSdk.setGender(InMobiSdk.Gender.MALE);
        }else if(TextUtils.equals("female",gender)){
            InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
        }
    }

    @Override
    public void setGDPRConsent(Context context,boolean consent) {
        super.setGDPRConsent(context,consent);
        // The JSON is built from the field mUserConsent after the super call, not from the consent
        // argument; when mUserConsent is null neither branch runs and an empty object is sent.
        JSONObject consentObject = new JSONObject();
        try {
            // TRUE gives gdpr_consent_available true with gdpr "1", FALSE gives false with "0";
            // Boolean.TRUE.equals avoids unboxing a null mUserConsent.
            if (Boolean.TRUE.equals(mUserConsent)) {
                consentObject.put("gdpr_consent_available", true);
                consentObject.put("gdpr", "1");
            }
            else if(Boolean.FALSE.equals(mUserConsent)){
                consentObject.put("gdpr_consent_available", false);
                consentObject.put("gdpr", "0");
            }
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still passed to InMobi below.
            e.printStackTrace();
        }
        InMobiSdk.updateGDPRConsent(consentObject);
    }

    @Override
    public String getMediationVersion() {
        return InMobiSdk.getVersion();
    }

    @Override
    public String getAdapterVersion() {
        return "10.1.1.1.9.2.1";
    }

    @Override
    public int getAdNetworkId() {
        return 23;
    }

    /**
     * 初始化sdk
     */
    @Override
    protected void initSDKInternal(Context context,Map<String,Object> dataMap,final CustomAdInitCallback callback) throws Exception{
        // Same consent JSON as in setGDPRConsent, so InMobi starts with the current consent state;
        // null consent yields an empty object.
        JSONObject consentObject = new JSONObject();
        try {
            if (Boolean.TRUE.equals(mUserConsent)) {
                consentObject.put("gdpr_consent_available", true);
                consentObject.put("gdpr", "1");
            }
            else if(Boolean.FALSE.equals(mUserConsent)){
                consentObject.put("gdpr_consent_available", false);
                consentObject.put("gdpr", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Debug logging is switched on only when the init data marks test mode; otherwise InMobi's
        // log level is left as it is.
        if (isTestMode(dataMap)) {
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        }
        // The result arrives asynchronously through the listener, which is why the callback
        // parameter is final.
        InMobiSdk.init(context, mAppKey, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                // A non-null Error means failure and its message is wrapped as an init error; a
                // null Error means success.
                if(null != error){
                    //错误信息
                    String errorMsg = error.getMessage();
                    callback.onAdapterInitFailed(getAdNetworkId(), AdapterErrorBuilder.buildInitError("",mAdapterName,errorMsg));
                }else{
                    callback.onAdapterInitSucceed(getAdNetworkId());
                }
            }
        });
    }
    /**
     * InterstitialAd
     * 插页广告加载
     */
    @Override
    public void loadInterstitialAd(Context context,String instanceKey, Map<String,Object> extrasMap,InterstitialAdCallback callback) {
        // check returns an error message or an empty one; the load runs only when it is empty, and
        // an exception from the singleton also fills errMsg, so both cases end in the single
        // failure callback below.
        String errMsg = check(context,instanceKey);
        if(TextUtils.isEmpty(errMsg)){
            try {
                // Interstitial and rewarded loads share the singleton's full-screen path.
                InMobiSingleton.getInstance().loadFullScreenAd(context, instanceKey,mAdapterName, InMobiSingleton.FULL_SCREEN_INTERSTITIAL_AD, callback);
            } catch (Exception e) {
                errMsg = e.getMessage();
            }
        }
        if(!TextUtils.isEmpty(errMsg)){
            callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Interstitial",mAdapterName,errMsg));
        }
    }

    @Override
    public boolean isInterstitialAdAvailable(String instanceKey) {
        // Both formats ask the same singleton by instance key, so this answers for whatever
        // full-screen ad was loaded under that key.
        return InMobiSingleton.getInstance().isFullScreenAdReady(instanceKey);
    }

    @Override
    public void showInterstitialAd(Context context,String instanceKey, InterstitialAdCallback callback) {
        // errMsg stays null when showing returns normally; an exception with a null or empty
        // message also produces no failure callback.
        String errMsg = null;
        try {
            InMobiSingleton.getInstance().showFullScreenAd(instanceKey, callback);
        } catch (Exception e) {
            errMsg = e.getMessage();
        }
        if(!TextUtils.isEmpty(errMsg)){
            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",mAdapterName,errMsg));
        }
    }

    /**
     * RewardAd
     * 激励广告加载
     */
    @Override
    public void loadRewardedVideo(Context context,String instanceKey, Map<String,Object> extrasMap,RewardedVideoCallback callback) {
        String errMsg = check(context,instanceKey);
        if(TextUtils.isEmpty(errMsg)){
            try {
                // Same flow as the interstitial load, with the rewarded constant passed instead of
                // the interstitial one.
                InMobiSingleton.getInstance().loadFullScreenAd(context, instanceKey,mAdapterName, InMobiSingleton.FULL_SCREEN_REWARDED_AD, callback);
            } catch (Exception e) {
                errMsg = e.getMessage();
            }
        }
        if(!TextUtils.isEmpty(errMsg)){
            callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Rewarded Video",mAdapterName,errMsg));
        }
    }

    @Override
    public boolean isRewardedVideoAvailable(String instanceKey) {
        return InMobiSingleton.getInstance().isFullScreenAdReady(instanceKey);
    }

    @Override
    public void showRewardedVideo(Context context,String instanceKey, RewardedVideoCallback callback) {
        String errMsg = null;
        try {
            InMobiSingleton.getInstance().showFullScreenAd(instanceKey, callback);
        } catch (Exception e) {
            errMsg = e.getMessage();
        }
        if(!TextUtils.isEmpty(errMsg)){
            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video",mAdapterName,errMsg));
        }
    }

    /**
     * Package-private and static so InMobiNative can call it without an adapter instance.
     * Network-unreachable and timeout both give 221, missing dependencies and configuration errors
     * both give 211, and any other status, including null (the == checks never throw), keeps the
     * default 251.
     */
    static int loadCode2Mint(InMobiAdRequestStatus.StatusCode code){
        int errorCode = 251;
        if(InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE == code
                || InMobiAdRequestStatus.StatusCode.REQUEST_TIMED_OUT == code){
            //网络或超时错误
            errorCode = 221;
        }
        else if(InMobiAdRequestStatus.StatusCode.NO_FILL == code){
            errorCode = 261;
        }
        else if(InMobiAdRequestStatus.StatusCode.SERVER_ERROR == code){
            //服务端错误
            errorCode = 231;
        }
        else if(InMobiAdRequestStatus.StatusCode.MISSING_REQUIRED_DEPENDENCIES == code
                || InMobiAdRequestStatus.StatusCode.CONFIGURATION_ERROR == code){
            //配置错误
            errorCode = 211;
        }
        return errorCode;
    }
}
