// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its AdRequest, called members only.
package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads SDK's ad request (no targeting is set by the adapters).
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
