/*
 * Plots hourly temperatures as a polyline scaled between the highest and lowest hour. A label sits
 * above each point and the hour's time along the bottom. Width grows with the number of hours, at
 * one fixed column each. setHourDataList only stores the list, and refresh must follow it so the
 * width is measured again and the view redraws.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.imhanjie.app.core.util.common.DensityUtils;

import dorvidor.app.pureweather.model.Hour;

import java.util.ArrayList;
import java.util.List;

/** Line of the hours' temperatures, with each hour's time below it, one fixed-width column an hour. */
public class HourWeatherView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // As wide as each badge in the hourly AQI row below.
    private final float mColumnWidth = DensityUtils.dp2px(56);
    private List<Hour> mHourList = new ArrayList<>();

    public HourWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DensityUtils.dp2px(12));
        mPaint.setStrokeWidth(DensityUtils.dp2px(1.5f));
    }

    /** Sets the hours to draw. */
    public void setHourDataList(List<Hour> hourList) {
        mHourList = hourList;
    }

    /** Measures and redraws for the hours set. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the data rather than the spec: 24 hours give 24 × 56dp, and an empty
        // list measures zero wide.
        setMeasuredDimension((int) (mHourList.size() * mColumnWidth), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        for (Hour hour : mHourList) {
            max = Math.max(max, hour.temp);
            min = Math.min(min, hour.temp);
        }
        float text = mPaint.getTextSize();
        // Five text heights stay clear: two above the hottest point for its label, the rest below
        // for the time row. Max(1, …) avoids a zero range when every hour has the same
        // temperature. With a height of 250, a text size of 30 and a 10-degree range, each degree
        // takes 10 px.
        float scale = (getHeight() - text * 5) / Math.max(1, max - min);
        float lastY = 0;
        for (int i = 0; i < mHourList.size(); i++) {
            Hour hour = mHourList.get(i);
            float x = mColumnWidth * (i + 0.5f);
            // The hottest hour sits two text heights down, and each degree below max moves a point
            // down by scale.
            float y = text * 2 + (max - hour.temp) * scale;
            if (i > 0) {
                // Each segment reaches back one column to the previous point, joining the column
                // centres.
                canvas.drawLine(x - mColumnWidth, lastY, x, y, mPaint);
            }
            canvas.drawText(hour.temp + "°", x, y - text / 2, mPaint);
            canvas.drawText(hour.time, x, getHeight() - text / 2, mPaint);
            lastY = y;
        }
    }
}
