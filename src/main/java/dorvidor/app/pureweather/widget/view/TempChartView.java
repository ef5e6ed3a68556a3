/*
 * Base for the two seven-day temperature charts. onDraw scales all highs and lows to one shared
 * range, then for each series draws labels and a path through the column centres. The subclass
 * chooses curved or straight segments through the control offset. Columns are always a seventh of
 * the width, so the layout assumes seven days. setForecastDataList only stores the list, and
 * refresh redraws.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.imhanjie.app.core.util.common.DensityUtils;

import dorvidor.app.pureweather.model.Forecast;

import java.util.ArrayList;
import java.util.List;

/** Chart of each day's highest and lowest temperature, one column a day in a row of seven. */
abstract class TempChartView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean mCurve;
    private List<Forecast> mForecastList = new ArrayList<>();

    TempChartView(Context context, AttributeSet attrs, boolean curve) {
        super(context, attrs);
        mCurve = curve;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DensityUtils.dp2px(12));
        mPaint.setStrokeWidth(DensityUtils.dp2px(1.5f));
    }

    /** Sets the days to draw. */
    public void setForecastDataList(List<Forecast> forecastList) {
        mForecastList = forecastList;
    }

    /** Redraws the chart. */
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        for (Forecast forecast : mForecastList) {
            max = Math.max(max, forecast.tempMax);
            min = Math.min(min, forecast.tempMin);
        }
        float text = mPaint.getTextSize(), column = getWidth() / 7f, control = mCurve ? column / 2 : 0;
        // Both series share max and min, so they use one scale: with highs up to 30 and lows down
        // to 20, each degree takes a tenth of the height left after four text heights.
        float scale = (getHeight() - text * 4) / Math.max(1, max - min);
        for (boolean high : new boolean[]{true, false}) {
            Path path = new Path();
            float lastY = 0;
            for (int i = 0; i < mForecastList.size(); i++) {
                int temp = high ? mForecastList.get(i).tempMax : mForecastList.get(i).tempMin;
                float x = column * (i + 0.5f), y = text * 2 + (max - temp) * scale;
                // High labels go above their point and low labels below it, which keeps them off
                // the lines.
                canvas.drawText(temp + "°", x, high ? y - text / 2 : y + text * 1.5f, mPaint);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    // Controls half a column off give a curve; at the ends, a straight line.
                    path.cubicTo(x - column + control, lastY, x - control, y, x, y);
                }
                lastY = y;
            }
            // STROKE is set only around drawPath and then put back to FILL, so the labels drawn in
            // the next pass are filled.
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
    }
}
