/*
 * Stateless static wrappers that forward each call unchanged to the MobclickAgent analytics SDK;
 * page marks come as onResume and onPause pairs.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Usage statistics through the analytics SDK. */
public class Analytics {

    /** Counts one event. */
    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /** Marks a page as shown. */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /** Marks a page as left. */
    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
