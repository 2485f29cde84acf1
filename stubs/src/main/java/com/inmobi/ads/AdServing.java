// Stand-in for the InMobi SDK (stubs/, see README): its AdServing, called members only.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the InMobi SDK: how it answers a request for a placement. Answers
 * come on the main looper; a placement id above 0 gets an ad, others no fill. The ad's creative
 * id and bid are made from the placement id: the bid is its last three digits in hundredths.
 */
final class AdServing {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdServing() {
    }

    static void post(Runnable answer) {
        MAIN.post(answer);
    }

    static boolean hasFill(long placementId) {
        return placementId > 0;
    }

    static InMobiAdRequestStatus noFill(long placementId) {
        return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL,
                "No ad is available for placement " + placementId);
    }

    static AdMetaInfo metaInfo(long placementId) {
        double bid = (placementId % 1000) / 100.0;
        JSONObject bidInfo = new JSONObject();
        try {
            bidInfo.put("placementId", placementId);
            bidInfo.put("bid", bid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new AdMetaInfo("creative-" + placementId, bid, bidInfo);
    }
}
