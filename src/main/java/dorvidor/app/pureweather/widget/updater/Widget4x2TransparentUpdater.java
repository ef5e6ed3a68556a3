package dorvidor.app.pureweather.widget.updater;

/**
 * The 4x2 transparent widget.
 */
public class Widget4x2TransparentUpdater extends WidgetUpdater {

    private static final Widget4x2TransparentUpdater INSTANCE = new Widget4x2TransparentUpdater();

    public Widget4x2TransparentUpdater() {
        super(TRANSPARENT);
    }

    /** The instance that updates the placed widgets. */
    public static Widget4x2TransparentUpdater getInstance() {
        return INSTANCE;
    }
}
