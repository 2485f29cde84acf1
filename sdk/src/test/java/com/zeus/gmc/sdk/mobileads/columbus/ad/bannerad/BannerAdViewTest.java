/*
 * End-to-end Robolectric test of BannerAdView against the local ad server started by
 * ColumbusTesting. It loads a medium rectangle for a tag id the server knows, then checks the
 * listener's event order, the request parameters, the laid-out size, the landing click and the
 * close control. Finally it checks that loading after destroy reports an error instead of loading.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

import static com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.adserver.ColumbusAdServer;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {

    /**
     * Listener callbacks append here in arrival order, and assertions compare whole lists, so a
     * missing, extra or reordered event fails.
     */
    private final List<String> events = new ArrayList<>();
    private ColumbusAdServer server;

    /**
     * Shuts down the server that the test started.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsABannerOfTheChosenSizeAndReportsItsEvents() throws Exception {
        server = ColumbusTesting.startServer("tag-banner");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(activity);
        banner.setPlaceId("tag-banner");
        banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
        banner.setAdEventListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(int width, int height) {
                events.add("loaded " + width + "x" + height);
            }

            @Override
            public void onAdError(BannerAdError error) {
                events.add("error " + error.getErrorCode());
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onLoggingImpression() {
                events.add("impression");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        // The banner is put into the activity's content before loading, so the later size checks
        // read a laid-out view.
        activity.setContentView(banner);
        banner.loadAd();
        // await returns at the first event. The extra 100 ms of main-looper time lets the
        // impression, which follows the load, arrive before the list is compared.
        await(() -> !events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("loaded 300x250", "impression"), events);
        // The first recorded request must name the banner ad type and end with the 300x250 size
        // taken from MEDIUM_RECTANGLE.
        assertTrue(server.getRequests().get(0).matches(".*adType=banner.*&w=300&h=250"));

        // Sizes are in dp, so the expected pixels come from dp2px with the activity's density; for
        // example, 300 dp at density 2.0 would be 600 px.
        ViewGroup content = (ViewGroup) banner.getChildAt(0);
        assertEquals(AndroidUtils.dp2px(activity, 300), content.getWidth());
        assertEquals(AndroidUtils.dp2px(activity, 250), content.getHeight());
        content.performClick();
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().getDataString()
                .startsWith(server.getUrl() + "landing?tagId=tag-banner"));
        // The close control is taken as the content's third child, at index 2. Clicking it adds
        // closed after the earlier click.
        View close = content.getChildAt(2);
        close.performClick();
        assertEquals(Arrays.asList("loaded 300x250", "impression", "click", "closed"), events);

        // After destroy, loadAd is expected to report BANNER_ADVIEW_DESTROYED as the fifth event,
        // at index 4.
        banner.destroy();
        banner.loadAd();
        assertEquals("error " + AdError.BANNER_ADVIEW_DESTROYED.getErrorCode(), events.get(4));
    }
}
