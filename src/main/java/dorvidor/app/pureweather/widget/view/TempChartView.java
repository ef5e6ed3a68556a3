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

/**
 * Chart of each day's highest and lowest temperature, one column a day in a row of seven.
 */
abstract class TempChartView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Forecast> mForecastList = new ArrayList<>();

    TempChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        int n = mForecastList.size();
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        for (Forecast forecast : mForecastList) {
            max = Math.max(max, forecast.tempMax);
            min = Math.min(min, forecast.tempMin);
        }
        float text = mPaint.getTextSize();
        float scale = (getHeight() - text * 4) / Math.max(1, max - min);
        float[] highs = new float[n * 2], lows = new float[n * 2];
        for (int i = 0; i < n; i++) {
            Forecast forecast = mForecastList.get(i);
            float x = getWidth() / 7f * (i + 0.5f);
            highs[i * 2] = lows[i * 2] = x;
            highs[i * 2 + 1] = text * 2 + (max - forecast.tempMax) * scale;
            lows[i * 2 + 1] = text * 2 + (max - forecast.tempMin) * scale;
            canvas.drawText(forecast.tempMax + "°", x, highs[i * 2 + 1] - text / 2, mPaint);
            canvas.drawText(forecast.tempMin + "°", x, lows[i * 2 + 1] + text * 1.5f, mPaint);
            canvas.drawCircle(x, highs[i * 2 + 1], text / 4, mPaint);
            canvas.drawCircle(x, lows[i * 2 + 1], text / 4, mPaint);
        }
        if (n > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(buildPath(highs), mPaint);
            canvas.drawPath(buildPath(lows), mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
    }

    /** Joins the points, given as x, y pairs, into a path. */
    abstract Path buildPath(float[] points);
}
