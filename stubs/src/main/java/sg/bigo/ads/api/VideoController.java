/*
 * Stand-in for the Bigo Ads SDK's controller of a native ad's video: play, pause and mute.
 */
package sg.bigo.ads.api;

public class VideoController {
    private boolean mPlaying;
    private boolean mMuted;

    public void play() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void mute(boolean muted) {
        mMuted = muted;
    }

    @Override
    public String toString() {
        return "VideoController{playing=" + mPlaying + ", muted=" + mMuted + "}";
    }
}
