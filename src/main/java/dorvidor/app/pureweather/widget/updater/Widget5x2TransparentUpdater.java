package dorvidor.app.pureweather.widget.updater;

/**
 * The 5x2 transparent widget.
 */
public class Widget5x2TransparentUpdater extends WidgetUpdater {

    private static final Widget5x2TransparentUpdater INSTANCE = new Widget5x2TransparentUpdater();

    public Widget5x2TransparentUpdater() {
        super(TRANSPARENT);
    }

    /** The instance that updates the placed widgets. */
    public static Widget5x2TransparentUpdater getInstance() {
        return INSTANCE;
    }
}
