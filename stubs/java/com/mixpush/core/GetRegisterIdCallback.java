// MixPush SDK stand-in: registers on a "stub" platform.
package com.mixpush.core;

/** Hears the device's push registration. */
public interface GetRegisterIdCallback {

    void callback(MixPushPlatform platform);

}
