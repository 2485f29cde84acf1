// Stand-in for the myTarget SDK (stubs/, see README): its MyTargetConfig, called members only.
package com.my.target.common;

/**
 * Stand-in for the myTarget SDK's configuration: the test device ids.
 */
public class MyTargetConfig {
    private final String[] mTestDevices;

    private MyTargetConfig(String[] testDevices) {
        mTestDevices = testDevices;
    }

    public static class Builder {
        private String[] mTestDevices = new String[0];

        public Builder withTestDevices(String... testDevices) {
            mTestDevices = testDevices;
            return this;
        }

        public MyTargetConfig build() {
            return new MyTargetConfig(mTestDevices);
        }
    }
}
