/*
 * Base for the weather backgrounds: each subclass fixes one type constant, which indexes the day
 * colour table, the night colour table and the image table. draw fills the canvas with the chosen
 * colour. For rain, sleet and snow it also places 60 particles, whose positions come only from
 * their index and the time since construction, so DynamicWeatherView's redraw on every frame
 * animates them without any stored state.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import dorvidor.app.pureweather.R;

/** A weather background in its type's day or night colour, with drops falling for rain, sleet and snow. */
public abstract class DynamicBackground implements DynamicWeatherView.WeatherType {

    public static final int SUNNY = 0, CLOUDY = 1, OVERCAST = 2, RAIN = 3, SLEET = 4, SNOW = 5, FOG = 6, HAZE = 7;

    private static final int[] DAY_COLORS = {0xFF3D8BD9, 0xFF5B8FC7, 0xFF6F7F8E, 0xFF4F6D8A, 0xFF5F7A94, 0xFF7896B3,
            0xFF8A9398, 0xFF9A8C6B};
    private static final int[] NIGHT_COLORS = {0xFF1B2B4F, 0xFF22304A, 0xFF2E353D, 0xFF1F2A36, 0xFF27313B, 0xFF34404D,
            0xFF3A3F42, 0xFF3D382C};
    private static final int[] IMAGES = {R.drawable.bg_sunny, R.drawable.bg_cloudy, R.drawable.bg_overcast,
            R.drawable.bg_rain, R.drawable.bg_sleet, R.drawable.bg_snow, R.drawable.bg_fog, R.drawable.bg_haze};

    private final int mType;
    private final int mColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long mStartTime = SystemClock.uptimeMillis();

    DynamicBackground(boolean isDay, int type) {
        mType = type;
        mColor = (isDay ? DAY_COLORS : NIGHT_COLORS)[type];
        mPaint.setColor(0x99FFFFFF);
        mPaint.setStrokeWidth(3);
    }

    @Override
    public void setSize(int width, int height) {
        // The drops fill the canvas drawn on, whatever its size.
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(mColor);
        int width = canvas.getWidth(), height = canvas.getHeight();
        float elapsed = (SystemClock.uptimeMillis() - mStartTime) / 1000f;
        for (int i = 0; mType >= RAIN && mType <= SNOW && i < 60; i++) {
            // && binds tighter than ||, so every rain particle is a line, sleet alternates lines
            // (even i) with dots (odd i), and snow is all dots.
            boolean drop = mType == RAIN || mType == SLEET && i % 2 == 0;
            // Keeping the fraction of i × 0.618 scatters the columns: i=1 lands at 0.618 of the
            // width, i=2 at 0.236.
            float x = i * 0.618f % 1 * width;
            // Lines fall 0.9 heights a second and dots 0.15, scaled by 1, 1.3 or 1.6 by i % 3, and
            // % 1 wraps them to the top. For example, a line with i=1 after 1 s is at 0.377 + 1.17
            // = 1.547, which wraps to 0.547 of the height.
            float y = (i * 0.377f + elapsed * (drop ? 0.9f : 0.15f) * (1 + i % 3 * 0.3f)) % 1 * height;
            if (drop) {
                canvas.drawLine(x, y, x, y + 40, mPaint);
            } else {
                canvas.drawCircle(x, y, 6, mPaint);
            }
        }
    }

    /** The colour for the navigation bar below this background. */
    public int getNavigationBarColor() {
        return mColor;
    }

    /** The colour that stands for this weather. */
    public int getPrimaryColor() {
        return mColor;
    }

    /** A still image of this type. */
    public int getBackgroundImageRes() {
        return IMAGES[mType];
    }
}
