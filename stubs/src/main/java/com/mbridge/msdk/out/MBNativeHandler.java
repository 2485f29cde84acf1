/*
 * Stand-in for the Mintegral (MBridge) SDK's native handler. A load answers on the main looper
 * with one campaign made from the unit id (and bid token), or "no fill" for a blank unit id.
 * Registering the ad's views logs the impression; a tap on a registered view reaches the listener.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {
    static final String KEY_PLACEMENT_ID = "placement_id";
    static final String KEY_UNIT_ID = "unit_id";

    private final MBridgeIds mIds;
    private NativeListener.NativeAdListener mListener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        mIds = new MBridgeIds((String) properties.get(KEY_PLACEMENT_ID),
                (String) properties.get(KEY_UNIT_ID));
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(KEY_PLACEMENT_ID, placementId);
        properties.put(KEY_UNIT_ID, unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        mListener = listener;
    }

    public void load() {
        load(null);
    }

    public void registerView(View view, List<View> views, final Campaign campaign) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClick(campaign);
                }
            }
        };
        if (view != null) {
            view.setOnClickListener(click);
        }
        for (View v : views) {
            v.setOnClickListener(click);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLoggingImpression(1);
                }
            }
        });
    }

    public void release() {
        mListener = null;
    }

    void load(final String bidToken) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (!mIds.isFillable()) {
                    mListener.onAdLoadError("no fill");
                    return;
                }
                String unit = mIds.getUnitId();
                // One campaign is built locally from the unit id, with no network request, whereas
                // the real SDK fetches its campaigns from its ad server.
                Campaign campaign = new Campaign("App of unit " + unit,
                        "An app advertised on unit " + unit + (bidToken == null ? "" : " (bid " + bidToken + ")"),
                        "Install", Color.HSVToColor(new float[] {Math.abs(unit.hashCode() % 360), 0.4f, 0.95f}));
                mListener.onAdLoaded(Collections.singletonList(campaign), 0);
            }
        });
    }
}
