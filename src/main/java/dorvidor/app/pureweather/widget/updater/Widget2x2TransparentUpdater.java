/*
 * Its class name lacks "Gray", so update gives its widgets a fully transparent background.
 */
package dorvidor.app.pureweather.widget.updater;

/** The 2x2 transparent widget. */
public class Widget2x2TransparentUpdater extends WidgetUpdater {

    /** A new instance. */
    public static Widget2x2TransparentUpdater getInstance() {
        return new Widget2x2TransparentUpdater();
    }
}
