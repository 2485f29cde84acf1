// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its VideoController, called members only.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the Google Mobile Ads SDK's VideoController: plays a native ad's video of the
 * given length (muted at first) and reports its events to the lifecycle callbacks. A playing
 * video ends by itself when its time is up.
 */
public class VideoController {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnd = this::end;
    private final long mDurationMillis;
    private VideoLifecycleCallbacks mCallbacks;
    private boolean mStarted;
    private boolean mMuted = true;
    private long mPositionMillis;
    private long mPlayingSince = -1;

    public VideoController(long durationMillis) {
        mDurationMillis = durationMillis;
    }

    public boolean hasVideoContent() {
        return mDurationMillis > 0;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void play() {
        if (!hasVideoContent() || mPlayingSince >= 0) {
            return;
        }
        mPlayingSince = SystemClock.uptimeMillis();
        mHandler.postDelayed(mEnd, mDurationMillis - mPositionMillis);
        if (mCallbacks != null) {
            if (!mStarted) {
                mCallbacks.onVideoStart();
            }
            mCallbacks.onVideoPlay();
        }
        mStarted = true;
    }

    public void pause() {
        if (mPlayingSince < 0) {
            return;
        }
        halt();
        if (mCallbacks != null) {
            mCallbacks.onVideoPause();
        }
    }

    /**
     * Stops playback; the next play starts from the beginning.
     */
    public void stop() {
        halt();
        mPositionMillis = 0;
    }

    public void mute(boolean mute) {
        if (mute == mMuted) {
            return;
        }
        mMuted = mute;
        if (mCallbacks != null) {
            mCallbacks.onVideoMute(mute);
        }
    }

    /**
     * Play position in milliseconds.
     */
    long getPositionMillis() {
        return mPlayingSince < 0 ? mPositionMillis
                : mPositionMillis + SystemClock.uptimeMillis() - mPlayingSince;
    }

    private void halt() {
        mHandler.removeCallbacks(mEnd);
        mPositionMillis = getPositionMillis();
        mPlayingSince = -1;
    }

    private void end() {
        mPlayingSince = -1;
        mPositionMillis = 0;
        if (mCallbacks != null) {
            mCallbacks.onVideoEnd();
        }
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }
    }
}
