package com.zeus.gmc.sdk.mobileads.layout.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.DynamicLayoutManager;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.DynamicStyleDelegate;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.ViewFactory;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.decorator.ViewDecorator;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.NodeInfo;

import org.json.JSONObject;

/**
 * Parses the config and builds its tree depth first: each node's view comes from the factory, is
 * decorated against its parent, added to it, and then handed to the delegate.
 */
public final class DefaultDynamicLayoutManager implements DynamicLayoutManager {

    /**
     * Returns null when the root node is not a known view type or the factory gives no root view.
     */
    @Override
    public View layoutByConfig(Context context, ViewFactory viewFactory, ViewDecorator viewDecorator,
                               JSONObject config, DynamicStyleDelegate delegate) {
        NodeInfo root = NodeParser.parse(context, config, null);
        if (root == null) {
            return null;
        }
        return build(context, viewFactory, viewDecorator, root, null, null, delegate);
    }

    private View build(Context context, ViewFactory viewFactory, ViewDecorator viewDecorator,
                       NodeInfo node, ViewGroup parent, NodeInfo parentNode, DynamicStyleDelegate delegate) {
        View view = viewFactory.createView(context, node.type);
        if (view == null) {
            return null;
        }
        viewDecorator.decorate(node, view, parent, parentNode);
        if (parent != null) {
            parent.addView(view);
        }
        if (NodeInfo.isViewGroup(node.type) && view instanceof ViewGroup) {
            for (NodeInfo child : node.children) {
                build(context, viewFactory, viewDecorator, child, (ViewGroup) view, node, delegate);
            }
        }
        if (delegate != null) {
            delegate.onViewCreated(view, node);
        }
        return view;
    }
}
