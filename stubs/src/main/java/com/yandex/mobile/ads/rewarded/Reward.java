// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its Reward, called members only.
package com.yandex.mobile.ads.rewarded;

/**
 * Stand-in for the Yandex Mobile Ads SDK's reward, granted once a rewarded ad has played.
 */
public class Reward {
    private final int mAmount;
    private final String mType;

    public Reward(int amount, String type) {
        mAmount = amount;
        mType = type;
    }

    @Override
    public String toString() {
        return "Reward{" + mAmount + " " + mType + "}";
    }
}
