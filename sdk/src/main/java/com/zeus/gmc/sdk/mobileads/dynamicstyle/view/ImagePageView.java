package com.zeus.gmc.sdk.mobileads.dynamicstyle.view;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.layout.pager.PagedImageView;

/**
 * The image pager of the dsl ({@code ViewType.IMAGE_PAGE}): shows a list of
 * {@link StatefulBitmapData} pages in the style set by {@link #setPageStyle(int)}.
 */
public class ImagePageView extends PagedImageView {

    public ImagePageView(Context context) {
        super(context);
    }
}
