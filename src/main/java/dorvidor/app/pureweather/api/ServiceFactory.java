package dorvidor.app.pureweather.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the services that reach the app's server at the base address setting.
 */
public class ServiceFactory {

    private static String sBaseUrl = "https://app.example/weather/";
    private static WeatherApi sWeatherApi;
    private static AppApi sAppApi;

    /**
     * Points the services at another server address; they are rebuilt on next use.
     */
    public static synchronized void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
        sWeatherApi = null;
        sAppApi = null;
    }

    public static synchronized WeatherApi getWeatherApi() {
        if (sWeatherApi == null) {
            sWeatherApi = create(WeatherApi.class);
        }
        return sWeatherApi;
    }

    public static synchronized AppApi getAppApi() {
        if (sAppApi == null) {
            sAppApi = create(AppApi.class);
        }
        return sAppApi;
    }

    private static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(sBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

}
