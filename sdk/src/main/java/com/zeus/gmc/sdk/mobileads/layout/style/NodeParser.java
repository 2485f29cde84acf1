package com.zeus.gmc.sdk.mobileads.layout.style;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.flexbox.AlignSelf;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.ClickAction;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.LayoutScaleType;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.LayoutVisibility;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.NodeInfo;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.ViewType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a dsl node and its children into NodeInfo. The keys are NodeInfo's field names. Sizes,
 * margins, paddings, radii and pWidth/pHeight are in dp and textSize in sp; all come out in
 * pixels. A width or height of -1 or -2 stays MATCH_PARENT or WRAP_CONTENT (the default). Colors
 * are "#RRGGBB" or "#AARRGGBB" strings. visibility, scaleType, clickAction and alignSelf take the
 * codes of LayoutVisibility, LayoutScaleType, ClickAction and AlignSelf.
 */
public final class NodeParser {

    private NodeParser() {
    }

    /**
     * Returns null for a node whose type is no ViewType; such a child is left out of its parent.
     * The collector, if any, gets each node before its children.
     */
    public static NodeInfo parse(Context context, JSONObject json, ViewSizeCollector collector) {
        int type = json.optInt("type");
        if (type < ViewType.MEDIA_VIEW || type > ViewType.IMAGE_PAGE) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        List<NodeInfo> children = new ArrayList<>();
        NodeInfo node = new NodeInfo(type,
                dp(json, "width", ViewGroup.LayoutParams.WRAP_CONTENT, dm),
                dp(json, "height", ViewGroup.LayoutParams.WRAP_CONTENT, dm),
                dp(json, "minWidth", 0, dm), dp(json, "maxWidth", Integer.MAX_VALUE, dm),
                dp(json, "minHeight", 0, dm), dp(json, "maxHeight", Integer.MAX_VALUE, dm),
                dp(json, "marginTop", 0, dm), dp(json, "marginRight", 0, dm),
                dp(json, "marginBottom", 0, dm), dp(json, "marginLeft", 0, dm),
                dp(json, "paddingTop", 0, dm), dp(json, "paddingRight", 0, dm),
                dp(json, "paddingBottom", 0, dm), dp(json, "paddingLeft", 0, dm),
                dp(json, "borderRadiusLeftTop", 0, dm), dp(json, "borderRadiusRightTop", 0, dm),
                dp(json, "borderRadiusRightBottom", 0, dm), dp(json, "borderRadiusLeftBottom", 0, dm),
                color(json, "backgroundColor", 0),
                alignSelf(json.optInt("alignSelf", AlignSelf.AUTO)),
                (float) json.optDouble("flexGrow", 0), (float) json.optDouble("flexShrink", 1),
                (float) json.optDouble("flexBasis", -1),
                json.optInt("clickAction") == ClickAction.CTA ? ClickAction.CTA : ClickAction.DEFAULT,
                visibility(json.optInt("visibility", LayoutVisibility.VISIBLE)),
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, json.optInt("textSize"), dm)),
                color(json, "textColor", Color.BLACK),
                json.optInt("maxLines", Integer.MAX_VALUE),
                json.optInt("flexDirection"), json.optInt("flexWrap"), json.optInt("alignContent"),
                json.optInt("alignItems"), json.optInt("justifyContent"),
                json.optBoolean("clipChildren", true),
                json.optInt("blurBackground"),
                children,
                scaleType(json.optInt("scaleType")),
                color(json, "colorFilter", 0),
                json.optInt("skipTime"),
                json.optInt("style", 1),
                dp(json, "pWidth", -1, dm), dp(json, "pHeight", -1, dm));
        if (collector != null) {
            collector.collect(node);
        }
        JSONArray array = json.optJSONArray("children");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                NodeInfo child = item == null ? null : parse(context, item, collector);
                if (child != null) {
                    children.add(child);
                }
            }
        }
        return node;
    }

    /**
     * Positive values are dp and become pixels; 0 and negative values (MATCH_PARENT,
     * WRAP_CONTENT, "not set") pass unchanged.
     */
    private static int dp(JSONObject json, String key, int fallback, DisplayMetrics dm) {
        if (!json.has(key)) {
            return fallback;
        }
        int value = json.optInt(key, fallback);
        return value > 0 ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm)) : value;
    }

    private static int color(JSONObject json, String key, int fallback) {
        String value = json.optString(key);
        return TextUtils.isEmpty(value) ? fallback : Color.parseColor(value);
    }

    private static int visibility(int code) {
        switch (code) {
            case LayoutVisibility.INVISIBLE:
                return View.INVISIBLE;
            case LayoutVisibility.GONE:
                return View.GONE;
            default:
                return View.VISIBLE;
        }
    }

    private static ImageView.ScaleType scaleType(int code) {
        switch (code) {
            case LayoutScaleType.CENTER:
                return ImageView.ScaleType.CENTER;
            case LayoutScaleType.CENTER_INSIDE:
                return ImageView.ScaleType.CENTER_INSIDE;
            case LayoutScaleType.FIT_CENTER:
                return ImageView.ScaleType.FIT_CENTER;
            case LayoutScaleType.CENTER_CROP:
                return ImageView.ScaleType.CENTER_CROP;
            case LayoutScaleType.FIT_XY:
                return ImageView.ScaleType.FIT_XY;
            default:
                return null;
        }
    }

    /**
     * AlignSelf codes are those of com.google.android.flexbox; an unknown code means AUTO.
     */
    private static int alignSelf(int code) {
        return code >= AlignSelf.FLEX_START && code <= AlignSelf.STRETCH ? code : AlignSelf.AUTO;
    }
}
