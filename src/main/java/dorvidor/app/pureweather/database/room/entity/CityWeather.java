/*
 * One stored city row: place fields, the alias the user gave, flags for the selected and the
 * located city, ordering by sortIndex then createTime, and the last Weather, kept as JSON through
 * WeatherConverter.
 */
package dorvidor.app.pureweather.database.room.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import dorvidor.app.pureweather.model.Weather;

import java.io.Serializable;

/** A stored city with its latest weather; equal when the city ids are. */
@Entity(tableName = "city_weather")
public class CityWeather implements Serializable {

    @PrimaryKey
    @NonNull
    public String cityId = "";
    public String name;
    public String pinyin;
    public String city;
    public String province;
    public String alias;
    public double lat;
    public double lng;
    public boolean selected;
    public boolean locate;
    public long createTime;
    public int sortIndex;
    public Weather weather;

    /** A new city placed at the given sort index. */
    public static CityWeather newInstance(String cityId, int sortIndex) {
        // Delegates with locate false, so a city placed by index is never the located one.
        CityWeather cityWeather = newInstance(cityId, false);
        cityWeather.sortIndex = sortIndex;
        return cityWeather;
    }

    /** A new city, located or not. */
    public static CityWeather newInstance(String cityId, boolean locate) {
        CityWeather cityWeather = new CityWeather();
        cityWeather.cityId = cityId;
        cityWeather.locate = locate;
        return cityWeather;
    }

    /** The alias where set, else the name. */
    public String getShowName() {
        return getShowName(true);
    }

    /** The alias where set and wanted, else the name. */
    public String getShowName(boolean withAlias) {
        // Example: alias "Home" and name "Haidian" give "Home"; a null or empty alias, or
        // withAlias false, gives "Haidian".
        return withAlias && !TextUtils.isEmpty(alias) ? alias : name;
    }

    @Override
    public boolean equals(Object o) {
        // Only cityId counts, so two rows whose other fields or weather differ are still equal.
        return o instanceof CityWeather && cityId.equals(((CityWeather) o).cityId);
    }

    @Override
    public int hashCode() {
        return cityId.hashCode();
    }
}
