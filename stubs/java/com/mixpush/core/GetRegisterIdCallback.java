// Stand-in for the MixPush SDK, called members only: this device registers with a "stub" platform.
package com.mixpush.core;

/** Hears the device's push registration. */
public interface GetRegisterIdCallback {

    void callback(MixPushPlatform platform);

}
