package com.zeus.gmc.sdk.mobileads.layout.style;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.DynamicLayoutManager;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.ViewFactory;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.decorator.ViewDecorator;

/**
 * What one AdDynamicStyle has been given: factory, layout manager and decorator.
 */
public final class DynamicStyleCore {
    public ViewFactory viewFactory;
    public DynamicLayoutManager layoutManager;
    public ViewDecorator viewDecorator;
    public final ViewDecorator defaultViewDecorator = new StyleDecorator();
}
