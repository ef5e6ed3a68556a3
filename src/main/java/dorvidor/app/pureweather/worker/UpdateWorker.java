/*
 * A WorkManager job that refreshes stored weather. start enqueues one run, and doWork loads every
 * stored CityWeather, fetches each city's weather one after another, and writes back only
 * successful responses. Every call blocks on its Rx result, which is allowed because WorkManager
 * runs doWork on a background thread.
 */
package dorvidor.app.pureweather.worker;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.imhanjie.app.network.model.BaseResponse;
import com.imhanjie.app.network.request.RequestOwner;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

/** Updates every stored city's weather from the server. */
public class UpdateWorker extends Worker {

    public UpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** Runs one update in the background now. */
    public static void start(RequestOwner owner, Object listener) {
        WorkManager.getInstance(App.context).enqueue(OneTimeWorkRequest.from(UpdateWorker.class));
    }

    @Override
    public Result doWork() {
        CityWeatherDao dao = CityDaoProvider.get();
        for (CityWeather cityWeather : dao.queryCityWeathers().blockingGet()) {
            BaseResponse<Weather> response = ServiceFactory.getWeatherApi().getWeather(cityWeather.cityId, "worker").blockingFirst();
            if (response.isSuccess()) {
                dao.updateWeather(cityWeather.cityId, response.data).blockingAwait();
            }
        }
        // A city whose response is not a success keeps its stored weather, and the run still
        // reports success.
        return Result.success();
    }
}
