/*
 * Holds one parsed node of the layout DSL as a record of public final fields, all set by a single
 * constructor call, with the children list forming a tree of nodes. Static checks classify a bare
 * ViewType code, while the instance predicates test this node's type, corner radii, click action
 * and blur flag against the ViewType, ClickAction and BLUR_BACKGROUND_DEFAULT constants. The
 * children list is stored as given, so the tree is only as fixed as the list the caller passes in.
 */
package com.zeus.gmc.sdk.mobileads.dynamicstyle.node;

import android.widget.ImageView;

import java.util.List;

/**
 * View attrs info in dsl
 */
public class NodeInfo {
    /**
     * Only this exact value of blurBackground makes isBlurBackground return true; any other value,
     * including 0, reads as no blur.
     */
    public static final int BLUR_BACKGROUND_DEFAULT = 1;
    /**
     * A ViewType code; every type predicate below compares only this field.
     */
    public final int type;
    public final int width;
    public final int height;
    public final int minWidth;
    public final int maxWidth;
    public final int minHeight;
    public final int maxHeight;
    public final int backgroundColor;
    public final int alignSelf;
    public final float flexGrow;
    public final float flexShrink;
    public final float flexBasis;
    /**
     * Compared only against ClickAction.CTA by isClickActionCTA, so any other value counts as the
     * default action.
     */
    public final int clickAction;
    public final int visibility;
    public final int marginTop;
    public final int marginRight;
    public final int marginBottom;
    public final int marginLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final int paddingLeft;
    public final int borderRadiusLeftTop;
    public final int borderRadiusRightTop;
    public final int borderRadiusRightBottom;
    public final int borderRadiusLeftBottom;
    public final int textSize;
    public final int textColor;
    public final int maxLines;
    public final int flexDirection;
    public final int flexWrap;
    public final int alignContent;
    public final int alignItems;
    public final int justifyContent;
    public final boolean clipChildren;
    public final int blurBackground;
    /**
     * Child nodes, kept by reference to the list passed in; toString prints them through each
     * child's own toString, so nested nodes appear in full.
     */
    public final List<NodeInfo> children;
    /**
     * Stored as the platform ImageView.ScaleType rather than a LayoutScaleType code, so any
     * conversion from the DSL integer happens before this constructor is called.
     */
    public final ImageView.ScaleType scaleType;
    public final int colorFilter;
    public final int skipTime;
    public final int style;
    /**
     * Fallback width that AdDynamicStyle.estimateViewSize uses when width is not positive, clamped
     * at 0 there; for example, width 0 and pWidth 120 give 120, while width 0 and pWidth -1 give
     * 0.
     */
    public final int pWidth;
    /**
     * Fallback height, used the same way as pWidth: height 0 and pHeight 50 give 50 in
     * estimateViewSize, and a negative pHeight gives 0.
     */
    public final int pHeight;

    /**
     * Parameter order differs from field order, because margins, paddings and corner radii come
     * before backgroundColor and alignSelf. Since most arguments are ints, a swapped argument
     * still compiles, so callers must follow this signature and not the field list.
     */
    public NodeInfo(int type, int width, int height, int minWidth, int maxWidth, int minHeight, int maxHeight, int marginTop, int marginRight, int marginBottom, int marginLeft, int paddingTop, int paddingRight, int paddingBottom, int paddingLeft, int borderRadiusLeftTop, int borderRadiusRightTop, int borderRadiusRightBottom, int borderRadiusLeftBottom, int backgroundColor, int alignSelf, float flexGrow, float flexShrink, float flexBasis, int clickAction, int visibility, int textSize, int textColor, int maxLines, int flexDirection, int flexWrap, int alignContent, int alignItems, int justifyContent, boolean clipChildren, int blurBackground, List<NodeInfo> children, ImageView.ScaleType scaleType, int colorFilter, int skipTime, int style, int pWidth, int pHeight) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.paddingLeft = paddingLeft;
        this.borderRadiusLeftTop = borderRadiusLeftTop;
        this.borderRadiusRightTop = borderRadiusRightTop;
        this.borderRadiusRightBottom = borderRadiusRightBottom;
        this.borderRadiusLeftBottom = borderRadiusLeftBottom;
        this.backgroundColor = backgroundColor;
        this.alignSelf = alignSelf;
        this.flexGrow = flexGrow;
        this.flexShrink = flexShrink;
        this.flexBasis = flexBasis;
        this.clickAction = clickAction;
        this.visibility = visibility;
        this.textSize = textSize;
        this.textColor = textColor;
        this.maxLines = maxLines;
        this.flexDirection = flexDirection;
        this.flexWrap = flexWrap;
        this.alignContent = alignContent;
        this.alignItems = alignItems;
        this.justifyContent = justifyContent;
        this.clipChildren = clipChildren;
        this.blurBackground = blurBackground;
        this.children = children;
        this.scaleType = scaleType;
        this.colorFilter = colorFilter;
        this.skipTime = skipTime;

