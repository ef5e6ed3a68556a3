/*
 * Its class name contains "Gray", so update paints its widgets a translucent gray.
 */
package dorvidor.app.pureweather.widget.updater;

/** The 5x2 gray widget. */
public class Widget5x2GrayUpdater extends WidgetUpdater {

    /** A new instance. */
    public static Widget5x2GrayUpdater getInstance() {
        return new Widget5x2GrayUpdater();
    }
}
