package dorvidor.app.pureweather.model;

import java.io.Serializable;

/**
 * How donations are taken: the server's way code.
 */
public class DonateConfig implements Serializable {

    private int way;

    public int getWay() {
        return way;
    }
}
