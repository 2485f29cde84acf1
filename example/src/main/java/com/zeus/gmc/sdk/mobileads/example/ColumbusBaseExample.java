/*
 * Builds an ad card by hand from Columbus parts and saves it as a screenshot. SdkInitProvider is
 * set up first. Then the load preconditions are checked, and the disclaimer is parsed from JSON
 * with GsonEntityBase. A white FrameLayout gets a title, a PrivacyIconView at the top end and an
 * AutoScaleTextView along the bottom. After 100 ms of looper time for layout, the sizes are
 * printed and ColumbusExample.screenshot writes columbus_base.png.
 */
package com.zeus.gmc.sdk.mobileads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.PrivacyIconView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.GsonEntityBase;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.PrivacyInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.ui.AutoScaleTextView;
import com.zeus.gmc.sdk.mobileads.columbus.common.AdDisclaimer;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** An ad card with the AdChoices icon and the disclaimer the server sent, saved as a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ColumbusBaseExample {

    @Test
    public void showPrivacyIconAndDisclaimer() throws Exception {
        // Creates the provider under its authority, as Android would at app start, before the
        // activity and the SDK calls that follow.
        Robolectric.setupContentProvider(SdkInitProvider.class,
                "com.zeus.gmc.sdk.mobileads.columbus.sdkinitprovider");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null result means nothing blocks loading; otherwise the error's code and message are
        // printed.
        AdError blocked = AdError.checkLoadPreconditions(activity);
        System.out.println("columbus: load preconditions -> "
                + (blocked == null ? "none block loading" : blocked.getErrorCode() + " " + blocked.getErrorMessage()));

        AdDisclaimer disclaimer = GsonEntityBase.fromJson(
                "{\"percent\":8,\"text\":\"Sponsored advertisement\"}", AdDisclaimer.class);
        System.out.println("columbus: disclaimer " + disclaimer.getPercent() + "% \"" + disclaimer.getText() + "\"");

        FrameLayout card = new FrameLayout(activity);
        card.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText("Your ad here");
        title.setTextColor(Color.BLACK);
        title.setTextSize(24);
        title.setPadding(24, 24, 24, 24);
        card.addView(title);

        PrivacyIconView privacyIcon = new PrivacyIconView(activity);
        PrivacyInfo privacyInfo = new PrivacyInfo();
        privacyInfo.adChoiceClickUrl = "https://adchoices.example/info";
        // The boolean result is printed as iconShown; the only field set on PrivacyInfo is the
        // AdChoices click URL.
        boolean iconShown = privacyIcon.initView(privacyInfo, false, false, null);
        // Converts 24 dp to pixels. With the hdpi qualifier the density is 1.5, so 24 × 1.5 = 36
        // px; the cast truncates any fraction.
        int iconSize = (int) (24 * activity.getResources().getDisplayMetrics().density);
        card.addView(privacyIcon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.END));

        AutoScaleTextView disclaimerView = new AutoScaleTextView(activity);
        disclaimerView.setTextColor(Color.DKGRAY);
        // Receives the 8 percent and the text parsed from the JSON above.
        disclaimerView.update(disclaimer.getPercent(), disclaimer.getText());
        card.addView(disclaimerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        activity.setContentView(card);
        // Gives layout time to run so the heights printed next, and the bitmap size used by
        // screenshot, are not zero; Bitmap.createBitmap throws on a zero width or height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("columbus: privacy icon shown=" + iconShown + ", disclaimer height="
                + disclaimerView.getHeight() + " px of " + card.getHeight());

        ColumbusExample.screenshot(card, "columbus_base.png");
    }
}
