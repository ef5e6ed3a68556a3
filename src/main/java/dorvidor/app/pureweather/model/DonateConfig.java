/*
 * Gson fills way by reflection; it stays 0 when the response lacks it.
 */
package dorvidor.app.pureweather.model;

/** How donations are taken: the server's way code. */
public class DonateConfig {

    private int way;

    public int getWay() {
        return way;
    }
}
