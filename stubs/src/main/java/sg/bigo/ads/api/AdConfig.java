/*
 * Stand-in for the Bigo Ads SDK's init config: app id, debug flag, the user's age and gender
 * (1 female, 2 male; 0 unset) and extra key-values.
 */
package sg.bigo.ads.api;

import java.util.Map;
import java.util.TreeMap;

public class AdConfig {
    private final String mAppId;
    private final boolean mDebug;
    private final int mAge;
    private final int mGender;
    private final Map<String, String> mExtras;

    private AdConfig(Builder builder) {
        mAppId = builder.mAppId;
        mDebug = builder.mDebug;
        mAge = builder.mAge;
        mGender = builder.mGender;
        mExtras = new TreeMap<>(builder.mExtras);
    }

    public String getAppId() {
        return mAppId;
    }

    @Override
    public String toString() {
        return "app=" + mAppId + ";debug=" + mDebug + ";age=" + mAge + ";gender=" + mGender
                + ";extras=" + mExtras;
    }

    public static class Builder {
        private String mAppId;
        private boolean mDebug;
        private int mAge;
        private int mGender;
        private final Map<String, String> mExtras = new TreeMap<>();

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setAge(int age) {
            mAge = age;
            return this;
        }

        public Builder setGender(int gender) {
            mGender = gender;
            return this;
        }

        public Builder addExtra(String key, String value) {
            mExtras.put(key, value);
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
