package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;

import androidx.core.graphics.ColorUtils;

/**
 * A weather background: a gradient in the type's day or night colour, with falling drops for
 * rain, snow and sleet.
 */
public abstract class DynamicBackground implements DynamicWeatherView.WeatherType {

    static final int NONE = 0, RAIN = 1, SNOW = 2, SLEET = 3;

    private final int mColor;
    private final int mImageRes;
    private final int mParticle;
    private final GradientDrawable mGradient;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long mStartTime = SystemClock.uptimeMillis();
    private int mWidth, mHeight;

    DynamicBackground(Context context, boolean isDay, int dayColorRes, int nightColorRes, int imageRes, int particle) {
        mColor = context.getColor(isDay ? dayColorRes : nightColorRes);
        mImageRes = imageRes;
        mParticle = particle;
        mGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{ColorUtils.blendARGB(mColor, Color.BLACK, 0.3f), mColor});
        mPaint.setColor(0x99FFFFFF);
        mPaint.setStrokeWidth(3);
    }

    @Override
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        mGradient.setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        mGradient.draw(canvas);
        float elapsed = (SystemClock.uptimeMillis() - mStartTime) / 1000f;
        for (int i = 0; mParticle != NONE && i < 60; i++) {
            boolean drop = mParticle == RAIN || mParticle == SLEET && i % 2 == 0;
            float x = i * 0.618f % 1 * mWidth;
            float y = (i * 0.377f + elapsed * (drop ? 0.9f : 0.15f) * (1 + i % 3 * 0.3f)) % 1 * mHeight;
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

    /** A still image of this type. */
    public int getBackgroundImageRes() {
        return mImageRes;
    }
}
