package com.zeus.gmc.sdk.mobileads.dynamicstyle;

import android.content.Context;
import android.view.View;

/**
 * Builds the view for one node type of the dsl. A container type must give a ViewGroup that the
 * decorator accepts as a parent, such as the flexbox layout for {@code ViewType.FLEX_LAYOUT}.
 */
public interface ViewFactory {
    /**
     * @param context  context
     * @param viewType one of {@link com.zeus.gmc.sdk.mobileads.dynamicstyle.node.ViewType}
     * @return the view, or null to leave the node (and its children) out
     */
    View createView(Context context, int viewType);
}
