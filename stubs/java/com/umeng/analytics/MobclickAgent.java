// Umeng analytics SDK stand-in: records nothing.
package com.umeng.analytics;

import android.content.Context;

/** Takes the app's events and page visits. */
public class MobclickAgent {

    /**
     * Records nothing, unlike Umeng's, which logs the event.
     */
    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

}
