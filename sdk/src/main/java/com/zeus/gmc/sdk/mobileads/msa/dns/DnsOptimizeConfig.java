/*
 * Holds process-wide DNS settings: one switch that OkHttpDns checks before it falls back to cached
 * addresses, and a stored application Context. Both are volatile fields, so a write on one thread
 * is visible to readers on other threads without locking.
 */
package com.zeus.gmc.sdk.mobileads.msa.dns;

import android.content.Context;

/**
 * DNS 优化功能的静态配置与开关。
 */
public class DnsOptimizeConfig {


    /**
     * 以 volatile 字段管理全局开关，避免显式使用 synchronized。
     */
    public static final class OptimizeSwitch {
        private volatile int enabled;

        public OptimizeSwitch() {
        }

        public boolean isEnabled() {
            // Only the value 1 counts as enabled; 0, negative numbers and every other value read
            // as disabled.
            return 1 == enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

    }

    /**
     * 内部持有者，保证单例且不需要外部同步。
     */
    public static final class OptimizeSwitchHolder {
        private static final OptimizeSwitch INSTANCE = new OptimizeSwitch();
        private OptimizeSwitchHolder() {
        }
        public static OptimizeSwitch getInstance() {
            return INSTANCE;
        }
    }


    /**
     * 全局保存 Application Context。
     */
    private static volatile Context appContext;


    /**
     * 设置全局 Context
     *
     * @param context Application 或 Activity 的 Context（内部会取 applicationContext）
     */
    public static void setAppContext(Context context) {
        if (context == null) {
            return;
        }
        // Storing the application context rather than the passed one keeps an Activity from being
        // held past its lifetime.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
