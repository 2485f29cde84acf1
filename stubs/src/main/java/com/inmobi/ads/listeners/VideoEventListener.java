// Stand-in for the InMobi SDK (stubs/, see README): its VideoEventListener, called members only.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiNative;

/**
 * Stand-in for the InMobi SDK's VideoEventListener (a native video ad's events); apps override
 * what they need.
 */
public abstract class VideoEventListener {

    public void onVideoCompleted(InMobiNative ad) {
    }

    public void onVideoSkipped(InMobiNative ad) {
    }

    public void onAudioStateChanged(InMobiNative ad, boolean muted) {
    }
}
