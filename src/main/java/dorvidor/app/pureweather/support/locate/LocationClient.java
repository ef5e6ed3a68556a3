/*
 * Implemented by ALocationClientImpl: register the listener, then start one lookup; stop drops
 * pending updates and work.
 */
package dorvidor.app.pureweather.support.locate;

import dorvidor.app.pureweather.model.locate.Location;

/** Finds where the device is, once each start. */
public interface LocationClient {

    void registerLocationListener(Listener listener);

    void start();

    void stop();

    /** Receives the location, on the main thread. */
    interface Listener {
        void onLocated(Location location);
    }
}
