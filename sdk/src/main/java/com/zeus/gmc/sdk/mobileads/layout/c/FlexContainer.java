package com.zeus.gmc.sdk.mobileads.layout.c;

/**
 * The flex container as the style decorator sees it; implemented by
 * {@link com.zeus.gmc.sdk.mobileads.layout.flexbox.FlexboxLayout}. Values as in
 * com.google.android.flexbox (FlexDirection, FlexWrap, JustifyContent, AlignItems, AlignContent),
 * whose own FlexContainer is not public.
 */
public interface FlexContainer {
    void setFlexDirection(int flexDirection);

    void setFlexWrap(int flexWrap);

    void setJustifyContent(int justifyContent);

    void setAlignItems(int alignItems);

    void setAlignContent(int alignContent);
}
