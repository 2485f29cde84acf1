/*
 * Stand-in for the Bigo Ads SDK's media view, where a native ad plays its video: across the width
 * it is offered, at the video's 16:9.
 */
package sg.bigo.ads.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.adstub.support.MediaFrame;

public class MediaView extends MediaFrame {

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
