/*
 * Keeps one Retrofit instance that uses Gson for bodies and RxJava 2 for call results, and makes
 * the API services from it.
 */
package dorvidor.app.pureweather.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the services that reach the app's server at the base address setting. */
public class ServiceFactory {

    /**
     * Volatile, so a replacement made on one thread is seen by getters on other threads; services
     * already made keep their old address.
     */
    private static volatile Retrofit sRetrofit;

    static {
        setBaseUrl("https://app.example/weather/");
    }

    /** Points the services made from now on at another server address. */
    public static void setBaseUrl(String baseUrl) {
        sRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static WeatherApi getWeatherApi() {
        // A new service proxy is made on every call.
        return sRetrofit.create(WeatherApi.class);
    }

    public static AppApi getAppApi() {
        return sRetrofit.create(AppApi.class);
    }

}
