/*
 * Opens a single Room database that holds the city_weather table, stores Weather values through
 * WeatherConverter, and hands out its DAO.
 */
package dorvidor.app.pureweather.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.WeatherConverter;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

/** The app's database: the stored cities and their weather. */
@Database(entities = CityWeather.class, version = 1, exportSchema = false)
@TypeConverters(WeatherConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Guarded by the synchronized getter, so two threads cannot open two copies.
     */
    private static AppDatabase instance;

    /** The one database, opened on first use. */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the database from holding on to an activity; this
            // builder allows no queries on the main thread.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "pure_weather.db").build();
        }
        return instance;
    }

    /** The city table. */
    public abstract CityWeatherDao cityWeatherDao();
}
