/*
 * Copies a NodeInfo's style onto an existing view in three steps. First come box properties shared
 * by all views, then one branch of type-specific settings chosen by the first matching node
 * predicate, then layout params built for the parent's class. Each type branch acts only when the
 * view's class also matches, so a mismatch skips it, while an unsupported parent class throws.
 * applyBackground turns color and corner radii into a background and also styles the privacy icon.
 */
package com.zeus.gmc.sdk.mobileads.layout.style;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.R;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.decorator.ViewDecorator;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.NodeInfo;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.ViewType;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.ImagePageView;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.PrivacyView;
import com.zeus.gmc.sdk.mobileads.layout.c.FlexContainer;

public final class StyleDecorator implements ViewDecorator {

    @Override
    public void decorate(NodeInfo node, View view, ViewGroup parent, NodeInfo parentNode) {
        view.setMinimumWidth(node.minWidth);
        view.setMinimumHeight(node.minHeight);
        view.setPadding(node.paddingLeft, node.paddingTop, node.paddingRight, node.paddingBottom);
        view.setVisibility(node.visibility);
        // Privacy views keep their own background, and their node colors go to the inner icon in
        // the privacy branch below.
        if (!node.isPrivacyView()) {
            applyBackground(view, node);
        }
        if (node.isTextView()) {
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // Applied without a zero check, unlike the color filter on image views, so a value
                // of 0 gives fully transparent text.
                tv.setTextColor(node.textColor);
                if (node.textSize > 0) {
                    // Sizes are already in pixels, and a size of 0 or less keeps the view's
                    // current text size.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, node.textSize);
                }
                tv.setMaxLines(node.maxLines);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                // Titles and summaries align to the top-start; every other text type is centered.
                if (ViewType.TEXT_TITLE == node.type || ViewType.TEXT_SUMMARY == node.type) {
                    tv.setGravity(Gravity.TOP | Gravity.START);
                } else {
                    tv.setGravity(Gravity.CENTER);
                }
            }
        } else if (node.isImageView()) {
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                if (node.scaleType != null) {
                    iv.setScaleType(node.scaleType);
                }
                if (0 != node.colorFilter) {
                    iv.setColorFilter(node.colorFilter);
                }
                // Clipping follows the view's outline, which comes from the rounded
                // GradientDrawable that applyBackground set, so the image gets the same corners.
                if (node.hasCornerRadius()) {
                    iv.setClipToOutline(true);
                }
                // The same maxWidth and maxHeight also cap flex children below, where
                // Integer.MAX_VALUE means no limit.
                iv.setMaxWidth(node.maxWidth);
                iv.setMaxHeight(node.maxHeight);
            }
        } else if (node.isFlexbox()) {
            if (view instanceof FlexContainer) {
                FlexContainer flexbox = (FlexContainer) view;
                // Direction, justification, alignment and wrap are passed through unchanged.
                // Clipping of both children and padding follows node.clipChildren.
                flexbox.setFlexDirection(node.flexDirection);
                flexbox.setJustifyContent(node.justifyContent);
                flexbox.setAlignItems(node.alignItems);
                flexbox.setAlignContent(node.alignContent);
                ((ViewGroup) flexbox).setClipChildren(node.clipChildren);
                ((ViewGroup) flexbox).setClipToPadding(node.clipChildren);
                flexbox.setFlexWrap(node.flexWrap);
            }
        } else if (node.isPrivacyView()) {
            if (view instanceof PrivacyView) {
                PrivacyView pView = (PrivacyView) view;
                // The token text and the icon are looked up inside the privacy view. Either may be
                // missing, and each is styled on its own.
                TextView textView = pView.getPrivacyTokenTextView();
                if (textView != null) {
                    textView.setTextColor(node.textColor);
                    if (node.textSize > 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, node.textSize);
                    }
                }
                ImageView icon = pView.getPrivacyIcon();
                if (icon != null) {
                    applyBackground(icon, node);
                    if (0 != node.colorFilter) {
                        icon.setColorFilter(node.colorFilter);
                    }
                }
            }
        } else if (node.isImagePage() && view instanceof ImagePageView) {
            ImagePageView imagePageView = (ImagePageView) view;
            // Sets the localized swipe hint shown on the last image, then takes the preview size
            // and page style from the node.
            String hint = view.getContext().getString(R.string.columbus_ad_layout_swipe_to_detail_link);
            imagePageView.setLastImageMessage(hint);

            imagePageView.setPreviewSize(node.pWidth, node.pHeight);
            imagePageView.setPageStyle(node.style);
        }

        // A null parent leaves the view's existing layout params in place.
        if (parent != null) {
            ViewGroup.LayoutParams lp;
            if (parent instanceof FrameLayout) {
                lp = new FrameLayout.LayoutParams(node.width, node.height);
                ((ViewGroup.MarginLayoutParams) lp).setMargins(node.marginLeft, node.marginTop, node.marginRight, node.marginBottom);
            } else if (parent instanceof FlexContainer) {
                // Flex children also get shrink, grow, basis percent and align-self from the node.
                lp = new FlexboxLayout.LayoutParams(node.width, node.height);
                ((FlexboxLayout.LayoutParams) lp).setFlexShrink(node.flexShrink);
                ((FlexboxLayout.LayoutParams) lp).setFlexGrow(node.flexGrow);
                ((FlexboxLayout.LayoutParams) lp).setFlexBasisPercent(node.flexBasis);
                ((FlexboxLayout.LayoutParams) lp).setAlignSelf(node.alignSelf);
                ((ViewGroup.MarginLayoutParams) lp).setMargins(node.marginLeft, node.marginTop, node.marginRight, node.marginBottom);
                // Minimums are set only when positive and maximums only when below
                // Integer.MAX_VALUE, so default node values leave the layout params' own defaults
                // untouched.
                if (node.minWidth > 0) {
                    ((FlexboxLayout.LayoutParams) lp).setMinWidth(node.minWidth);
                }
                if (node.minHeight > 0) {
                    ((FlexboxLayout.LayoutParams) lp).setMinHeight(node.minHeight);
                }
                if (node.maxWidth < Integer.MAX_VALUE) {
                    ((FlexboxLayout.LayoutParams) lp).setMaxWidth(node.maxWidth);
                }
                if (node.maxHeight < Integer.MAX_VALUE) {
                    ((FlexboxLayout.LayoutParams) lp).setMaxHeight(node.maxHeight);
                }
            } else {
                // Only FrameLayout and FlexContainer parents are supported; any other parent fails fast.
                throw new IllegalArgumentException("parent must be FrameLayout or FlexboxLayout");
            }
            // Assigning new params each time replaces any margins or flex values that other code
            // set earlier.
            view.setLayoutParams(lp);
        }
    }

    /**
     * Does nothing when the color is 0 and no corner radius is set, keeping the view's existing
     * background. With radii, the eight-value array holds an x and a y radius for each corner,
     * clockwise from top-left, and both come from the same field. For example, borderRadiusLeftTop
     * 16 fills the first pair with 16, 16. A color of 0 with radii yields a transparent rounded
     * shape that still gives image views their clip outline.
     */
    public static void applyBackground(View view, NodeInfo node) {
        if (0 != node.backgroundColor || node.hasCornerRadius()) {
            if (node.hasCornerRadius()) {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadii(new float[]{
                        node.borderRadiusLeftTop, node.borderRadiusLeftTop,
                        node.borderRadiusRightTop, node.borderRadiusRightTop,
                        node.borderRadiusRightBottom, node.borderRadiusRightBottom,
                        node.borderRadiusLeftBottom, node.borderRadiusLeftBottom
                });
                gd.setColor(node.backgroundColor);
                view.setBackground(gd);
            } else {
                view.setBackgroundColor(node.backgroundColor);
            }
        }
    }
}
