// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its RequestConfiguration, called members only.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK's RequestConfiguration: the settings that apply to every
 * request (test devices, child-directed treatment).
 */
public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private final int mTagForChildDirectedTreatment;
    private final List<String> mTestDeviceIds;

    private RequestConfiguration(int tagForChildDirectedTreatment, List<String> testDeviceIds) {
        mTagForChildDirectedTreatment = tagForChildDirectedTreatment;
        mTestDeviceIds = testDeviceIds;
    }

    public int getTagForChildDirectedTreatment() {
        return mTagForChildDirectedTreatment;
    }

    public List<String> getTestDeviceIds() {
        return new ArrayList<>(mTestDeviceIds);
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(mTagForChildDirectedTreatment)
                .setTestDeviceIds(mTestDeviceIds);
    }

    public static class Builder {
        private int mTag = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private final List<String> mTestDeviceIds = new ArrayList<>();

        /**
         * This stub stores any int given, unlike the Google Mobile Ads SDK, which keeps only -1, 0
         * or 1 and logs an error for any other value, ignoring it.
         */
        public Builder setTagForChildDirectedTreatment(int tag) {
            mTag = tag;
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            mTestDeviceIds.clear();
            if (testDeviceIds != null) {
                mTestDeviceIds.addAll(testDeviceIds);
            }
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(mTag, new ArrayList<>(mTestDeviceIds));
        }
    }
}
