/*
 * Robolectric tests for AdError's static helpers. The first test covers the order in which
 * checkLoadPreconditions reports blocking conditions, turning them on one at a time so each new
 * assertion shows the newly enabled condition outranks those already on. The second test covers
 * how fill state codes and fill results map to AdError constants, and an AdError's round trip
 * through a Parcel.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Parcel;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdManager;
import com.zeus.gmc.sdk.mobileads.columbus.internal.fill.FillResult;
import com.zeus.gmc.sdk.mobileads.columbus.internal.usersettings.UserAdSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdErrorTest {

    @Test
    public void loadPreconditionsCheckUserCloseThenTrackingLimitThenTalkback() {
        // The holder gets the application context first; with no condition enabled, the check
        // returns null, meaning no blocking error.
        Application app = RuntimeEnvironment.getApplication();
        GlobalHolder.setApplicationContext(app);
        assertNull(AdError.checkLoadPreconditions(app));

        AccessibilityManager am = (AccessibilityManager) app.getSystemService(Application.ACCESSIBILITY_SERVICE);
        // Both the enabled flag and touch exploration are set, so the shadow reports an active
        // screen reader; that alone yields TALKBACK_LIMIT.
        shadowOf(am).setEnabled(true);
        shadowOf(am).setTouchExplorationEnabled(true);
        assertSame(AdError.TALKBACK_LIMIT, AdError.checkLoadPreconditions(app));

        // With limit ad tracking also on, GOOGLE_LIMIT is returned instead of the talkback result.
        Settings.Secure.putInt(app.getContentResolver(), AdvertisingIdManager.LIMIT_AD_TRACKING, 1);
        assertSame(AdError.GOOGLE_LIMIT, AdError.checkLoadPreconditions(app));

        // commit writes synchronously rather than in the background like apply, so the next check
        // already sees the user's close flag, which outranks both other conditions.
        app.getSharedPreferences(UserAdSettings.PREFS_NAME, 0).edit()
                .putBoolean(UserAdSettings.KEY_AD_CLOSED, true).commit();
        assertSame(AdError.USERS_CLOSE, AdError.checkLoadPreconditions(app));
    }

    @Test
    public void codesMapAndSurviveParcel() {
        assertSame(AdError.ADINFO_IS_INVALID, AdError.fromFillStateCode(1008));
        assertSame(AdError.INTERNAL_ERROR, AdError.fromFillStateCode(2001));
        assertSame(AdError.SERVER_ERROR, AdError.fromFillStateCode(0));

        AdError fill = AdError.getFillAdError(new FillResult(1001, ""));
        assertEquals(AdError.NO_FILL, fill);
        // The FillResult carries an empty message, so the error falls back to the default text.
        assertEquals("Unknown Error", fill.getErrorMessage());
        assertEquals(AdError.EXCEPTION, AdError.getExceptionAdError("boom").getErrorCode());

        Parcel parcel = Parcel.obtain();
        new AdError(2000, "from server", true).writeToParcel(parcel, 0);
        // The read position must be rewound to 0 before createFromParcel, or reading would start
        // past the written data.
        parcel.setDataPosition(0);
        AdError back = AdError.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(2000, back.getErrorCode());
        assertEquals("from server", back.getErrorMessage());
        assertTrue(back.isFromServerError());
    }
}
