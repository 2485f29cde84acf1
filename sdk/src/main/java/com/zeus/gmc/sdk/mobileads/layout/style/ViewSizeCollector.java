package com.zeus.gmc.sdk.mobileads.layout.style;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.AdDynamicStyle;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.NodeInfo;

import java.util.List;

/**
 * Gathers the nodes that NodeParser reads, in parse order, for size estimates. A config written
 * for a newer dsl than this SDK's cannot be laid out, so none of its nodes is gathered.
 */
public final class ViewSizeCollector {
    private final int mDslVersion;
    private final List<NodeInfo> mNodes;

    public ViewSizeCollector(int dslVersion, List<NodeInfo> nodes) {
        mDslVersion = dslVersion;
        mNodes = nodes;
    }

    public void collect(NodeInfo node) {
        if (mDslVersion <= AdDynamicStyle.getDSLVersion()) {
            mNodes.add(node);
        }
    }
}
