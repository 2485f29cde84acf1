package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import android.view.View;

/**
 * Lets the host drive a native ad's video. Each adapter subclasses it for its network; the
 * defaults do nothing and report no time. The adapter tells the host's callback about video
 * events.
 */
public abstract class MediaController {

    protected MediaControllerCallback mediaControllerCallback;

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void bindIconView(View iconView) {
    }

    /**
     * Current play position, 0 when unknown.
     */
    public float getVideoCurrentTime() {
        return 0;
    }

    /**
     * Video length, 0 when unknown.
     */
    public float getVideoDuration() {
        return 0;
    }

    public MediaControllerCallback getMediaControllerCallback() {
        return mediaControllerCallback;
    }

    public void setMediaControllerCallback(MediaControllerCallback callback) {
        mediaControllerCallback = callback;
    }

    public interface MediaControllerCallback {
        void onVideoStart();

        void onVideoPlay();

        void onVideoPause();

        void onVideoEnd();

        void onVideoMute(boolean muted);
    }
}