        this.style = style;
        this.pWidth = pWidth;
        this.pHeight = pHeight;
    }

    /**
     * Only FLEX_LAYOUT counts as flexbox; being static, it classifies a type code without needing
     * a NodeInfo instance.
     */
    public static boolean isFlexbox(int type) {
        return type == ViewType.FLEX_LAYOUT;
    }

    /**
     * Returns true only for FLEX_LAYOUT, since flexbox is the one container type this check knows.
     */
    public static boolean isViewGroup(int type) {
        // all ViewGroup impl
        return isFlexbox(type);
    }

    /**
     * True when at least one corner radius is positive; for example, radii 0, 0, 8, 0 give true,
     * while all zero or negative radii give false.
     */
    public boolean hasCornerRadius() {
        return borderRadiusLeftTop > 0 || borderRadiusRightTop > 0 ||
                borderRadiusRightBottom > 0 || borderRadiusLeftBottom > 0;
    }

    /**
     * Seven codes count as text, including BUTTON_CALL_TO_ACTION and TEXT_AD; MEDIA_VIEW, VIEW,
     * FLEX_LAYOUT and the image codes give false.
     */
    public boolean isTextView() {
        return type == ViewType.TEXT_TITLE || type == ViewType.TEXT_SUMMARY ||
                type == ViewType.TEXT_SKIP || type == ViewType.TEXT_LEARN_MORE ||
                type == ViewType.TEXT_TIME || type == ViewType.BUTTON_CALL_TO_ACTION ||
                type == ViewType.TEXT_AD;
    }

    /**
     * Four image codes; IMAGE_PAGE and PRIVACY_VIEW are left out here and are tested by their own
     * predicates.
     */
    public boolean isImageView() {
        return type == ViewType.IMAGE_ICON || type == ViewType.IMAGE_MUTE ||
                type == ViewType.IMAGE_CLOSE || type == ViewType.IMAGE_END_CARD;
    }

    public boolean isFlexbox() {
        return isFlexbox(type);
    }

    public boolean isPrivacyView() {
        return type == ViewType.PRIVACY_VIEW;
    }

    public boolean isImagePage() {
        return type == ViewType.IMAGE_PAGE;
    }

    /**
     * True only when clickAction equals ClickAction.CTA.
     */
    public boolean isClickActionCTA() {
        return clickAction == ClickAction.CTA;
    }

    /**
     * Compares with the constant on the left, so any blurBackground value other than 1 gives
     * false.
     */
    public boolean isBlurBackground() {
        return BLUR_BACKGROUND_DEFAULT == blurBackground;
    }

    @Override
    public String toString() {
        // Lists every field in a fixed order that is not the constructor's order, so match values
        // to fields by their labels when reading log output.
        return "NodeInfo{" +
                "type=" + type +
                ", width=" + width +
                ", height=" + height +
                ", minWidth=" + minWidth +
                ", maxWidth=" + maxWidth +
                ", minHeight=" + minHeight +
                ", maxHeight=" + maxHeight +
                ", backgroundColor=" + backgroundColor +
                ", alignSelf=" + alignSelf +
                ", flexGrow=" + flexGrow +
                ", flexShrink=" + flexShrink +
                ", flexBasis=" + flexBasis +
                ", clickAction=" + clickAction +
                ", visibility=" + visibility +
                ", marginTop=" + marginTop +
                ", marginRight=" + marginRight +
                ", marginBottom=" + marginBottom +
                ", marginLeft=" + marginLeft +
                ", paddingTop=" + paddingTop +
                ", paddingRight=" + paddingRight +
                ", paddingBottom=" + paddingBottom +
                ", paddingLeft=" + paddingLeft +
                ", borderRadiusLeftTop=" + borderRadiusLeftTop +
                ", borderRadiusRightTop=" + borderRadiusRightTop +
                ", borderRadiusRightBottom=" + borderRadiusRightBottom +
                ", borderRadiusLeftBottom=" + borderRadiusLeftBottom +
                ", textSize=" + textSize +
                ", textColor=" + textColor +
                ", maxLines=" + maxLines +
                ", flexDirection=" + flexDirection +
                ", flexWrap=" + flexWrap +
                ", alignContent=" + alignContent +
                ", alignItems=" + alignItems +
                ", justifyContent=" + justifyContent +
                ", clipChildren=" + clipChildren +
                ", blurBackground=" + blurBackground +
                ", children=" + children +
                ", scaleType=" + scaleType +
                ", colorFilter=" + colorFilter +
                ", skipTime=" + skipTime +
                ", style=" + style +
                ", pWidth=" + pWidth +
                ", pHeight=" + pHeight +
                '}';
    }
}
