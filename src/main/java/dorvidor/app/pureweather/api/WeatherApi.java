package dorvidor.app.pureweather.api;

import com.imhanjie.app.network.model.BaseResponse;

import java.util.List;

import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.Location;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The server's weather and city endpoints. */
public interface WeatherApi {

    /** The city's weather; from tells the server what asked for it. */
    @GET("api/weather")
    Observable<BaseResponse<Weather>> getWeather(@Query("cityId") String cityId, @Query("from") String from);

    /** The server's city nearest to the location. */
    @POST("api/city/locate")
    Observable<BaseResponse<City>> locateCity(@Body Location location);

    /** The cities whose name or pinyin contains the keyword. */
    @GET("api/city/search")
    Observable<BaseResponse<List<City>>> searchCity(@Query("keyword") String keyword);

}
