package dorvidor.app.pureweather.widget.updater;

/**
 * The 2x2 gray widget.
 */
public class Widget2x2GrayUpdater extends WidgetUpdater {

    private static final Widget2x2GrayUpdater INSTANCE = new Widget2x2GrayUpdater();

    public Widget2x2GrayUpdater() {
        super(GRAY);
    }

    /** The instance that updates the placed widgets. */
    public static Widget2x2GrayUpdater getInstance() {
        return INSTANCE;
    }
}
