/*
 * Provides header bidding for the network through BidManager. getBiddingToken returns the buyer
 * id, and executeBid builds a manager with getBidManager, attaches a listener that turns the
 * network's response into a MintBidResponse, then calls bid(). The result reaches the BidCallback
 * later through that listener. A missing manager is the only failure reported synchronously.
 * getBidManager picks the request parameters from the ad_type entry in the extras.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.mbbid.out.SplashBidRequestParams;
import com.zeus.gmc.sdk.mobileads.mintmediation.banner.AdSize;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.BidAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.BidCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintBidResponse;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.math.BigDecimal;
import java.util.Map;

public class MintegralBidAdapter extends BidAdapter {
    private static final String TAG = "MintegralBidAdapter";

    @Override
    public boolean initSDKBeforeBid() {
        return true;
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> extras) {
        return BidManager.getBuyerUid(context);
    }

    @Override
    public void executeBid(Context context, Map<String, Object> extras, final BidCallback callback) {
        // The manager is null when placement_id is empty or ad_type is absent. That case is
        // reported at once through bidFailed, and no bid starts.
        BidManager manager = getBidManager(extras);
        if (manager == null) {
            if (callback != null) {
                callback.bidFailed("Mintegral bid failed, cannot create bid manager");
            }
            return;
        }

        // The listener is attached before bid() is called, so the response has somewhere to go.
        manager.setBidListener(new BidListennning() {
            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                MintBidResponse response = new MintBidResponse();
                // Any exception while copying fields is logged and bidSuccess is still called with
                // whatever was set. For example, a price of "abc" makes BigDecimal throw, so the
                // response keeps its original text, currency and payload but has no price.
                try {
                    response.setOriginal(bidResponsed.toString());
                    response.setCur(bidResponsed.getCur());
                    response.setPayLoad(bidResponsed.getBidToken());
                    String price = bidResponsed.getPrice();
                    // The price string is parsed exactly through BigDecimal and then narrowed, so
                    // "1.25" becomes 1.25. A null price leaves the price unset.
                    if (price != null) {
                        BigDecimal priceDecimal = new BigDecimal(bidResponsed.getPrice());
                        response.setPrice(priceDecimal.doubleValue());
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Mintegral get ad object failed", e);
                }

                if (callback != null) {
                    callback.bidSuccess(response);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    callback.bidFailed(msg);
                }
            }
        });
        manager.bid();
    }

    /**
     * Needs placement_id as a String and, when present, ad_type as an Integer, because both are
     * cast directly. placement_id is split into placement and unit ids.
     */
    private BidManager getBidManager(Map<String, Object> extras) {
        String placementId = (String) extras.get("placement_id");
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }

        String[] units = MintegralAdapter.splitPlacementAndUnit(placementId);
        BidManager bidManager = null;
        if (extras.containsKey("ad_type")) {
            int type = (int) extras.get("ad_type");
            // 0: banner, 4: splash
            if (type == 0) {
                AdSize adSize = (AdSize) extras.get("banner_size");
                // Without a banner_size entry, the bid request uses the standard banner
                // dimensions.
                if (adSize == null) {
                    adSize = AdSize.BANNER;
                }
                BannerBidRequestParams params = new BannerBidRequestParams(units[0], units[1], adSize.getWidth(), adSize.getHeight());
                bidManager = new BidManager(params);
            } else if (type == 4) {
                SplashBidRequestParams params = new SplashBidRequestParams(units[0], units[1]);
                bidManager = new BidManager(params);
            } else {
                // Any other ad type uses the constructor that takes only placement and unit ids.
                bidManager = new BidManager(units[0], units[1]);
            }
        }
        return bidManager;
    }
}
