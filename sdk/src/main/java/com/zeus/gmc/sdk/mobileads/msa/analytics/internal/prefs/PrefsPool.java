package com.zeus.gmc.sdk.mobileads.msa.analytics.internal.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.gmc.sdk.mobileads.msa.dns.DnsOptimizeConfig;

import java.util.Set;

/**
 * Saved values over SharedPreferences, on the application context that DnsOptimizeConfig holds;
 * until a context is set, nothing is saved and reads give the default.
 */
public class PrefsPool {
    private static final String PREFS_NAME = "msa_prefs_pool";

    private static final PrefsPool INSTANCE = new PrefsPool();

    public static PrefsPool getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = DnsOptimizeConfig.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putStringSet(String key, Set<String> values) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putStringSet(key, values).apply();
        }
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValues : prefs.getStringSet(key, defValues);
    }
}
