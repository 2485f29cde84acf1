// Stand-in for the myTarget SDK (stubs/, see README): its MyTargetConfig, called members only.
package com.my.target.common;

/**
 * Stand-in for the myTarget SDK's configuration; the test device ids it is built with are not
 * read back here.
 */
public class MyTargetConfig {

    private MyTargetConfig() {
    }

    public static class Builder {

        public Builder withTestDevices(String... testDevices) {
            return this;
        }

        public MyTargetConfig build() {
            return new MyTargetConfig();
        }
    }
}
