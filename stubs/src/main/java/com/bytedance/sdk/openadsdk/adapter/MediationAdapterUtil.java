// Stand-in for the Pangle (TikTok) ads SDK (stubs/, see README): its MediationAdapterUtil, called members only.
package com.bytedance.sdk.openadsdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTImage;

import java.util.List;

/**
 * Stand-in for the Pangle (TikTok) mediation helper that lays a feed ad's main creative into a
 * media view: the video view when there is one, else a picture for the first image (a plain
 * colour made from its URL, which the stand-in does not fetch).
 */
public final class MediationAdapterUtil {

    private MediationAdapterUtil() {
    }

    public static void addNativeFeedMainView(Context context, int imageMode, MediaView mediaView, View adView,
                                             List<TTImage> images) {
        mediaView.removeAllViews();
        View main = adView;
        if (main == null && images != null && !images.isEmpty()) {
            ImageView picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picture.setImageDrawable(new ColorDrawable(Color.rgb(0x80, images.get(0).getImageUrl().hashCode() & 0x7f, 0x40)));
            main = picture;
        }
        if (main != null) {
            if (main.getParent() instanceof ViewGroup) {
                ((ViewGroup) main.getParent()).removeView(main);
            }
            mediaView.addView(main, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
