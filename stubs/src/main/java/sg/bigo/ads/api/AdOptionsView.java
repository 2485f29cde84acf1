/*
 * Stand-in for the Bigo Ads SDK's AdChoices mark of a native ad.
 */
package sg.bigo.ads.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdOptionsView extends TextView {

    public AdOptionsView(Context context) {
        super(context);
        setText("AdChoices");
        setTextColor(Color.DKGRAY);
        setTextSize(10);
    }
}
