/*
 * Holds one WeatherType and redraws it every frame. onDraw draws the scene and then asks for
 * another draw on the next animation frame, so the loop runs for as long as a type is set and the
 * view keeps drawing.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** Full-screen view that keeps animating the weather type it holds. */
public class DynamicWeatherView extends View {

    private WeatherType mType;

    public DynamicWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given weather type. */
    public void setType(WeatherType type) {
        mType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no type set, nothing is drawn and no further frame is requested, which ends the
        // loop.
        if (mType != null) {
            mType.draw(canvas);
            postInvalidateOnAnimation();
        }
    }

    /** A weather scene that can draw itself at any moment. */
    public interface WeatherType {

        /** Sets the size of the area to draw in. */
        void setSize(int width, int height);

        /** Draws the scene as it is now. */
        void draw(Canvas canvas);
    }
}
