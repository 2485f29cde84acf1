// Stand-in for the Pangle (TikTok) ads SDK (stubs/, see README): its AdSlot, called members only.
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (TikTok) SDK's ad request: the code (slot) id.
 */
public class AdSlot {
    private final String mCodeId;

    private AdSlot(String codeId) {
        mCodeId = codeId;
    }

    String getCodeId() {
        return mCodeId;
    }

    public static class Builder {
        private String mCodeId;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(mCodeId);
        }
    }
}
