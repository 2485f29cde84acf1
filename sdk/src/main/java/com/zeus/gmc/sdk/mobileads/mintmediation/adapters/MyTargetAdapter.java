package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import com.my.target.common.CustomParams;

class MyTargetAdapter {

    /**
     * Puts the user's age and gender on a request. A negative age (MyTargetNative's -1 before
     * setUserAge) and a gender other than "male" or "female" leave that value unset.
     */
    static void setAdCustomParams(CustomParams customParams, int age, String gender) {
        if (customParams == null) {
            return;
        }
        if (age >= 0) {
            customParams.setAge(age);
        }
        if ("male".equals(gender)) {
            customParams.setGender(CustomParams.GENDER_MALE);
        } else if ("female".equals(gender)) {
            customParams.setGender(CustomParams.GENDER_FEMALE);
        }
    }
}
