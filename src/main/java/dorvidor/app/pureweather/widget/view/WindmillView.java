/*
 * Draws a pole running down from a point a third of the way from the top, and three blades 120
 * degrees apart from that hub. While the wind level is above zero, each drawn frame advances the
 * angle and requests the next frame.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Windmill whose three blades turn faster the higher the wind level, still at level 0. */
public class WindmillView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWindLevel;
    private float mAngle;

    public WindmillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Sets the wind level that drives the speed. */
    public void setWindLevel(int windLevel) {
        mWindLevel = windLevel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 3f, length = Math.min(cx, cy);
        mPaint.setStrokeWidth(getWidth() / 20f);
        canvas.drawLine(cx, cy, cx, getHeight(), mPaint);
        mPaint.setStrokeWidth(getWidth() / 10f);
        for (int i = 0; i < 3; i++) {
            float angle = (float) Math.toRadians(mAngle + i * 120);
            // Angle 0 points straight up, since sin gives the x offset and minus cos the y offset.
            canvas.drawLine(cx, cy, cx + length * (float) Math.sin(angle), cy - length * (float) Math.cos(angle), mPaint);
        }
        if (mWindLevel > 0) {
            // The angle steps by twice the level in degrees each frame, so level 3 turns 6 degrees
            // a frame; it wraps at 360.
            mAngle = (mAngle + mWindLevel * 2) % 360;
            postInvalidateOnAnimation();
        }
    }
}
