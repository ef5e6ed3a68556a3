/*
 * Its class name lacks "Gray", so update gives its widgets a fully transparent background.
 */
package dorvidor.app.pureweather.widget.updater;

/** The 5x2 transparent widget. */
public class Widget5x2TransparentUpdater extends WidgetUpdater {

    /** A new instance. */
    public static Widget5x2TransparentUpdater getInstance() {
        return new Widget5x2TransparentUpdater();
    }
}
