package com.zeus.gmc.sdk.mobileads.columbus.bid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The bidder token that header bidding sends to the bid server: the bid request's JSON, Base64
 * (URL-safe, one line).
 */
public class BidderTokenProvider {

    /**
     * Null for an empty request.
     */
    public static String getBidToken(Context context, String bidRequestJson) {
        if (TextUtils.isEmpty(bidRequestJson)) {
            return null;
        }
        return Base64.encodeToString(bidRequestJson.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
