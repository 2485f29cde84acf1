/*
 * Installs the SDK's DNS on an OkHttp client through DnsOptimizerApi.apply, which works on the
 * builder before build(). It then resolves "localhost" through client.dns() and prints what
 * OkHttpDnsHelper kept for that host. Debug mode is switched on before anything else.
 */
package com.zeus.gmc.sdk.mobileads.example;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.msa.dns.DnsOptimizerApi;
import com.zeus.gmc.sdk.mobileads.msa.dns.OkHttpDnsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;

/** An app's OkHttp client gets the DNS that saves what it resolves, for use when resolving fails. */
@RunWith(RobolectricTestRunner.class)
public class DnsExample {

    @Test
    public void resolveAndSave() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DnsOptimizerApi.setDebug(true);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // apply changes the builder, so it has to come before build(); a client built earlier
        // would keep its old DNS.
        DnsOptimizerApi.apply(context, builder, true);
        OkHttpClient client = builder.build();
        System.out.println("dns: client dns=" + client.dns().getClass().getSimpleName());
        // lookup returns the resolved addresses, or throws UnknownHostException when resolution
        // fails.
        System.out.println("dns: lookup localhost=" + client.dns().lookup("localhost"));
        // Reads the cached entry through the OkHttpDnsHelper singleton, the store the lookup above
        // wrote to.
        System.out.println("dns: saved for localhost=" + OkHttpDnsHelper.getInstance().getCached("localhost"));
    }
}
