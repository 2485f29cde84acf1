// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its InitializationListener, called members only.
package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads SDK's init listener.
 */
public interface InitializationListener {
    void onInitializationCompleted();
}
