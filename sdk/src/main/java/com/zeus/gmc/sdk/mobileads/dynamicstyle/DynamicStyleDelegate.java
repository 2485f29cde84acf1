package com.zeus.gmc.sdk.mobileads.dynamicstyle;

import android.view.View;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.NodeInfo;

/**
 * Told about each view once it is styled and placed, so the caller can bind the ad's data to it
 * (texts, images, click handling for {@link NodeInfo#isClickActionCTA()}).
 */
public interface DynamicStyleDelegate {
    void onViewCreated(View view, NodeInfo nodeInfo);
}
