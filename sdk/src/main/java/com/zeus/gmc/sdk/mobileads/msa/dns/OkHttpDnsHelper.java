/*
 * Keeps the last resolved addresses for each domain in a process-wide singleton: an in-memory map
 * backed by PrefsPool string sets. saveDns runs after each non-empty lookup; it updates the map
 * and writes the IP strings under two keys, the locale-scoped key from DnsCacheKey and the bare
 * domain. getCached looks in the map first, then the scoped key, then the bare domain key. It
 * rebuilds InetAddress objects from the stored strings and puts them in the map, so later reads
 * skip the preferences.
 */
package com.zeus.gmc.sdk.mobileads.msa.dns;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.log.LogUtils;
import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.prefs.PrefsPool;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lightweight helper to persist and read DNS results.
 */
public final class OkHttpDnsHelper {

    private static final String TAG = "OkHttpDnsHelper";

    /** 内存缓存条目，用于减少对 PrefsPool 的读取和解析（按域名） */
    private static final class CacheEntry {
        /**
         * Every list stored here is wrapped as unmodifiable, and getCached returns it directly, so
         * callers cannot change the shared entry through the returned view.
         */
        final List<InetAddress> addresses;

        CacheEntry(List<InetAddress> addresses) {
            this.addresses = addresses;
        }
    }

    private volatile static OkHttpDnsHelper instance;

    // 内存缓存：Key = domain, Value = 解析结果
    private final ConcurrentHashMap<String, CacheEntry> cache = new ConcurrentHashMap<>();

    private OkHttpDnsHelper() {
    }

    /**
     * Double-checked locking; because instance is volatile, a thread that sees a non-null value
     * also sees a fully built object.
     */
    public static OkHttpDnsHelper getInstance() {
        if (instance == null) {
            synchronized (OkHttpDnsHelper.class) {
                if (instance == null) {
                    instance = new OkHttpDnsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 在应用初始化时调用，用于提前创建 Helper 实例（可选，getInstance 会懒加载）。
     */
    public static void init(Context context) {
        // 确保实例存在，getInstance 内部会自动触发单例创建
        getInstance();
    }

    /**
     * Compares host address strings only, ignoring order. The sizes must match first, so a list
     * holding a duplicate address, such as [x, x] against {x}, counts as different.
     */
    private boolean sameAddresses(List<InetAddress> old, Set<String> newIps) {
        if (old.size() != newIps.size()) {
            return false;
        }

        for (InetAddress address : old) {
            if (!newIps.contains(address.getHostAddress())) {
                return false;
            }
        }

        return true;
    }
    public void saveDns(String domain, List<InetAddress> list) {
        if (domain == null || domain.isEmpty()) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        // The set drops nulls, empty strings and duplicates; if nothing usable remains, nothing is
        // cached or written.
        Set<String> ipSet = new HashSet<>();
        for (InetAddress inetAddress : list) {
            if (inetAddress == null) {
                continue;
            }
            String ip = inetAddress.getHostAddress();
            if (ip == null || ip.isEmpty()) {
                continue;
            }
            ipSet.add(ip);
        }
        if (ipSet.isEmpty()) {
            return;
        }
        CacheEntry entry = cache.get(domain);
        // Skipping an unchanged address set avoids a preference write on every lookup; a changed
        // set replaces the map entry and both stored keys.
        if (entry != null && sameAddresses(entry.addresses, ipSet)) {
            return;
        }
        cache.put(domain, new CacheEntry(Collections.unmodifiableList(list)));

        String key = DnsCacheKey.forHost(domain);
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "hostKey=" + key);
            LogUtils.d(TAG, "Save DNS for " + domain + ", ips=" + ipSet);
        }
        PrefsPool.getInstance().putStringSet(key, ipSet);

        //兼容老逻辑
        PrefsPool.getInstance().putStringSet(domain, ipSet);
    }

    @SuppressWarnings("unchecked")
    public List<InetAddress> getCached(String domain) {
        if (domain == null || domain.isEmpty()) {
            return null;
        }

        CacheEntry entry = cache.get(domain);
        if (entry != null) {
            return entry.addresses;
        }

        Set<String> saved = null;
        String key = DnsCacheKey.forHost(domain);
        // The empty-set default means "no entry", which sends the read on to the bare domain key
        // next.
        saved = PrefsPool.getInstance().getStringSet(key, Collections.emptySet());
        //兼容老逻辑
        if (saved == null || saved.isEmpty()) {
            saved = PrefsPool.getInstance().getStringSet(domain, Collections.emptySet());
        }
        if (saved == null || saved.isEmpty()) {
            return null;
        }

        // 分离 IPv4 和 IPv6
        List<InetAddress> ipv4List = new ArrayList<>();
        List<InetAddress> ipv6List = new ArrayList<>();

        for (String ip : saved) {
            if (ip == null || ip.isEmpty()) {
                continue;
            }
            try {
                // Each saved string is an IP literal, so getByName parses it without a network
                // query, and getByAddress then attaches the domain as the host name. Strings that
                // fail to parse are skipped.
                byte[] addr = InetAddress.getByName(ip).getAddress();
                if (addr == null) {
                    continue;
                }
                InetAddress inetAddress = InetAddress.getByAddress(domain, addr);

                if (addr.length == 4) {
                    ipv4List.add(inetAddress);
                } else {
                    ipv6List.add(inetAddress);
                }
            } catch (Exception ignore) {
                // 忽略解析失败的 IP
            }
        }

        if (ipv4List.isEmpty() && ipv6List.isEmpty()) {
            return null;
        }

        List<InetAddress> all = new ArrayList<>(ipv4List.size() + ipv6List.size());
        all.addAll(ipv4List);
        all.addAll(ipv6List);
        // Once the map is filled here, the next call returns this list without reading
        // preferences, until saveDns replaces it.
        cache.put(domain, new CacheEntry(Collections.unmodifiableList(all)));
        return all;
    }

}
