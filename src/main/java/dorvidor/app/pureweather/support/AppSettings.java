/*
 * Every setting lives in one private SharedPreferences file, fetched again through App.context on
 * each call, so App.context must be set before first use. Getters return a fixed default when a
 * key is absent. Writes use apply, which updates memory at once and writes to disk later. Choice
 * settings store either the item's index (the two integer lists) or the weather code (the
 * wallpaper list), and turn it back into the list item on read.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.imhanjie.widget.model.ChoiceMenuItem;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.model.LatestLocation;

import java.util.Arrays;
import java.util.List;

/** The user's settings and the app's own marks. */
public class AppSettings {

    /** Weather chart types; the value is the item's index. */
    public static final List<ChoiceMenuItem<Integer>> WEATHER_LINE_TYPE_ITEMS = Arrays.asList(
            new ChoiceMenuItem<>("曲线", 0), new ChoiceMenuItem<>("折线", 1));

    /** Forecast units; the value is the item's index. */
    public static final List<ChoiceMenuItem<Integer>> FORECAST_WEEK_TYPE_ITEMS = Arrays.asList(
            new ChoiceMenuItem<>("日期", 0), new ChoiceMenuItem<>("星期", 1));

    /** Fixed wallpaper types by weather code. */
    public static final List<ChoiceMenuItem<String>> WALLPAPER_TYPE_ITEMS = Arrays.asList(
            new ChoiceMenuItem<>("晴", "d00"), new ChoiceMenuItem<>("多云", "d01"),
            new ChoiceMenuItem<>("阴", "d02"), new ChoiceMenuItem<>("雨", "d07"),
            new ChoiceMenuItem<>("雨夹雪", "d06"), new ChoiceMenuItem<>("雪", "d14"),
            new ChoiceMenuItem<>("雾", "d18"), new ChoiceMenuItem<>("霾", "d53"));

    /**
     * Package-private so AdManager reads and writes the same file.
     */
    static SharedPreferences prefs() {
        return App.context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * Also package-private, for AdManager's ad-free flag.
     */
    static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean isPrivacyAgreed() {
        return prefs().getBoolean("privacy_agreed", false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        put("privacy_agreed", agreed);
    }

    /** How often the main screen was opened. */
    public static long getLaunchCount() {
        return prefs().getLong("launch_count", 0);
    }

    /** Counts one opening of the main screen. */
    public static void onMainLaunch() {
        // Reads then writes, so a stored 4 becomes 5.
        prefs().edit().putLong("launch_count", getLaunchCount() + 1).apply();
    }

    public static boolean isUpdateCheckEnabled() {
        return prefs().getBoolean("update_check", true);
    }

    public static void setUpdateCheckEnabled(boolean enabled) {
        put("update_check", enabled);
    }

    public static boolean isNoticeShown() {
        return prefs().getBoolean("notice_shown", false);
    }

    public static void setNoticeShown(boolean shown) {
        put("notice_shown", shown);
    }

    public static boolean isGuideShown() {
        return prefs().getBoolean("guide_shown", false);
    }

    public static ChoiceMenuItem<Integer> getWeatherLineType() {
        // The stored int is used as a list index, so a value outside 0 to 1 throws
        // IndexOutOfBoundsException. setWeatherLineType stores getValue(), which equals the index:
        // picking the second item stores 1, and it reads back as that item.
        return WEATHER_LINE_TYPE_ITEMS.get(prefs().getInt("weather_line_type", 0));
    }

    public static void setWeatherLineType(ChoiceMenuItem<Integer> type) {
        put("weather_line_type", type.getValue());
    }

    public static ChoiceMenuItem<Integer> getForecastWeekType() {
        // Same index scheme as getWeatherLineType.
        return FORECAST_WEEK_TYPE_ITEMS.get(prefs().getInt("forecast_week_type", 0));
    }

    public static void setForecastWeekType(ChoiceMenuItem<Integer> type) {
        put("forecast_week_type", type.getValue());
    }

    /** The sort index for a new city: one past the last one given. */
    public static int getCitySortIndex() {
        // Each call uses up an index: with nothing stored it saves and returns 1, and the next
        // call returns 2, even if the first caller never saves its city.
        int index = prefs().getInt("city_sort_index", 0) + 1;
        put("city_sort_index", index);
        return index;
    }

    public static void setLocatePermissionAsked(boolean asked) {
        put("locate_permission_asked", asked);
    }

    public static boolean isAutoLocateEnabled() {
        return prefs().getBoolean("auto_locate", false);
    }

    public static void setAutoLocateEnabled(boolean enabled) {
        put("auto_locate", enabled);
    }

    public static boolean isHomeWallpaperEnabled() {
        return prefs().getBoolean("home_wallpaper", false);
    }

    public static void setHomeWallpaperEnabled(boolean enabled) {
        put("home_wallpaper", enabled);
    }

    /** The cover's opacity over the home wallpaper, in percent. */
    public static int getHomeWallpaperCoverOpacity() {
        return prefs().getInt("home_wallpaper_cover_opacity", 30);
    }

    /** The last stored location, or null. */
    public static LatestLocation getLatestLocation() {
        return new Gson().fromJson(prefs().getString("latest_location", ""), LatestLocation.class);
    }

    public static void saveLatestLocation(LatestLocation location) {
        prefs().edit().putString("latest_location", new Gson().toJson(location)).apply();
    }

    public static boolean isWallpaperFollowCurrent() {
        return prefs().getBoolean("wallpaper_follow_current", true);
    }

    public static void setWallpaperFollowCurrent(boolean follow) {
        put("wallpaper_follow_current", follow);
    }

    /** The fixed wallpaper type. */
    public static ChoiceMenuItem<String> getWallpaperSpecType() {
        String code = prefs().getString("wallpaper_spec_type", "d00");
        // Finds the item by code through indexOf with a probe item, which relies on
        // ChoiceMenuItem.equals comparing values and not labels. A stored code not in
        // WALLPAPER_TYPE_ITEMS makes indexOf return -1 and get throw.
        return WALLPAPER_TYPE_ITEMS.get(WALLPAPER_TYPE_ITEMS.indexOf(new ChoiceMenuItem<>("", code)));
    }

    /** Stores the fixed wallpaper type's weather code. */
    public static void setWallpaperSpecType(String code) {
        // Only codes present in WALLPAPER_TYPE_ITEMS may be stored, or getWallpaperSpecType fails
        // on the next read.
        prefs().edit().putString("wallpaper_spec_type", code).apply();
    }
}
