package com.zeus.gmc.sdk.mobileads.example;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Robolectric's queryContentProviders lists nothing: this one lists the installed packages' providers. */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowProviderListPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        List<ProviderInfo> providers = new ArrayList<>();
        for (PackageInfo info : getInstalledPackages(PackageManager.GET_PROVIDERS)) {
            if (info.providers != null) {
                providers.addAll(Arrays.asList(info.providers));
            }
        }
        return providers;
    }
}
