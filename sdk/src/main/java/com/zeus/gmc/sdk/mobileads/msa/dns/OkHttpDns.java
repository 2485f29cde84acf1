/*
 * Resolves hostnames for OkHttp through the platform resolver, puts IPv4 addresses before IPv6
 * ones, and records each non-empty result in OkHttpDnsHelper. If the platform lookup throws
 * UnknownHostException or returns nothing, and the global switch is enabled, lookup returns the
 * last recorded addresses for that host. Otherwise it throws UnknownHostException.
 */
package com.zeus.gmc.sdk.mobileads.msa.dns;

import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.log.LogUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    private static final String TAG = "OkHttpDns";

    private List<InetAddress> resolveAll(String hostname) throws UnknownHostException {
        InetAddress[] all = InetAddress.getAllByName(hostname);
        if (all == null || all.length == 0) {
            return Collections.emptyList();
        }
        // Two passes keep the platform's order within each address family: [v6a, v4a, v6b, v4b]
        // becomes [v4a, v4b, v6a, v6b]. Both passes drop null entries and entries with no raw
        // bytes.
        List<InetAddress> addresses = new ArrayList<>(all.length);
        for (InetAddress ia : all) {
            if (ia == null) {
                continue;
            }
            if (ia.getAddress() == null) {
                continue;
            }
            if (ia.getAddress().length == 4) {
                addresses.add(ia);
            }
        }
        for (InetAddress ia : all) {
            if (ia == null) {
                continue;
            }
            if (ia.getAddress() == null) {
                continue;
            }
            if (ia.getAddress().length != 4) {
                addresses.add(ia);
           }
        }
        // An empty result is never saved, so a lookup that finds nothing cannot overwrite a good
        // cached set.
        if (!addresses.isEmpty()) {
            OkHttpDnsHelper.getInstance().saveDns(hostname, addresses);
        }
        return addresses;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null || hostname.length() == 0) {
            throw new UnknownHostException("hostname is empty");
        }
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "lookup host=" + hostname);
        }
        // 1) 系统 DNS（优先，使用标准方法解析）
        try {
            List<InetAddress> ips = resolveAll(hostname);
            if (ips != null && !ips.isEmpty()) {
                if (LogUtils.isDebug()) {
                    LogUtils.d(TAG, "system DNS success: " + hostname + ", size=" + ips.size() + ", ips=" + ips);
                }
                return ips;
            }
        } catch (UnknownHostException e) {
            // Only UnknownHostException leads to the cache fallback; any other exception from the
            // resolver goes straight to the caller.
            LogUtils.w(TAG, "system DNS failed for " + hostname + ": " + e.getMessage());
            // 继续尝试缓存兜底
        }

        // 2) 本地缓存兜底（仅在系统解析无结果且开关开启时启用）
        if (DnsOptimizeConfig.OptimizeSwitchHolder.getInstance().isEnabled()) {
            // The cache is checked only while the switch is on, so when it is off a failed lookup
            // throws at once, even if addresses were saved earlier.
            List<InetAddress> cached = OkHttpDnsHelper.getInstance().getCached(hostname);
            if (cached != null && !cached.isEmpty()) {
                LogUtils.w(TAG, "cache fallback: " + hostname + ", size=" + cached.size() + ", ips=" + cached);
                return cached;
            }
        }



        // 3) 全部失败，抛出异常
        throw new UnknownHostException("DNS lookup failed and no cache available for: " + hostname);
    }
}
