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

/**
 * The stored cities. Lists keep one order, by sort index and then creation time; the observing
 * queries emit again whenever the table changes.
 */
@Dao
public interface CityWeatherDao {

    String ALL = "SELECT * FROM city_weather ORDER BY ";
    String ORDER = "sortIndex, createTime";

    @Query(ALL + ORDER)
    Flowable<List<CityWeather>> loadAll();

    /** The selected city first, then the others in order. */
    @Query(ALL + "selected DESC, " + ORDER)
    Observable<List<CityWeather>> loadAllCities();

    @Query(ALL + ORDER)
    Observable<List<CityWeather>> observeCityWeathers();

    @Query(ALL + ORDER)
    Single<List<CityWeather>> queryCityWeathers();

    @Query("SELECT * FROM city_weather WHERE cityId = :cityId")
    Flowable<CityWeather> loadCity(String cityId);

    @Query("SELECT * FROM city_weather WHERE selected = 1 LIMIT 1")
    Flowable<CityWeather> getSelected();

    @Query("SELECT * FROM city_weather WHERE cityId = :cityId")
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

    @Query("UPDATE city_weather SET selected = 0")
    Completable clearSelected();

    @Query("UPDATE city_weather SET locate = 0")
    Completable clearLocate();

    @Query("DELETE FROM city_weather WHERE locate = 1")
    Completable deleteLocateCity();
}
