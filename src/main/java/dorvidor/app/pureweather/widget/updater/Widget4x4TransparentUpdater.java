package dorvidor.app.pureweather.widget.updater;

/**
 * The 4x4 transparent widget.
 */
public class Widget4x4TransparentUpdater extends WidgetUpdater {

    private static final Widget4x4TransparentUpdater INSTANCE = new Widget4x4TransparentUpdater();

    public Widget4x4TransparentUpdater() {
        super(TRANSPARENT);
    }

    /** The instance that updates the placed widgets. */
    public static Widget4x4TransparentUpdater getInstance() {
        return INSTANCE;
    }
}
