package com.zeus.gmc.sdk.mobileads.dynamicstyle;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.decorator.ViewDecorator;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.NodeInfo;
import com.zeus.gmc.sdk.mobileads.layout.style.DefaultDynamicLayoutManager;
import com.zeus.gmc.sdk.mobileads.layout.style.DynamicStyleCore;
import com.zeus.gmc.sdk.mobileads.layout.style.NodeParser;
import com.zeus.gmc.sdk.mobileads.layout.style.ViewSizeCollector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad dynamic style tools
 * Including:
 * 1. getDSLVersion
 * 2. setDynamicLayoutManager
 * ...
 */
public class AdDynamicStyle {

    /**
     * DSL version, must integer
     */
    private static final int DSL_VERSION = 2;

    /**
     * Each instance owns its own core, so a factory, layout manager or decorator set on one
     * AdDynamicStyle has no effect on another.
     */
    private final DynamicStyleCore mInternalAPI = new DynamicStyleCore();

    /**
     * Get dsl version
     *
     * @return dsl version
     */
    public static int getDSLVersion() {
        return DSL_VERSION;
    }

    /**
     * Returns an empty list for a null config. Otherwise it returns one Point per non-null node
     * that the collector gathered, in the order they were collected.
     */
    public static List<Point> estimateViewSize(Context context, int dslVersion, JSONObject config) {
        List<Point> result = new ArrayList<>();
        if (config == null) {
            return result;
        }
        ArrayList<NodeInfo> nodeInfoList = new ArrayList<>();
        ViewSizeCollector viewSizeCollector = new ViewSizeCollector(dslVersion, nodeInfoList);
        NodeParser.parse(context, config, viewSizeCollector);
        for (NodeInfo item : nodeInfoList) {
            if (item == null) {
                continue;
            }
            // A positive explicit size wins; otherwise pWidth/pHeight is used, clamped to 0. For
            // example, width=0 and pWidth=-1 gives 0, and width=120 gives 120 whatever pWidth is.
            int width = item.width > 0 ? item.width : Math.max(item.pWidth, 0);
            int height = item.height > 0 ? item.height : Math.max(item.pHeight, 0);
            result.add(new Point(width, height));
        }
        return result;
    }

    /**
     * Get SDK version
     *
     * @return SDK version
     */
    public static String getSDKVersion() {
        return "1.1.0";
    }

    /**
     * create view from config data and delegate
     *
     * @param context  context
     * @param config   config data
     * @param delegate delegate
     * @return view
     * @throws IllegalArgumentException if config is not valid json
     * @throws IllegalStateException    if no ViewFactory was set
     */
    public View createViewByConfig(Context context, String config, DynamicStyleDelegate delegate) {
        DynamicStyleCore internalAPI = mInternalAPI;
        JSONObject json;
        // The JSON is parsed before the factory check, so a malformed config throws
        // IllegalArgumentException even when no ViewFactory was set.
        try {
            json = new JSONObject(config);
        } catch (JSONException e) {
            throw new IllegalArgumentException("config json is illegal", e);
        }
        ViewFactory viewFactory = internalAPI.viewFactory;
        if (viewFactory == null) {
            throw new IllegalStateException("ViewFactory is null, please call setViewFactory() first");
        }
        DynamicLayoutManager layoutManager = internalAPI.layoutManager;
        // The default manager is created once and stored, so later calls reuse it. Calling
        // setDynamicLayoutManager(null) brings back a fresh default on the next call.
        if (layoutManager == null) {
            layoutManager = new DefaultDynamicLayoutManager();
            internalAPI.layoutManager = layoutManager;
        }
        ViewDecorator viewDecorator = internalAPI.viewDecorator;
        // The fallback is not stored, so getViewDecorator() still returns null after this.
        if (viewDecorator == null) {
            viewDecorator = internalAPI.defaultViewDecorator;
        }
        return layoutManager.layoutByConfig(context, viewFactory, viewDecorator, json, delegate);
    }

    /**
     * create view from config json object and delegate
     *
     * @param context  context
     * @param config   json object
     * @param delegate delegate
     * @return view
     * @throws IllegalStateException if no ViewFactory was set
     */
    public View createViewByConfig(Context context, JSONObject config, DynamicStyleDelegate delegate) {
        // These are the same steps as the String overload, without parsing; keep the two in step.
        DynamicStyleCore internalAPI = mInternalAPI;
        ViewFactory viewFactory = internalAPI.viewFactory;
        if (viewFactory == null) {
            throw new IllegalStateException("ViewFactory is null, please call setViewFactory() first");
        }
        DynamicLayoutManager layoutManager = internalAPI.layoutManager;
        if (layoutManager == null) {
            layoutManager = new DefaultDynamicLayoutManager();
            internalAPI.layoutManager = layoutManager;
        }
        ViewDecorator viewDecorator = internalAPI.viewDecorator;
        if (viewDecorator == null) {
            viewDecorator = internalAPI.defaultViewDecorator;
        }
        return layoutManager.layoutByConfig(context, viewFactory, viewDecorator, config, delegate);
    }

    /**
     * Integrated developers can specify the DynamicLayoutManager.
     * Its {@link DynamicLayoutManager#layoutByConfig(Context, ViewFactory, ViewDecorator, JSONObject, DynamicStyleDelegate)}
     * builds the view from the config.
     *
     * @param dynamicLayoutManager dynamic layout manager
     * @see #setViewFactory(ViewFactory)
     */
    public void setDynamicLayoutManager(DynamicLayoutManager dynamicLayoutManager) {
        mInternalAPI.layoutManager = dynamicLayoutManager;
    }

    /**
     * Set custom view factory, this interface will build the corresponding view according to the view type.
     * It must be set before calling createViewByConfig.
     *
     * @param viewFactory view factory
     */
    public void setViewFactory(ViewFactory viewFactory) {
        mInternalAPI.viewFactory = viewFactory;
    }

    /**
     * Get {@link ViewFactory}
     *
     * @return view factory
     */
    public ViewFactory getViewFactory() {
        return mInternalAPI.viewFactory;
    }

    /**
     * Set custom ViewDecorator, convenient for developers to add some customized logic,
     * such as: animation, etc
     *
     * @param viewDecorator view decorator
     */
    public void setViewDecorator(ViewDecorator viewDecorator) {
        mInternalAPI.viewDecorator = viewDecorator;
    }

    /**
     * Get {@link ViewDecorator}
     *
     * @return default view decorator
     */
    public ViewDecorator getDefaultViewDecorator() {
        return mInternalAPI.defaultViewDecorator;
    }

    /**
     * Get {@link ViewDecorator}
     *
     * @return view decorator
     */
    public ViewDecorator getViewDecorator() {
        return mInternalAPI.viewDecorator;
    }
}
