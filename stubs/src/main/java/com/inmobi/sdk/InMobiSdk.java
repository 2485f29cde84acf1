// Stand-in for the InMobi SDK (stubs/, see README): its InMobiSdk, called members only.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the InMobi SDK's global entry (com.inmobi.sdk.InMobiSdk): keeps the user and
 * consent settings it is given (the getters let a host read them back) and answers init on the
 * main looper, with an error for a blank account id.
 */
public final class InMobiSdk {
    private static volatile Integer sAge;
    private static volatile Gender sGender;
    private static volatile JSONObject sGdprConsent;

    private InMobiSdk() {
    }

    public static void init(Context context, final String accountId, final JSONObject consent,
                            final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Error error = null;
            if (accountId == null || accountId.trim().isEmpty()) {
                error = new Error("Account id cannot be null or empty. Please provide a valid account id.");
            } else {
                sGdprConsent = consent;
            }
            if (listener != null) {
                listener.onInitializationComplete(error);
            }
        });
    }

    public static String getVersion() {
        return "10.1.1";
    }

    public static void setLogLevel(LogLevel logLevel) {
    }

    public static void setAge(int age) {
        sAge = age;
    }

    public static Integer getAge() {
        return sAge;
    }

    public static void setGender(Gender gender) {
        sGender = gender;
    }

    public static Gender getGender() {
        return sGender;
    }

    public static void updateGDPRConsent(JSONObject consent) {
        sGdprConsent = consent;
    }

    public static JSONObject getGDPRConsent() {
        return sGdprConsent;
    }

    public enum Gender {
        MALE, FEMALE
    }

    public enum LogLevel {
        NONE, ERROR, DEBUG
    }
}
