package com.zeus.gmc.sdk.mobileads.dynamicstyle;

import android.content.Context;
import android.view.View;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.decorator.ViewDecorator;

import org.json.JSONObject;

/**
 * Builds the view tree that a dsl config describes.
 */
public interface DynamicLayoutManager {
    View layoutByConfig(Context context, ViewFactory viewFactory, ViewDecorator viewDecorator,
                        JSONObject config, DynamicStyleDelegate delegate);
}
