package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

/**
 * Controls a native ad's video and reports its events. The SDK shows image ads only (it has no
 * video player: ColumbusTextureView's media3 is not served), so there is nothing to play or pause
 * and the duration is 0; the mute setting is reported.
 */
public class VideoController {

    private VideoLifecycleCallbacks mCallbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Whether the host may play and pause the video; there is none to control.
     */
    public void setCanControlsVideoPlay(boolean canControlsVideoPlay) {
    }

    public void mute(boolean mute) {
        if (mCallbacks != null) {
            mCallbacks.onVideoMute(mute);
        }
    }

    public void play() {
    }

    public void pause() {
    }

    /**
     * Seconds.
     */
    public float getVideoDuration() {
        return 0;
    }

    /**
     * Seconds played.
     */
    public float getVideoCurrentTime() {
        return 0;
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoComplete() {
        }

        public void onVideoStop() {
        }

        public void onVideoMute(boolean isMute) {
        }
    }
}
