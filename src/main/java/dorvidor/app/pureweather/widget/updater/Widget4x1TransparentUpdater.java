package dorvidor.app.pureweather.widget.updater;

/**
 * The 4x1 transparent widget.
 */
public class Widget4x1TransparentUpdater extends WidgetUpdater {

    private static final Widget4x1TransparentUpdater INSTANCE = new Widget4x1TransparentUpdater();

    public Widget4x1TransparentUpdater() {
        super(TRANSPARENT);
    }

    /** The instance that updates the placed widgets. */
    public static Widget4x1TransparentUpdater getInstance() {
        return INSTANCE;
    }
}
