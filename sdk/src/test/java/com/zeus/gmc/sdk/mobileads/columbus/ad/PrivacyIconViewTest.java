/*
 * Robolectric tests for PrivacyIconView.initView. They cover which combinations of privacy info,
 * flags and device locale leave the icon visible, invisible or gone. They also cover the click
 * path: a click starts XTranspantActivity, which shows a dialog with the token, click URL and
 * disclaimer and fires the listener's show and dismiss callbacks in that order.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.xiaomi.xout.XTranspantActivity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.PrivacyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyIconViewTest {

    /**
     * Builds privacy info with a fixed disclaimer; passing a null clickUrl leaves only the token
     * to decide visibility.
     */
    private static PrivacyInfo info(String token, String clickUrl) {
        PrivacyInfo info = new PrivacyInfo();
        info.token = token;
        info.adChoiceClickUrl = clickUrl;
        info.disclaimer = "This is an ad";
        return info;
    }

    @Test
    public void clickUrlShowsIconAndOpensPrivacyDialogWithCallbacks() {
        PrivacyIconView view = new PrivacyIconView(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        // With a click URL and these flags, initView is expected to return true and make the view
        // VISIBLE.
        boolean shown = view.initView(info("tk", "https://choices"), true, false,
                new PrivacyIconView.PrivacyDialogListener() {
                    @Override
                    public void onPrivacyDialogShow2() {
                        events.add("show");
                    }

                    @Override
                    public void onPrivacyDialogDismiss2() {
                        events.add("dismiss");
                    }
                });
        assertTrue(shown);
        assertEquals(View.VISIBLE, view.getVisibility());

        view.performClick();
        // The click is expected to start XTranspantActivity. Robolectric does not launch it, so
        // the test builds it from the captured intent to get its dialog.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XTranspantActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(XTranspantActivity.class, intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("tk") && message.contains("https://choices")
                && message.contains("This is an ad"));
        // The negative button dismisses the dialog, and idling the main looper lets the dismiss
        // callback run before the event order is compared.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "dismiss"), events);
    }

    @Test
    public void tokenAloneShowsNoIconOutsideRussia() {
        PrivacyIconView view = new PrivacyIconView(RuntimeEnvironment.getApplication());
        // With a token, no click URL and the default locale, initView returns false and sets
        // INVISIBLE, which keeps the view's space. Null info gives GONE instead.
        assertFalse(view.initView(info("tk", null), false, true, null));
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertFalse(view.initView(null, false, false, null));
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    public void tokenShowsIconInRussia() {
        PrivacyIconView view = new PrivacyIconView(RuntimeEnvironment.getApplication());
        assertTrue(view.initView(info("tk", null), false, true, null));
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
