/*
 * Keeps the application context in a static field for code that has no Context of its own.
 * Analytics, ads and the saved selected city start only when privacy consent is already stored.
 * WorkManager takes its setup from this class.
 */
package dorvidor.app.pureweather;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import com.umeng.commonsdk.UMConfigure;

import dorvidor.app.pureweather.database.SelectedCityManager;
import dorvidor.app.pureweather.support.AdManager;
import dorvidor.app.pureweather.support.AppSettings;

/** The application: holds the context and starts the SDKs once privacy consent is given. */
public class App extends Application implements Configuration.Provider {

    /** The application context. */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the consent check, so static users such as the database provider work even
        // while the SDKs stay off.
        context = this;
        if (AppSettings.isPrivacyAgreed()) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
            AdManager.init(this);
            init(this);
        }
    }

    /** WorkManager starts from this, as no start-up provider is merged in. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /** Starts what the app needs once privacy consent is given. */
    public static void init(Application app) {
        SelectedCityManager.getInstance().loadSelectedCity();
    }
}
