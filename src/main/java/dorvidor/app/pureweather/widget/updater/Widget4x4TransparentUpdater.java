/*
 * Its class name lacks "Gray", so update gives its widgets a fully transparent background.
 */
package dorvidor.app.pureweather.widget.updater;

/** The 4x4 transparent widget. */
public class Widget4x4TransparentUpdater extends WidgetUpdater {

    /** A new instance. */
    public static Widget4x4TransparentUpdater getInstance() {
        return new Widget4x4TransparentUpdater();
    }
}
