/*
 * Stand-in for the Mintegral (MBridge) SDK's full-screen ad screen: AdScreenActivity's. A
 * handler's show starts it with a Session, which reports shown, the user's tap, the video's end
 * and close; the video's end does not end the screen.
 */
package com.mbridge.msdk.activity;

import android.content.Context;

import com.adstub.support.AdScreenActivity;

public class MBAdActivity extends AdScreenActivity {

    public interface Session extends AdScreenActivity.Session {
    }

    public static void start(Context context, Session session) {
        start(context, MBAdActivity.class, session);
    }
}
