package com.zeus.gmc.sdk.mobileads.dynamicstyle.decorator;

import android.view.View;
import android.view.ViewGroup;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.NodeInfo;

/**
 * Applies a node's attributes to its view before the view is added to its parent.
 */
public interface ViewDecorator {
    /**
     * @param node       the node of the view
     * @param view       the view built for the node
     * @param parent     the parent the view goes into, null for the root
     * @param parentNode the parent's node, null for the root
     */
    void decorate(NodeInfo node, View view, ViewGroup parent, NodeInfo parentNode);
}
