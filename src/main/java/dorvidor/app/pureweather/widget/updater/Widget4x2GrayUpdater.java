/*
 * Its class name contains "Gray", so update paints its widgets a translucent gray.
 */
package dorvidor.app.pureweather.widget.updater;

/** The 4x2 gray widget. */
public class Widget4x2GrayUpdater extends WidgetUpdater {

    /** A new instance. */
    public static Widget4x2GrayUpdater getInstance() {
        return new Widget4x2GrayUpdater();
    }
}
