package dorvidor.app.pureweather.widget.updater;

/**
 * The 2x2 transparent widget.
 */
public class Widget2x2TransparentUpdater extends WidgetUpdater {

    private static final Widget2x2TransparentUpdater INSTANCE = new Widget2x2TransparentUpdater();

    public Widget2x2TransparentUpdater() {
        super(TRANSPARENT);
    }

    /** The instance that updates the placed widgets. */
    public static Widget2x2TransparentUpdater getInstance() {
        return INSTANCE;
    }
}
