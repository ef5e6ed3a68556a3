package dorvidor.app.pureweather.widget.updater;

/**
 * The 5x2 gray widget.
 */
public class Widget5x2GrayUpdater extends WidgetUpdater {

    private static final Widget5x2GrayUpdater INSTANCE = new Widget5x2GrayUpdater();

    public Widget5x2GrayUpdater() {
        super(GRAY);
    }

    /** The instance that updates the placed widgets. */
    public static Widget5x2GrayUpdater getInstance() {
        return INSTANCE;
    }
}
