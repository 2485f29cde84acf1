/*
 * A Robolectric shadow of the package manager that lets tests find the retry-buffer provider.
 * queryContentProviders gathers the providers declared by every installed package.
 * installRetryBufferApp installs a package declaring RetryBufferProvider under
 * RetryBufferHelper.AUTHORITY and registers that provider with Robolectric. resetProviderLookup
 * clears RetryBufferHelper's cached lookup by reflection. Tests call resetProviderLookup, then
 * installRetryBufferApp, before any code that looks for the provider.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.miui.msa.global.RetryBufferProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Robolectric's queryContentProviders lists nothing: this one lists the installed packages' providers. */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowProviderListPackageManager extends ShadowApplicationPackageManager {

    /**
     * The process name, uid and flags are ignored, so a package added through
     * installRetryBufferApp is listed for any caller.
     */
    @Implementation
    protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        List<ProviderInfo> providers = new ArrayList<>();
        for (PackageInfo info : getInstalledPackages(PackageManager.GET_PROVIDERS)) {
            // A package that declares no providers has a null array, and Arrays.asList would throw
            // on it.
            if (info.providers != null) {
                providers.addAll(Arrays.asList(info.providers));
            }
        }
        return providers;
    }

    /** Installs the app that declares the retry-buffer provider (its stand-in) and starts the provider. */
    public static void installRetryBufferApp(Context context) {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = RetryBufferHelper.AUTHORITY;
        provider.packageName = "com.miui.msa.global";
        provider.name = RetryBufferProvider.class.getName();
        PackageInfo app = new PackageInfo();
        app.packageName = provider.packageName;
        app.providers = new ProviderInfo[] {provider};
        // Installing the package only makes the provider discoverable; setupContentProvider then
        // creates it, so queries to the authority reach a live provider.
        shadowOf(context.getPackageManager()).installPackage(app);
        Robolectric.setupContentProvider(RetryBufferProvider.class, RetryBufferHelper.AUTHORITY);
    }

    /** The provider lookup is cached for the life of the process. */
    public static void resetProviderLookup() throws Exception {
        // The name must match RetryBufferHelper's static field, which set(null, ...) requires;
        // null makes the next lookup ask the package manager again.
        Field cached = RetryBufferHelper.class.getDeclaredField("providerExists");
        cached.setAccessible(true);
        cached.set(null, null);
    }
}
