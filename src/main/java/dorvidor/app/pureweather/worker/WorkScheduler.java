/*
 * Registers one hourly WorkManager job that runs UpdateWorker under the unique name
 * "update_weather".
 */
package dorvidor.app.pureweather.worker;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.imhanjie.app.network.request.RequestOwner;

import dorvidor.app.pureweather.App;

import java.util.concurrent.TimeUnit;

/** Schedules the periodic weather update. */
public class WorkScheduler {

    /** Runs UpdateWorker every hour, keeping a schedule already made. */
    public static void schedule(RequestOwner owner, Object listener) {
        // The KEEP policy makes repeated calls leave an existing schedule and its timing
        // untouched. The owner and listener arguments are not read.
        WorkManager.getInstance(App.context).enqueueUniquePeriodicWork("update_weather", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(UpdateWorker.class, 1, TimeUnit.HOURS).build());
    }
}
