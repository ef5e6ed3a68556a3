/*
 * Its class name lacks "Gray", so update gives its widgets a fully transparent background.
 */
package dorvidor.app.pureweather.widget.updater;

/** The 4x2 transparent widget. */
public class Widget4x2TransparentUpdater extends WidgetUpdater {

    /** A new instance. */
    public static Widget4x2TransparentUpdater getInstance() {
        return new Widget4x2TransparentUpdater();
    }
}
