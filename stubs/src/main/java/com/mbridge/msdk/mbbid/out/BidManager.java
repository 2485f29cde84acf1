/*
 * Stand-in for the Mintegral (MBridge) SDK's header bidding. A bid answers on the main looper: a
 * price computed from the unit id and request kind, in USD, and a bid token naming the unit and
 * price; a blank unit id gets "no fill". The buyer uid is made from the app, the SDK's app id and
 * the user's consent and do-not-track choice.
 */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import java.util.Locale;

public class BidManager {
    private final CommonBidRequestParams mParams;
    private BidListennning mListener;

    public BidManager(String placementId, String unitId) {
        this(new CommonBidRequestParams(placementId, unitId));
    }

    public BidManager(CommonBidRequestParams params) {
        mParams = params;
    }

    public static String getBuyerUid(Context context) {
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        return "mb-buyer:" + context.getPackageName() + ":" + sdk.getAppId() + ":consent="
                + sdk.getConsentStatus() + ":dnt=" + (sdk.getDoNotTrackStatus() ? 1 : 0);
    }

    public void setBidListener(BidListennning listener) {
        mListener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (!new MBridgeIds(mParams.mPlacementId, mParams.mUnitId).isFillable()) {
                    mListener.onFailed("no fill");
                    return;
                }
                double base = 0.5 + Math.abs(mParams.mUnitId.hashCode() % 1000) / 100.0;
                String price = String.format(Locale.US, "%.2f", base * mParams.priceFactor());
                mListener.onSuccessed(new BidResponsed(price, "USD",
                        "mb-bid:" + mParams.mPlacementId + "#" + mParams.mUnitId + ":" + price));
            }
        });
    }
}
