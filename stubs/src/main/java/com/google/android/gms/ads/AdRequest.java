// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its AdRequest, called members only.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads SDK's AdRequest: holds what the app adds to one request.
 */
public class AdRequest {
    private final Map<Class<?>, Bundle> mNetworkExtras;
    private final List<String> mNeighboringContentUrls;
    private final String mContentUrl;

    private AdRequest(Builder builder) {
        mNetworkExtras = builder.mNetworkExtras;
        mNeighboringContentUrls = builder.mNeighboringContentUrls;
        mContentUrl = builder.mContentUrl;
    }

    @Override
    public String toString() {
        return "AdRequest{extras=" + mNetworkExtras + ", contentUrl=" + mContentUrl
                + ", neighboringContentUrls=" + mNeighboringContentUrls + "}";
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> mNetworkExtras = new HashMap<>();
        private List<String> mNeighboringContentUrls;
        private String mContentUrl;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            mNetworkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder setNeighboringContentUrls(List<String> urls) {
            mNeighboringContentUrls = urls;
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
