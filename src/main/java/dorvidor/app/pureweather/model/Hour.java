/*
 * Serializable because Weather holds these in its hours list.
 */
package dorvidor.app.pureweather.model;

import java.io.Serializable;

/** One hour's weather; time is "HH:mm". */
public class Hour implements Serializable {
    public String time;
    public int temp;
    public int aqi;
}
