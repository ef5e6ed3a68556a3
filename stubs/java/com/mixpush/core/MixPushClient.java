// Stand-in for the MixPush SDK, called members only: this device registers with a "stub" platform.
package com.mixpush.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/** Registers the device for push. */
public class MixPushClient {

    private static final MixPushClient INSTANCE = new MixPushClient();

    public static MixPushClient getInstance() {
        return INSTANCE;
    }

    /** Hands this device's registration to the callback on the main thread. */
    public void getRegisterId(Context context, GetRegisterIdCallback callback) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        MixPushPlatform platform = new MixPushPlatform("stub", "stub-" + (id != null ? id : context.getPackageName()));
        new Handler(Looper.getMainLooper()).post(() -> callback.callback(platform));
    }

}
