/*
 * Filled by Gson from the city locate and search responses; a field the response lacks stays null.
 */
package dorvidor.app.pureweather.model;

/** A city the server knows. */
public class City {
    public String areaId;
    public String name;
    public String pinyin;
    public String city;
    public String province;
    public Position position;

    /** Latitude and longitude. */
    public static class Position {
        public double lat;
        public double lng;
    }
}
