/*
 * Stand-in for the Bigo Ads SDK's splash request: besides the slot, the app's logo and name that
 * the splash shows.
 */
package sg.bigo.ads.api;

public class SplashAdRequest extends AdRequest {
    final int mAppLogo;
    final String mAppName;

    private SplashAdRequest(Builder builder) {
        super(builder);
        mAppLogo = builder.mAppLogo;
        mAppName = builder.mAppName;
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        private int mAppLogo;
        private String mAppName;

        public Builder withAppLogo(int resId) {
            mAppLogo = resId;
            return this;
        }

        public Builder withAppName(String appName) {
            mAppName = appName;
            return this;
        }

        public SplashAdRequest build() {
            return new SplashAdRequest(this);
        }
    }
}
