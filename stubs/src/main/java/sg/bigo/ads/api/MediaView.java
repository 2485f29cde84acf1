/*
 * Stand-in for the Bigo Ads SDK's media view, where a native ad plays its video.
 */
package sg.bigo.ads.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    void show(int color, String title) {
        removeAllViews();
        setBackgroundColor(color);
        TextView text = new TextView(getContext());
        text.setText("Video: " + title);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
