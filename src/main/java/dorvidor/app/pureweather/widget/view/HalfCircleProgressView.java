/*
 * Draws a top half-circle gauge: first a faint full track, then an arc from the left end whose
 * sweep is value/max of 180 degrees. The arc is shaded left to right from the first colour to the
 * second, and the value is printed at the centre. The setters only store values, so call refresh
 * after them. SunView reuses share to place its sun.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.imhanjie.app.core.util.common.DensityUtils;

/** Half-circle gauge filled by value over max in a gradient of two colours, the value in its middle. */
public class HalfCircleProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMaxValue = 100;
    private int mValue;
    private int mFirstColor;
    private int mSecondColor;

    public HalfCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(DensityUtils.dp2px(8));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DensityUtils.dp2px(24));
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public void setFirstColor(int firstColor) {
        mFirstColor = firstColor;
    }

    public void setSecondColor(int secondColor) {
        mSecondColor = secondColor;
    }

    /** Redraws with the values set. */
    public void refresh() {
        invalidate();
    }

    /** The filled share of the gauge, from 0 to 1. */
    static float share(int value, int maxValue) {
        // The ratio is clamped to 0..1: 50 of 100 gives 0.5, a 90-degree sweep, while 150 of 100
        // fills the whole arc and a negative value fills none.
        return Math.max(0, Math.min(1, (float) value / maxValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth();
        // The radius fits both half the width and the full height, less one stroke width, so the
        // round-capped stroke stays inside the view.
        float radius = Math.min(getWidth() / 2f, getHeight()) - half;
        float cx = getWidth() / 2f, cy = radius + half;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setShader(null);
        mPaint.setColor(0x33FFFFFF);
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, 180, 180, false, mPaint);
        // setColor left the track's low alpha on the paint, and resetting it to opaque keeps the
        // gradient from being dimmed.
        mPaint.setAlpha(255);
        mPaint.setShader(new LinearGradient(cx - radius, 0, cx + radius, 0, mFirstColor, mSecondColor, Shader.TileMode.CLAMP));
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, 180, 180 * share(mValue, mMaxValue), false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(String.valueOf(mValue), cx, cy, mPaint);
    }
}
