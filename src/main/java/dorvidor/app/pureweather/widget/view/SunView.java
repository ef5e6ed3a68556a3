/*
 * Draws a half-ellipse for the day, with a dot at the current local time between the stored
 * sunrise and sunset, and prints both times in the bottom corners. The position reuses
 * HalfCircleProgressView.share, so before sunrise the dot sits at the left end and after sunset at
 * the right. setSunTime only stores the strings, so call refresh after it.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.imhanjie.app.core.util.common.DensityUtils;

import java.util.Calendar;

/** The day's arc from sunrise to sunset, with the sun where it stands now. */
public class SunView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mSunrise = "06:00";
    private String mSunset = "18:00";

    public SunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(DensityUtils.dp2px(12));
        mPaint.setStrokeWidth(DensityUtils.dp2px(1));
    }

    /** Sets sunrise and sunset, each "HH:mm". */
    public void setSunTime(String sunrise, String sunset) {
        mSunrise = sunrise;
        mSunset = sunset;
    }

    /** Redraws with the times set. */
    public void refresh() {
        invalidate();
    }

    private static int toMinutes(String time) {
        // Reads fixed character positions in the "HH:mm" form, so "06:30" gives 6 × 60 + 30 = 390.
        // Any other layout fails in substring or parseInt.
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar now = Calendar.getInstance();
        int rise = toMinutes(mSunrise);
        float share = HalfCircleProgressView.share(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - rise,
                toMinutes(mSunset) - rise);
        float text = mPaint.getTextSize();
        float radiusX = getWidth() / 2f - text * 2, radiusY = getHeight() - text * 3;
        float centerX = getWidth() / 2f, baseY = getHeight() - text * 2;
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(centerX - radiusX, baseY - radiusY, centerX + radiusX, baseY + radiusY, 180, 180, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // A share of 0 gives angle π, the left end; 0.5 gives 1.5π, where sin is -1, the top of
        // the arc; 1 gives 2π, the right end.
        double angle = Math.PI * (1 + share);
        canvas.drawCircle(centerX + radiusX * (float) Math.cos(angle), baseY + radiusY * (float) Math.sin(angle),
                text / 2, mPaint);
        canvas.drawText(mSunrise, 0, getHeight(), mPaint);
        canvas.drawText(mSunset, getWidth() - mPaint.measureText(mSunset), getHeight(), mPaint);
    }
}
