/*
 * Keeps every ad switch in AppSettings' preferences: a global status, one status per AdPosition
 * under its enum name, a click counter and the ad-free flag. isEnabled checks the ad-free flag
 * first, then requires both the global switch and the position's switch to be on.
 */
package dorvidor.app.pureweather.support;

import android.app.Application;

import dorvidor.app.pureweather.support.ad.AdPosition;

/** The server's ad switches and the ad-free state. */
public class AdManager {

    /** Sets up the ad SDK once privacy consent is given. */
    public static void init(Application app) {
    }

    /** Whether the position may show an ad: on unless it or all ads are off. */
    public static boolean isEnabled(AdPosition position) {
        // The save methods' keys equal the AdPosition names, so position.name() reads what
        // saveSplashConfig and the others wrote.
        return !isAdFree() && isOn("status") && isOn(position.name());
    }

    /** Stores the global ad status ("on"/"off"). */
    public static void saveAdSetting(String status) {
        save("status", status);
    }

    /** Stores the splash position's status. */
    public static void saveSplashConfig(String status) {
        save("SPLASH", status);
    }

    /** Stores the first feed position's status. */
    public static void saveFeed1Config(String status) {
        save("FEED1", status);
    }

    /** Stores the second feed position's status. */
    public static void saveFeed2Config(String status) {
        save("FEED2", status);
    }

    /** Stores the interstitial position's status. */
    public static void saveCpConfig(String status) {
        save("CP", status);
    }

    /** Counts a click on an ad. */
    public static void recordAdClick() {
        AppSettings.prefs().edit().putLong("clicks", AppSettings.prefs().getLong("clicks", 0) + 1).apply();
    }

    /** Whether ads were removed by an accepted activation. */
    public static boolean isAdFree() {
        return AppSettings.prefs().getBoolean("ad_free", false);
    }

    /** Marks ads as removed; only an accepted activation calls this. */
    public static void setAdFree(boolean adFree) {
        AppSettings.put("ad_free", adFree);
    }

    private static boolean isOn(String key) {
        // A missing key counts as on, and only the exact string "off" turns a switch off, so "OFF"
        // or any other value leaves it on.
        return !"off".equals(AppSettings.prefs().getString(key, "on"));
    }

    private static void save(String key, String status) {
        AppSettings.prefs().edit().putString(key, status).apply();
    }
}
