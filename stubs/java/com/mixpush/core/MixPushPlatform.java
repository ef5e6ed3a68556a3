// Stand-in for the MixPush SDK, called members only: this device registers with a "stub" platform.
package com.mixpush.core;

/** A push platform and this device's registration id on it. */
public class MixPushPlatform {

    private final String mPlatformName;
    private final String mRegId;

    public MixPushPlatform(String platformName, String regId) {
        mPlatformName = platformName;
        mRegId = regId;
    }

    public String getRegId() {
        return mRegId;
    }

    public String getPlatformName() {
        return mPlatformName;
    }

    @Override
    public String toString() {
        return "MixPushPlatform{platformName=" + mPlatformName + ", regId=" + mRegId + "}";
    }

}
