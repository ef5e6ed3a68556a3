/*
 * Every lookup goes through getGroup, which turns the code's numeric part into a group index via
 * the GROUPS table. That index picks both the icon from ICONS and the background constructor from
 * BACKGROUNDS, and the code's first letter decides day or night. Each background call builds a new
 * object.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.support.model.AqiLevel;
import dorvidor.app.pureweather.widget.dynamic.CloudyBackground;
import dorvidor.app.pureweather.widget.dynamic.DynamicBackground;
import dorvidor.app.pureweather.widget.dynamic.FogBackground;
import dorvidor.app.pureweather.widget.dynamic.HazeBackground;
import dorvidor.app.pureweather.widget.dynamic.OvercastBackground;
import dorvidor.app.pureweather.widget.dynamic.RainBackground;
import dorvidor.app.pureweather.widget.dynamic.SleetBackground;
import dorvidor.app.pureweather.widget.dynamic.SnowBackground;
import dorvidor.app.pureweather.widget.dynamic.SunnyBackground;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Icons, colours and backgrounds for weather data. A weather code is "d" (day) or "n" (night) and the two-digit
 * national phenomenon code (00 晴, 07 小雨, 53 霾...), grouped as sunny 00, cloudy 01, overcast 02, sleet 06,
 * rain 03-12/19/21-25, snow 13-17/26-28, fog 18/32/49/57/58, haze 20/29-31/53-56, else cloudy. Default "d01".
 */
public class WeatherHelper {

    /**
     * Ordered by group number, since getGroup's result indexes this list directly; reordering it
     * would swap backgrounds.
     */
    private static final List<BiFunction<Context, Boolean, DynamicBackground>> BACKGROUNDS = Arrays.asList(
            SunnyBackground::new, CloudyBackground::new, OvercastBackground::new, RainBackground::new,
            SleetBackground::new, SnowBackground::new, FogBackground::new, HazeBackground::new);

    /**
     * Same group order as BACKGROUNDS.
     */
    private static final int[] ICONS = {R.drawable.ic_weather_sunny, R.drawable.ic_weather_cloudy,
            R.drawable.ic_weather_overcast, R.drawable.ic_weather_rain, R.drawable.ic_weather_sleet,
            R.drawable.ic_weather_snow, R.drawable.ic_weather_fog, R.drawable.ic_weather_haze};

    // Each code's group from 00 to 58, numbered as in DynamicBackground; any other is cloudy.
    private static final String GROUPS = "01233343333335555563733333555777611111111111111116111777766";

    /**
     * Skips the day/night letter and reads the rest as an integer; a suffix that is not an integer
     * throws NumberFormatException.
     */
    private static int getGroup(String code) {
        int n = Integer.parseInt(code.substring(1));
        // Numbers at or past the table's length fall back to cloudy instead of reading past the
        // table.
        return n < GROUPS.length() ? GROUPS.charAt(n) - '0' : DynamicBackground.CLOUDY;
    }

    /** The icon drawable of a weather code. */
    public static int getWeatherIconRes(String code) {
        return ICONS[getGroup(code)];
    }

    /** The wind level in a wind force text such as "3级"; 0 when it holds no number. */
    public static int getWindLevel(String wf) {
        // Drops leading non-digits and keeps the first run of digits, so "4-5级" gives 4 and a text
        // with no digits gives an empty match and so 0.
        String digits = wf.replaceAll("^\\D*(\\d*).*", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The background of an alarm level: 蓝色, 黄色, 橙色 or 红色. */
    public static int getAlarmBackground(String level) {
        int[] backgrounds = {R.drawable.bg_alarm_blue, R.drawable.bg_alarm_yellow, R.drawable.bg_alarm_orange,
                R.drawable.bg_alarm_red};
        // Matches only the level's first character; an unknown one gives -1, which is clamped to
        // blue. For example, "橙色" gives 2, the orange background. An empty level throws.
        return backgrounds[Math.max(0, "蓝黄橙红".indexOf(level.charAt(0)))];
    }

    /** The colours of a weather code, those of its background. */
    public static DynamicBackground getWeatherColors(Context context, String code) {
        return getDynamicBackground(context, code);
    }

    /** The AQI level of an AQI value: a level each 50 up to 200, then up to 300, then above. */
    public static AqiLevel getAqiLevel(int aqi) {
        // Up to 200, max(0, aqi - 1) / 50 maps 50 to 0, 51 to 1, 200 to 3, and zero or negative to
        // 0. 201 to 300 gives 4 and anything above gives 5, so AqiLevel needs at least six values.
        return AqiLevel.values()[aqi <= 200 ? Math.max(0, aqi - 1) / 50 : aqi <= 300 ? 4 : 5];
    }

    /** The dynamic background of a weather code, by its group and by day or night. */
    public static DynamicBackground getDynamicBackground(Context context, String code) {
        // Any code not starting with "n" counts as day.
        return BACKGROUNDS.get(getGroup(code)).apply(context, !code.startsWith("n"));
    }
}
