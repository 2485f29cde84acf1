/*
 * Events a rewarded-video adapter sends the host, from load through show, start, click, reward,
 * end and close; each failure carries an AdapterError, and show success comes in a plain form and
 * a revenue form.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

public interface RewardedVideoCallback {

    void onRewardedVideoLoadSuccess();

    void onRewardedVideoLoadFailed(AdapterError error);

    void onRewardedVideoAdShowSuccess();

    /**
     * Shown, with the revenue the network reported for this impression.
     */
    void onRewardedVideoAdShowSuccess(double revenue);

    void onRewardedVideoAdShowFailed(AdapterError error);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdClicked();

    void onRewardedVideoAdRewarded();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdClosed();
}
