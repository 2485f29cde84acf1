/*
 * Stand-in for what the Bigo Ads SDK's ad requests share: slot id, bid payload, age and gender.
 */
package sg.bigo.ads.api;

abstract class AdRequest {
    final String mSlotId;
    final String mBid;
    final int mAge;
    final int mGender;

    AdRequest(Builder<?> builder) {
        mSlotId = builder.mSlotId;
        mBid = builder.mBid;
        mAge = builder.mAge;
        mGender = builder.mGender;
    }

    abstract static class Builder<B extends Builder<B>> {
        private String mSlotId;
        private String mBid;
        private int mAge;
        private int mGender;

        public B withSlotId(String slotId) {
            mSlotId = slotId;
            return self();
        }

        /**
         * The payload of the bid this ad won.
         */
        public B withBid(String payload) {
            mBid = payload;
            return self();
        }

        public B withAge(int age) {
            mAge = age;
            return self();
        }

        /**
         * 1 female, 2 male.
         */
        public B withGender(int gender) {
            mGender = gender;
            return self();
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }
    }
}
