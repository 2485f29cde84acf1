/*
 * Builds PrefsPool keys for saved DNS results by scoping each host to the current default time
 * zone ID and language tag, so an entry saved under one zone or locale is not found after either
 * changes.
 */
package com.zeus.gmc.sdk.mobileads.msa.dns;

import java.util.Locale;
import java.util.TimeZone;

final class DnsCacheKey {

    private static final String CACHE_PREFIX = "dns_cache_v2";
    private static final String SEPARATOR = "|";

    private DnsCacheKey() {
    }

    static String forHost(String host) {
        // For host "a.b", zone "UTC" and tag "en-US", this gives "dns_cache_v2|UTC|en-US|a.b".
        return CACHE_PREFIX + SEPARATOR + suffix() + SEPARATOR + host;
    }

    static String suffix() {
        String tz = "";
        String lang = "";
        try {
            tz = TimeZone.getDefault() != null ? TimeZone.getDefault().getID() : "";
        } catch (Throwable ignored) {
        }
        try {
            lang = Locale.getDefault() != null ? Locale.getDefault().toLanguageTag() : "";
        } catch (Throwable ignored) {
        }
        return tz + SEPARATOR + lang;
    }
}
