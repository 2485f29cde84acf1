/*
 * Stand-in for the Bigo Ads SDK's native (video) ad: texts made from the request. Registering the
 * host's views fills the media, icon and AdChoices views and the text views tagged with their
 * role (2 title, 6 description, 7 call to action, 8 warning), makes the clickable views and the
 * media report taps, and reports the impression.
 */
package sg.bigo.ads.api;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NativeAd extends Ad<AdInteractionListener> {
    private static final int TAG_TITLE = 2;
    private static final int TAG_DESCRIPTION = 6;
    private static final int TAG_CALL_TO_ACTION = 7;
    private static final int TAG_WARNING = 8;

    private final VideoController mVideoController = new VideoController();

    NativeAd(NativeAdRequest request) {
        super(request);
    }

    /**
     * Title, description and advertiser are made up from the slot id, where the Bigo SDK returns
     * the served ad's own texts.
     */
    public String getTitle() {
        return "App of slot " + mRequest.mSlotId;
    }

    public String getDescription() {
        return text("Native video ad");
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Advertiser of slot " + mRequest.mSlotId;
    }

    public String getWarning() {
        return "Ad";
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    public void registerViewForInteraction(ViewGroup adView, MediaView mediaView, ImageView iconView,
            AdOptionsView optionsView, List<View> clickableViews) {
        fillTexts(adView);
        int color = Color.HSVToColor(new float[] {Math.abs(mRequest.mSlotId.hashCode() % 360), 0.4f, 0.95f});
        // Fills the media view with a coloured text card, where the Bigo SDK plays the served ad's
        // video.
        if (mediaView != null) {
            mediaView.show(color, getTitle());
        }
        if (iconView != null) {
            // A plain coloured drawable takes the place of the advertiser's icon image, which the
            // Bigo SDK supplies with the ad.
            GradientDrawable icon = new GradientDrawable();
            icon.setColor(color);
            int size = Math.round(48 * iconView.getResources().getDisplayMetrics().density);
            icon.setSize(size, size);
            iconView.setImageDrawable(icon);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            }
        };
        for (View view : clickableViews) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        if (mediaView != null) {
            mediaView.setOnClickListener(click);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdImpression();
                }
            }
        });
    }

    private void fillTexts(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                fillTexts((ViewGroup) child);
            } else if (child instanceof TextView && child.getTag() instanceof Integer) {
                int role = (Integer) child.getTag();
                String text = role == TAG_TITLE ? getTitle() : role == TAG_DESCRIPTION ? getDescription()
                        : role == TAG_CALL_TO_ACTION ? getCallToAction() : role == TAG_WARNING ? getWarning() : null;
                if (text != null) {
                    ((TextView) child).setText(text);
                }
            }
        }
    }
}
