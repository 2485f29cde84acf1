/*
 * Holds one event's values in public fields that the caller sets. toMap flattens them into the
 * string map that analytics sends, under the event format's short key names.
 */
package com.zeus.gmc.sdk.mobileads.columbus.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one analytics event.
 */
public class AnalyticsInfo {

    public String adEvent;
    public String mTagId;
    public String installPackage;
    public String configKey;
    public String ex;
    public int dual;
    public String creativeType;

    /**
     * The event's parameters; unset ones are left out.
     */
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        put(params, "e", adEvent);
        put(params, "tagId", mTagId);
        put(params, "installPackage", installPackage);
        put(params, "_config_key_", configKey);
        put(params, "ex", ex);
        // dual is a primitive, so this key is always present: an unset dual goes out as "0".
        put(params, "t_dual", String.valueOf(dual));
        put(params, "creativeType", creativeType);
        return params;
    }

    /**
     * Skips null so that an unset field leaves no key. An empty string is still put.
     */
    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
