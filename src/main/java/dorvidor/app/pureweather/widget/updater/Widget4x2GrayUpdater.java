package dorvidor.app.pureweather.widget.updater;

/**
 * The 4x2 gray widget.
 */
public class Widget4x2GrayUpdater extends WidgetUpdater {

    private static final Widget4x2GrayUpdater INSTANCE = new Widget4x2GrayUpdater();

    public Widget4x2GrayUpdater() {
        super(GRAY);
    }

    /** The instance that updates the placed widgets. */
    public static Widget4x2GrayUpdater getInstance() {
        return INSTANCE;
    }
}
