// Stand-in for the myTarget SDK (stubs/, see README): its CustomParams, called members only.
package com.my.target.common;

/**
 * Stand-in for the myTarget SDK's per-request targeting: the user's age and gender.
 */
public class CustomParams {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private int mAge = -1;
    private int mGender = GENDER_UNKNOWN;

    public void setAge(int age) {
        mAge = age;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    @Override
    public String toString() {
        return "CustomParams{age=" + mAge + ", gender=" + mGender + "}";
    }
}
