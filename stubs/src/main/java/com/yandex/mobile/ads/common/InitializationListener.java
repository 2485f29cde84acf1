package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads SDK's init listener.
 */
public interface InitializationListener {
    void onInitializationCompleted();
}
