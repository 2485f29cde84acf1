package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

/**
 * Builds the errors adapters report. The first argument names the ad type ("Interstitial",
 * "Rewarded Video", "Native", "Banner", "Splash"; empty for init). Without a code each kind gets
 * its own: init 151, load 251, load check 211, show 351.
 */
public final class AdapterErrorBuilder {
    static final int CODE_INIT = 151;
    static final int CODE_LOAD_CHECK = 211;
    static final int CODE_LOAD = 251;
    static final int CODE_SHOW = 351;

    private AdapterErrorBuilder() {
    }

    public static AdapterError buildInitError(String adType, String adapterName, String message) {
        return buildInitError(adType, adapterName, CODE_INIT, message);
    }

    public static AdapterError buildInitError(String adType, String adapterName, int code, String message) {
        return new AdapterError("Init", adType, adapterName, code, message);
    }

    public static AdapterError buildLoadCheckError(String adType, String adapterName, String message) {
        return new AdapterError("LoadCheck", adType, adapterName, CODE_LOAD_CHECK, message);
    }

    public static AdapterError buildLoadError(String adType, String adapterName, String message) {
        return buildLoadError(adType, adapterName, CODE_LOAD, message);
    }

    public static AdapterError buildLoadError(String adType, String adapterName, int code, String message) {
        return new AdapterError("Load", adType, adapterName, code, message);
    }

    public static AdapterError buildShowError(String adType, String adapterName, String message) {
        return buildShowError(adType, adapterName, CODE_SHOW, message);
    }

    public static AdapterError buildShowError(String adType, String adapterName, int code, String message) {
        return new AdapterError("Show", adType, adapterName, code, message);
    }
}
