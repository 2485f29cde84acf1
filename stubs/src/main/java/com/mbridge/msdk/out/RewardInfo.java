/*
 * Stand-in for the Mintegral (MBridge) SDK's reward state of a closed full-screen ad.
 */
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean mCompleteView;

    public RewardInfo(boolean completeView) {
        mCompleteView = completeView;
    }

    /**
     * Whether the user watched the video to its end.
     */
    public boolean isCompleteView() {
        return mCompleteView;
    }

    @Override
    public String toString() {
        return "RewardInfo{completeView=" + mCompleteView + "}";
    }
}
