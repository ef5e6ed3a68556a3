package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/** Temperature chart with straight lines. */
public class TempLineView extends TempChartView {

    public TempLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Path buildPath(float[] points) {
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        return path;
    }
}
