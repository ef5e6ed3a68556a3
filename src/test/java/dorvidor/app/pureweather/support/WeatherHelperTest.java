/*
 * Runs under Robolectric with the application context and checks three WeatherHelper mappings: a
 * weather code to a dynamic background class, with day and night told apart; an AQI value to an
 * AqiLevel constant; and wind text to a wind level.
 */
package dorvidor.app.pureweather.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import dorvidor.app.pureweather.support.model.AqiLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherHelperTest {

    @Test
    public void dynamicBackgroundFollowsGroupAndDayOrNight() {
        Context context = RuntimeEnvironment.getApplication();
        // Each pair holds a weather code and the expected class name without its Background
        // suffix; for example, d99 must give CloudyBackground, as n01 does.
        String[][] cases = {{"d00", "Sunny"}, {"n01", "Cloudy"}, {"d02", "Overcast"}, {"d03", "Rain"},
                {"d06", "Sleet"}, {"d13", "Snow"}, {"d18", "Fog"}, {"d53", "Haze"}, {"d99", "Cloudy"}};
        for (String[] c : cases) {
            // The code is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1] + "Background",
                    WeatherHelper.getDynamicBackground(context, c[0]).getClass().getSimpleName());
        }
        // The same code with a d or an n prefix must give different navigation bar colours, which
        // shows the day and night variants differ.
        assertNotEquals(WeatherHelper.getDynamicBackground(context, "d07").getNavigationBarColor(),
                WeatherHelper.getDynamicBackground(context, "n07").getNavigationBarColor());
    }

    @Test
    public void aqiLevelBoundsAndWindLevel() {
        // The top value of each level up to 300, then one above.
        int[] values = {50, 100, 150, 200, 300, 301};
        for (int i = 0; i < values.length; i++) {
            // The index into AqiLevel.values() ties each bound to the enum's declaration order, so
            // 301 must give the sixth constant; reordering the enum breaks this test.
            assertEquals(String.valueOf(values[i]), AqiLevel.values()[i], WeatherHelper.getAqiLevel(values[i]));
        }
        assertEquals(3, WeatherHelper.getWindLevel("3级"));
        assertEquals(0, WeatherHelper.getWindLevel("微风"));
    }
}
