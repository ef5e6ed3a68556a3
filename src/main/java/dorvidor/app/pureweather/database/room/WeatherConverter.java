/*
 * Room calls these to write a Weather column as Gson JSON text and to read it back; each call
 * makes a new Gson.
 */
package dorvidor.app.pureweather.database.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import dorvidor.app.pureweather.model.Weather;

/** Stores Weather as JSON. */
public class WeatherConverter {

    @TypeConverter
    public static String toJson(Weather weather) {
        return new Gson().toJson(weather);
    }

    @TypeConverter
    public static Weather fromJson(String json) {
        return new Gson().fromJson(json, Weather.class);
    }
}
