/*
 * Posted on EventBus by SettingsActivity with the switch's new state.
 */
package dorvidor.app.pureweather.model.event;

/** Auto-locate was turned on or off. */
public class AutoLocateSwitchChangedEvent {

    public final boolean enable;

    public AutoLocateSwitchChangedEvent(boolean enable) {
        this.enable = enable;
    }
}
