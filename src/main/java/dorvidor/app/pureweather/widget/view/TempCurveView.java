package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/** Temperature chart with smooth curves. */
public class TempCurveView extends TempChartView {

    public TempCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Path buildPath(float[] points) {
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            float midX = (points[i - 2] + points[i]) / 2;
            path.cubicTo(midX, points[i - 1], midX, points[i + 1], points[i], points[i + 1]);
        }
        return path;
    }
}
