/*
 * Checks the DNS set up by DnsOptimizerApi.apply. With the switch on, the client gets an OkHttpDns
 * that saves resolved addresses in PrefsPool under DnsCacheKey.forHost; with it off, the builder
 * gets Dns.SYSTEM back. The second test saves an address, then clears the OkHttpDnsHelper
 * singleton by reflection so only the prefs remain. It expects a lookup to answer from the prefs
 * while the switch is on and to throw UnknownHostException once it is off.
 */
package com.zeus.gmc.sdk.mobileads.msa.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.prefs.PrefsPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class OkHttpDnsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void applyInstallsDnsThatSavesWhatItResolves() throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        DnsOptimizerApi.apply(context, builder, true);
        OkHttpClient client = builder.build();
        assertTrue(client.dns() instanceof OkHttpDns);

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        HttpUrl url = server.url("/").newBuilder().host("localhost").build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
        } finally {
            server.shutdown();
        }
        assertTrue(PrefsPool.getInstance().getStringSet(DnsCacheKey.forHost("localhost"),
                Collections.emptySet()).contains("127.0.0.1"));

        // apply with false on the same builder must replace the OkHttpDns installed above.
        DnsOptimizerApi.apply(context, builder, false);
        assertSame(Dns.SYSTEM, builder.build().dns());
    }

    @Test
    public void savedAddressesAnswerOnlyWhileTheSwitchIsOn() throws Exception {
        // The system resolver refuses this name at once, without sending a query.
        String host = "[saved-host";
        DnsOptimizerApi.apply(context, new OkHttpClient.Builder(), true);
        OkHttpDnsHelper.getInstance().saveDns(host,
                Collections.singletonList(InetAddress.getByAddress(new byte[] {127, 0, 0, 1})));
        // A new process: only what was saved in the prefs is left.
        Field instance = OkHttpDnsHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        List<InetAddress> addresses = new OkHttpDns().lookup(host);
        // The answer pairs the saved address with the asked name, so the returned InetAddress
        // keeps the host string as its name.
        assertEquals(1, addresses.size());
        assertEquals("127.0.0.1", addresses.get(0).getHostAddress());
        assertEquals(host, addresses.get(0).getHostName());

        DnsOptimizerApi.apply(context, new OkHttpClient.Builder(), false);
        // With the switch off, the saved entry no longer answers and the lookup fails.
        assertThrows(UnknownHostException.class, () -> new OkHttpDns().lookup(host));
    }
}
