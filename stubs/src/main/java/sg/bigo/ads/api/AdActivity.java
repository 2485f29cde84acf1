/*
 * Stand-in for the Bigo Ads SDK's full-screen ad screen: AdScreenActivity's, started with the
 * SDK's context.
 */
package sg.bigo.ads.api;

import com.adstub.support.AdScreenActivity;

import sg.bigo.ads.BigoAdSdk;

public class AdActivity extends AdScreenActivity {

    interface Session extends AdScreenActivity.Session {
    }

    static void start(Session session) {
        start(BigoAdSdk.getContext(), AdActivity.class, session);
    }
}
