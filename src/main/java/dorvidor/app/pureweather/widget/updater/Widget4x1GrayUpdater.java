package dorvidor.app.pureweather.widget.updater;

/**
 * The 4x1 gray widget.
 */
public class Widget4x1GrayUpdater extends WidgetUpdater {

    private static final Widget4x1GrayUpdater INSTANCE = new Widget4x1GrayUpdater();

    public Widget4x1GrayUpdater() {
        super(GRAY);
    }

    /** The instance that updates the placed widgets. */
    public static Widget4x1GrayUpdater getInstance() {
        return INSTANCE;
    }
}
