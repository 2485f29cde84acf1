/*
 * Checks that AutoScaleTextView's height is the given percentage of the screen height, scaled by
 * REDUCED_SCALE in compact mode and capped at 15 percent, and that the view is hidden for 0
 * percent or empty text.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoScaleTextViewTest {

    private static int measuredHeight(AutoScaleTextView view) {
        // UNSPECIFIED measure specs let the view choose its own height.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    @Test
    public void heightIsTheGivenShareOfTheScreen() {
        AutoScaleTextView view = new AutoScaleTextView(RuntimeEnvironment.getApplication());
        int screenHeight = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;

        view.update(10, "Sponsored content");
        assertEquals(View.VISIBLE, view.getVisibility());
        // For example, with a 800 px screen, 10 percent gives 80 px.
        assertEquals(screenHeight * 10 / 100, measuredHeight(view));

        view.setCompact(true);
        assertEquals((int) (screenHeight * AutoScaleTextView.REDUCED_SCALE * 10 / 100), measuredHeight(view));

        view.setCompact(false);
        view.update(40, "Sponsored content");
        // 40 percent is capped, so the height is 15 percent of the screen.
        assertEquals(screenHeight * 15 / 100, measuredHeight(view));

        view.update(0, "Sponsored content");
        assertEquals(View.GONE, view.getVisibility());
        view.update(10, "Sponsored content");
        // Empty text hides the view even when the percentage is positive.
        view.update(10, "");
        assertEquals(View.GONE, view.getVisibility());
    }
}
