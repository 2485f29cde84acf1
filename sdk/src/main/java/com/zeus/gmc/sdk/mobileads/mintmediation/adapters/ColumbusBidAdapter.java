/*
 * Builds a bidding token for the ad network by packing the placement id from extras, the
 * advertising id, the device model and the region into a JSON string and passing it to the SDK's
 * token provider. If any step throws, the exception is printed and the base class token is
 * returned.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.content.Context;
import android.os.Build;

import com.zeus.gmc.sdk.mobileads.columbus.bid.BidderTokenProvider;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.BidAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.device.AdvertisingIdUtil;

import java.util.Map;

import org.json.JSONObject;

public class ColumbusBidAdapter extends BidAdapter {
    @Override
    public String getBiddingToken(Context context, Map<String, Object> extras) {
        try {
            JSONObject object = new JSONObject();
            // If extras is null or has no placement_id, adSpace is null, and JSONObject.put with a
            // null value removes the key, so tagid is then left out of the JSON.
            String adSpace = extras == null ? null : (String) extras.get("placement_id");
            object.put("tagid", adSpace);
            object.put("userid", AdvertisingIdUtil.getGaid());
            object.put("model", Build.MODEL);
            object.put("country", AndroidUtils.getRegion(context));
            return BidderTokenProvider.getBidToken(context, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getBiddingToken(context, extras);
    }
}
