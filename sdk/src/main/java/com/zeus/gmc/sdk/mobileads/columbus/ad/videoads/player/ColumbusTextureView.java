/*
 * Extends the media player view so that changes to a stored video size, or to the view's rotation,
 * start a new layout pass, while repeated values do not.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player;

import android.content.Context;
import android.util.AttributeSet;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.PlayerView;

public class ColumbusTextureView extends PlayerView {
    private int videoWidth;
    private int videoHeight;
    public ColumbusTextureView(Context context) {
        super(context);
    }

    public ColumbusTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setVideoSize(int width, int height){
        // A new pass is requested only when the width or height really changes.
        if (this.videoWidth != width || this.videoHeight != height){
            this.videoWidth = width;
            this.videoHeight = height;
            requestLayout();
        }        
    }

    @Override
    public void setRotation(float rotation){
        // Same rule for rotation: an unchanged angle skips relayout.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
