/*
 * Gives code without a Context the city DAO through App.context, so App.onCreate must have run
 * first.
 */
package dorvidor.app.pureweather.database.dao;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.AppDatabase;

/** Hands out the city table. */
public class CityDaoProvider {

    /** The city table of the app's database. */
    public static CityWeatherDao get() {
        return AppDatabase.getInstance(App.context).cityWeatherDao();
    }
}
