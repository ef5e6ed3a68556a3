/*
 * Passes curve=false, so control points fall on the segment ends and segments come out straight.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/** Temperature chart with straight lines. */
public class TempLineView extends TempChartView {

    public TempLineView(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }
}
