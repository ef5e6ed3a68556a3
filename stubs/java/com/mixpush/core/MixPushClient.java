// MixPush SDK stand-in: registers on a "stub" platform.
package com.mixpush.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Registers the device for push. */
public class MixPushClient {

    public static MixPushClient getInstance() {
        return new MixPushClient();
    }

    /** Hands the app's stub registration to the callback on the main thread. */
    public void getRegisterId(Context context, GetRegisterIdCallback callback) {
        // This builds a fixed id, where MixPush registers with a real push service.
        MixPushPlatform platform = new MixPushPlatform("stub", "stub-" + context.getPackageName());
        new Handler(Looper.getMainLooper()).post(() -> callback.callback(platform));
    }

}
