// Stand-in for the InMobi SDK (stubs/, see README): its PreloadManager, called members only.
package com.inmobi.ads;

/**
 * Stand-in for the InMobi SDK's PreloadManager: preload fetches an ad and reports its bid
 * (onAdFetchSuccessful or onAdFetchFailed); load then shows the fetched ad as loaded.
 */
public interface PreloadManager {
    void preload();

    void load();
}
