package dorvidor.app.pureweather.support;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.support.ad.AdPosition;

/**
 * Ad switches from the server's config, kept in SharedPreferences "ad_config", and the ad-free
 * state that only an activation the server accepts sets.
 */
public class AdManager {

    private static final String KEY_STATUS = "status";
    private static final String KEY_AD_FREE = "ad_free";
    private static final String KEY_CLICKS = "clicks";

    /** Sets up the ad SDK; called once privacy consent is given. */
    public static void init(Application app) {
    }

    /** Whether the position may show an ad: on by default, off once the server turns it or all ads off. */
    public static boolean isEnabled(AdPosition position) {
        return !isAdFree() && isOn(KEY_STATUS) && isOn(position.name());
    }

    /** Stores the global ad status ("on"/"off"). */
    public static void saveAdSetting(String status) {
        save(KEY_STATUS, status);
    }

    /** Stores the splash position's status. */
    public static void saveSplashConfig(String status) {
        save(AdPosition.SPLASH.name(), status);
    }

    /** Stores the first feed position's status. */
    public static void saveFeed1Config(String status) {
        save(AdPosition.FEED1.name(), status);
    }

    /** Stores the second feed position's status. */
    public static void saveFeed2Config(String status) {
        save(AdPosition.FEED2.name(), status);
    }

    /** Stores the interstitial position's status. */
    public static void saveCpConfig(String status) {
        save(AdPosition.CP.name(), status);
    }

    /** Counts a click on an ad. */
    public static void recordAdClick() {
        prefs().edit().putLong(KEY_CLICKS, prefs().getLong(KEY_CLICKS, 0) + 1).apply();
    }

    /** Whether ads were removed by an accepted activation. */
    public static boolean isAdFree() {
        return prefs().getBoolean(KEY_AD_FREE, false);
    }

    /** Marks ads as removed; only an activation the server accepts calls this. */
    public static void setAdFree(boolean adFree) {
        prefs().edit().putBoolean(KEY_AD_FREE, adFree).apply();
    }

    private static boolean isOn(String key) {
        return !"off".equals(prefs().getString(key, "on"));
    }

    private static void save(String key, String status) {
        prefs().edit().putString(key, status).apply();
    }

    private static SharedPreferences prefs() {
        return App.context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }
}
