// Umeng analytics SDK stand-in: records nothing.
package com.umeng.commonsdk;

import android.content.Context;

/** Starts the analytics SDK. */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Starts nothing, unlike Umeng's, which initializes the SDK.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
    }

}
