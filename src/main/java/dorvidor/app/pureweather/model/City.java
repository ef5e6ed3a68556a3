package dorvidor.app.pureweather.model;

import java.io.Serializable;

/**
 * A city the server knows.
 */
public class City implements Serializable {
    public String areaId;
    public String name;
    public String pinyin;
    public String city;
    public String province;
    public String district;
    public Position position;

    /**
     * Latitude and longitude.
     */
    public static class Position implements Serializable {
        public double lat;
        public double lng;
    }
}
