// MixPush SDK stand-in: registers on a "stub" platform.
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

}
