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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Icons, colours and backgrounds for weather data.
 * <p>
 * A weather code is "d" (day) or "n" (night) followed by the two-digit national weather
 * phenomenon code: 00 晴, 01 多云, 02 阴, 03 阵雨, 04 雷阵雨, 06 雨夹雪, 07 小雨, 08 中雨, 09 大雨,
 * 13 阵雪, 14 小雪, 15 中雪, 18 雾, 53 霾. Codes group as sunny 00, cloudy 01, overcast 02, sleet 06,
 * rain 03-12/19/21-25, snow 13-17/26-28, fog 18/32/49/57/58, haze and dust 20/29-31/53-56; any
 * other code counts as cloudy. The default code is "d01".
 */
public class WeatherHelper {

    private static final int SUNNY = 0, CLOUDY = 1, OVERCAST = 2, RAIN = 3, SLEET = 4, SNOW = 5, FOG = 6, HAZE = 7;

    private static final int[] ICONS = {R.drawable.ic_weather_sunny, R.drawable.ic_weather_cloudy,
            R.drawable.ic_weather_overcast, R.drawable.ic_weather_rain, R.drawable.ic_weather_sleet,
            R.drawable.ic_weather_snow, R.drawable.ic_weather_fog, R.drawable.ic_weather_haze};

    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private static int getGroup(String code) {
        int n = Integer.parseInt(code.substring(1));
        if (n <= OVERCAST) {
            return n;
        } else if (n == 6) {
            return SLEET;
        } else if (n <= 12 || n == 19 || n >= 21 && n <= 25) {
            return RAIN;
        } else if (n <= 17 || n >= 26 && n <= 28) {
            return SNOW;
        } else if (n == 18 || n == 32 || n == 49 || n == 57 || n == 58) {
            return FOG;
        } else if (n == 20 || n >= 29 && n <= 31 || n >= 53 && n <= 56) {
            return HAZE;
        }
        return CLOUDY;
    }

    /** The icon drawable of a weather code. */
    public static int getWeatherIconRes(String code) {
        return ICONS[getGroup(code)];
    }

    /** The wind level in a wind force text such as "3级"; 0 when it holds no number. */
    public static int getWindLevel(String wf) {
        Matcher matcher = DIGITS.matcher(wf);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    /** The background drawable of an alarm level: 蓝色, 黄色, 橙色 or 红色. */
    public static int getAlarmBackground(String level) {
        switch (level.charAt(0)) {
            case '红':
                return R.drawable.bg_alarm_red;
            case '橙':
                return R.drawable.bg_alarm_orange;
            case '黄':
                return R.drawable.bg_alarm_yellow;
            default:
                return R.drawable.bg_alarm_blue;
        }
    }

    /** The colours of a weather code, those of its background. */
    public static WeatherColors getWeatherColors(Context context, String code) {
        return new WeatherColors(getDynamicBackground(context, code).getNavigationBarColor());
    }

    /** The AQI level of an AQI value. */
    public static AqiLevel getAqiLevel(int aqi) {
        int[] bounds = {50, 100, 150, 200, 300};
        for (int i = 0; i < bounds.length; i++) {
            if (aqi <= bounds[i]) {
                return AqiLevel.values()[i];
            }
        }
        return AqiLevel.HAZARDOUS;
    }

    /** The dynamic background of a weather code, by its group and by day or night. */
    public static DynamicBackground getDynamicBackground(Context context, String code) {
        boolean isDay = !code.startsWith("n");
        switch (getGroup(code)) {
            case SUNNY:
                return new SunnyBackground(context, isDay);
            case OVERCAST:
                return new OvercastBackground(context, isDay);
            case RAIN:
                return new RainBackground(context, isDay);
            case SLEET:
                return new SleetBackground(context, isDay);
            case SNOW:
                return new SnowBackground(context, isDay);
            case FOG:
                return new FogBackground(context, isDay);
            case HAZE:
                return new HazeBackground(context, isDay);
            default:
                return new CloudyBackground(context, isDay);
        }
    }

    /** Colours that stand for a weather. */
    public static class WeatherColors {

        private final int primaryColor;

        WeatherColors(int primaryColor) {
            this.primaryColor = primaryColor;
        }

        public int getPrimaryColor() {
            return primaryColor;
        }
    }
}
