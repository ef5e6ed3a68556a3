/*
 * The whole weather payload from the server, stored per city through WeatherConverter. Equality
 * goes through Gson JSON, so every field must match, updateTimeStamp included.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/** A city's weather as the server sends it; equal when the contents are. */
public class Weather implements Serializable {

    public Realtime realtime;
    public List<Forecast> forecasts;
    public List<Forecast> forecasts15d;
    public List<Hour> hours;
    public List<Index> indexs;
    public List<Alarm> alarms;
    public Forecast yesterday;
    /** "HH:mm". */
    public String sunrise;
    public String sunset;
    /** Epoch milliseconds. */
    public long updateTimeStamp;

    @Override
    public boolean equals(Object o) {
        // Two fetches with the same forecasts but a different updateTimeStamp are not equal,
        // because the timestamp is part of the JSON.
        return o instanceof Weather && new Gson().toJson(this).equals(new Gson().toJson(o));
    }

    @Override
    public int hashCode() {
        // Built from the same JSON as equals, so equal objects hash alike.
        return new Gson().toJson(this).hashCode();
    }

    /** The weather now. */
    public static class Realtime implements Serializable {
        public int temp;
        public int aqi;
        public String weatherCode;
        public String weather;
        public String wd;
        public String ws;
        public String wf;
        public String hum;
        public String visibility;
        public String limitNumber;
    }
}
