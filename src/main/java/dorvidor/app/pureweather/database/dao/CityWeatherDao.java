/*
 * Room queries and updates for the city_weather table. The stream queries emit again whenever the
 * table changes, and each update or delete returns a Completable that does nothing until it is
 * subscribed.
 */
package dorvidor.app.pureweather.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/** The stored cities, listed by sort index, then creation time. */
@Dao
public interface CityWeatherDao {

    String ALL = "SELECT * FROM city_weather ";
    /**
     * Cities with the same sortIndex come out by createTime, oldest first.
     */
    String ORDERED = ALL + "ORDER BY sortIndex, createTime";
    String BY_ID = ALL + "WHERE cityId = :cityId";

    @Query(ORDERED)
    Flowable<List<CityWeather>> loadAll();

    /** The selected city first, then the others in order. */
    @Query(ALL + "ORDER BY selected DESC, sortIndex, createTime")
    Observable<List<CityWeather>> loadAllCities();

    @Query(ORDERED)
    Observable<List<CityWeather>> observeCityWeathers();

    @Query(ORDERED)
    Single<List<CityWeather>> queryCityWeathers();

    /**
     * Room emits nothing, rather than a null, while no row has this id.
     */
    @Query(BY_ID)
    Flowable<CityWeather> loadCity(String cityId);

    /**
     * If several rows are marked selected, LIMIT 1 picks one of them.
     */
    @Query(ALL + "WHERE selected = 1 LIMIT 1")
    Flowable<CityWeather> getSelected();

    /**
     * Runs on the calling thread and gives null when no row matches; since the database allows no
     * main-thread queries, call it off the main thread.
     */
    @Query(BY_ID)
    CityWeather findByCityId(String cityId);

    /** Inserts the city or replaces the stored one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable save(CityWeather cityWeather);

    @Delete
    Completable delete(CityWeather cityWeather);

    @Query("UPDATE city_weather SET weather = :weather WHERE cityId = :cityId")
    Completable updateWeather(String cityId, Weather weather);

    @Query("UPDATE city_weather SET alias = :alias WHERE cityId = :cityId")
    Completable updateAlias(String cityId, String alias);

    /**
     * Clears the flag on every row; run it before saving the newly selected city so that only one
     * row stays selected.
     */
    @Query("UPDATE city_weather SET selected = 0")
    Completable clearSelected();

    @Query("UPDATE city_weather SET locate = 0")
    Completable clearLocate();

    @Query("DELETE FROM city_weather WHERE locate = 1")
    Completable deleteLocateCity();
}
