package dorvidor.app.pureweather.widget.updater;

/**
 * The 4x4 gray widget.
 */
public class Widget4x4GrayUpdater extends WidgetUpdater {

    private static final Widget4x4GrayUpdater INSTANCE = new Widget4x4GrayUpdater();

    public Widget4x4GrayUpdater() {
        super(GRAY);
    }

    /** The instance that updates the placed widgets. */
    public static Widget4x4GrayUpdater getInstance() {
        return INSTANCE;
    }
}
