/*
 * Passes curve=true, so control points sit half a column off and segments bend smoothly.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/** Temperature chart with smooth curves. */
public class TempCurveView extends TempChartView {

    public TempCurveView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
