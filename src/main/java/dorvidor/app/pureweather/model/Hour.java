package dorvidor.app.pureweather.model;

import java.io.Serializable;

/** One hour's weather; time is "HH:mm". */
public class Hour implements Serializable {
    public String time;
    public String weatherCode;
    public String weather;
    public int temp;
    public int aqi;
}
