package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

class TikTokAdapter {

    /**
     * Maps a Pangle load error code to the mediation load error code: -2 (network) to 221, 20001
     * (no fill) to 261, and any other code to 251.
     */
    static int loadCode2Mint(int code) {
        if (-2 == code) {
            return 221;
        } else if (20001 == code) {
            return 261;
        } else {
            return 251;
        }
    }
}
