/*
 * Robolectric tests for Gson parsing of ad responses through GsonEntityBase.fromJson, using small
 * subclasses of the response and ad-info base classes. They check the status and message fields,
 * the ad info list, base-class fields and their defaults, and that only @Expose fields are filled.
 * They also check how a missing code, a wrong list key, an empty object and malformed input are
 * handled.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zeus.gmc.sdk.mobileads.columbus.common.AdDisclaimer;
import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.Expose;
import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.SerializedName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdResponseEntityTest {

    /** An ad unit's ad info: AdInfoEntityBase plus what the unit adds. */
    public static class TestAdInfo extends AdInfoEntityBase {
        /**
         * Read from the JSON key privacy rather than from the field's own name.
         */
        @Expose
        @SerializedName("privacy")
        PrivacyInfo privacyInfo;
        @Expose
        AdDisclaimer disclaimer;
        String notExposed;

        @Override
        protected String getTag() {
            return "TestAdInfo";
        }
    }

    /**
     * Binds the response base to TestAdInfo, so each list item is parsed as a TestAdInfo.
     */
    public static class TestAdResponse extends AdResponseEntityBase<TestAdInfo> {
        @Override
        protected String getTag() {
            return "TestAdResponse";
        }
    }

    @Test
    public void parsesResponseAdInfosAndNestedHolders() {
        // The response uses the keys code, message and adInfoList. Here mo is a numeric string and
        // smo is not.
        String json = "{\"code\":0,\"message\":\"ok\",\"adInfoList\":[{\"id\":7,\"tagId\":\"1.1.a\","
                + "\"ex\":\"pass\",\"mo\":\"1.5\",\"smo\":\"x\",\"clickUploadRules\":{\"delaySeconds\":3},"
                + "\"notExposed\":\"n\",\"privacy\":{\"token\":\"tk\",\"adChoiceClickUrl\":\"https://a\"},"
                + "\"disclaimer\":{\"percent\":10,\"text\":\"AD\"}}]}";
        TestAdResponse response = GsonEntityBase.fromJson(json, TestAdResponse.class);

        assertTrue(response.isSuccess());
        assertEquals("ok", response.getErrorMessage());
        assertTrue(response.hasAdInfos());
        assertEquals(1, response.getAdInfoCount());
        TestAdInfo info = response.getAdInfo(0);
        assertEquals(7L, info.getId());
        assertEquals("1.1.a", info.getTagId());
        assertEquals("pass", info.getAdPassBack());
        // mo "1.5" parses to 1.5, while the non-numeric smo "x" reads as 0.
        assertEquals(1.5, info.getMoAsDouble(), 0);
        assertEquals(0, info.getSmoAsDouble(), 0);
        assertEquals(3, info.getDelaySeconds());
        // uploadTiming, areaShowed and playTime are absent from the JSON, so the test expects the
        // base class defaults: 0, 50 and "2000".
        assertEquals(0, info.getUploadTiming());
        assertEquals(50, info.getAreaShowed());
        assertEquals("2000", info.getPlayTime());
        assertNull(info.notExposed);
        assertEquals("tk", info.privacyInfo.token);
        assertEquals("https://a", info.privacyInfo.adChoiceClickUrl);
        assertEquals(10, info.disclaimer.getPercent());
        assertEquals("AD", info.disclaimer.getText());
    }

    @Test
    public void missingCodeOrAdsAndBadJson() {
        // adInfos is not the adInfoList key used above, so the list stays empty. With no code
        // present, the status reads -1 and isSuccess is false.
        TestAdResponse response = GsonEntityBase.fromJson("{\"adInfos\":[]}", TestAdResponse.class);
        assertEquals(-1, response.getStatus());
        assertFalse(response.isSuccess());
        assertFalse(response.hasAdInfos());
        // Even an empty object gives an empty list rather than null, and getAdInfo past the end
        // returns null.
        assertEquals(0, GsonEntityBase.fromJson("{}", TestAdResponse.class).getAdInfos().size());
        assertNull(response.getAdInfo(0));

        // Truncated JSON and an empty string both make fromJson return null instead of throwing.
        assertNull(GsonEntityBase.fromJson("{\"code\":", TestAdResponse.class));
        assertNull(GsonEntityBase.fromJson("", TestAdResponse.class));
    }
}
