package com.zeus.gmc.sdk.mobileads.msa.dns;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.log.LogUtils;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * 对外统一入口，管理 DNS 优化开关及 OkHttp 配置。
 */
public final class DnsOptimizerApi {

    public static final String TAG = "DnsOptimizerApi";

    private DnsOptimizerApi() {
    }

    /**
     * 保存 Context、设置 DNS 优化开关，并为指定 OkHttpClient.Builder 配置 DNS。
     *
     * @param context            Application 或 Activity Context（内部取 applicationContext）
     * @param builder            调用方 OkHttpClient.Builder（如网络模块里使用的 Builder）
     * @param enableDnsOptimize  开关：true 使用 OkHttpDns，false 使用 Dns.SYSTEM
     */
    public static void apply(Context context, OkHttpClient.Builder builder, boolean enableDnsOptimize) {
        // A null context or builder leaves the global switch and the builder's DNS untouched, so
        // any earlier setting stays in force.
        if (context == null || builder == null) {
            return;
        }

        DnsOptimizeConfig.setAppContext(context);
        // The switch is global, not per builder. Calling apply with false also turns off cache
        // fallback for OkHttpDns instances already installed on other builders.
        DnsOptimizeConfig.OptimizeSwitchHolder.getInstance().setEnabled(enableDnsOptimize ? 1 : 0);


        // 记录当前 DNS 开关，方便日志排查
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "apply: enableDnsOptimize=" + enableDnsOptimize);
        }

        // When disabled, the builder gets plain system resolution with no saving or fallback.
        builder.dns(enableDnsOptimize ? new OkHttpDns() : Dns.SYSTEM);
    }

    /**
     * 控制日志开关，统一管理 LogUtils。
     *
     * @param enableDebug true 打开 DEBUG 日志，false 关闭
     */
    public static void setDebug(boolean enableDebug) {
        if (enableDebug) {
            LogUtils.enableDebug();
        } else {
            LogUtils.disableDebug();
        }
    }
}
