/*
 * Its class name contains "Gray", so update paints its widgets a translucent gray.
 */
package dorvidor.app.pureweather.widget.updater;

/** The 2x2 gray widget. */
public class Widget2x2GrayUpdater extends WidgetUpdater {

    /** A new instance. */
    public static Widget2x2GrayUpdater getInstance() {
        return new Widget2x2GrayUpdater();
    }
}
