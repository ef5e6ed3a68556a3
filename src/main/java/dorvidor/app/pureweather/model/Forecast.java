/*
 * Serializable because Weather holds these in its forecast lists and in yesterday.
 */
package dorvidor.app.pureweather.model;

import java.io.Serializable;

/** One day's forecast; date is "yyyy-MM-dd". */
public class Forecast implements Serializable {
    public String date;
    public String weatherCode;
    public String weather;
    public int tempMin;
    public int tempMax;
}
