package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.gson.ExclusionStrategy;
import com.zeus.gmc.sdk.mobileads.columbus.gson.FieldAttributes;
import com.zeus.gmc.sdk.mobileads.columbus.gson.Gson;
import com.zeus.gmc.sdk.mobileads.columbus.gson.GsonBuilder;
import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.Expose;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

/**
 * Base of the entities read from the server's JSON. An entity reads only its fields marked
 * {@code @Expose}; a plain holder inside one (e.g. {@link PrivacyInfo}) is read by field name.
 */
public abstract class GsonEntityBase {

    private static final String TAG = "GsonEntityBase";

    private static final Gson GSON = new GsonBuilder()
            .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return GsonEntityBase.class.isAssignableFrom(f.getDeclaringClass())
                            && f.getAnnotation(Expose.class) == null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    /**
     * Parses JSON into an entity of the given class. A generic response such as
     * {@code AdResponseEntityBase<T>} is read through a subclass that fixes T.
     *
     * @return the entity, or null when the JSON is empty or cannot be parsed
     */
    public static <T extends GsonEntityBase> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            MLog.e(TAG, "fromJson: empty json for " + clazz.getSimpleName());
            return null;
        }
        try {
            T entity = GSON.fromJson(json, clazz);
            if (entity != null) {
                MLog.d(entity.getTag(), "parsed from json");
            }
            return entity;
        } catch (Exception e) {
            MLog.e(TAG, "fromJson: cannot parse " + clazz.getSimpleName(), e);
            return null;
        }
    }

    protected abstract String getTag();
}
