package dorvidor.app.pureweather;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import com.umeng.commonsdk.UMConfigure;

import dorvidor.app.pureweather.database.SelectedCityManager;
import dorvidor.app.pureweather.support.AdManager;
import dorvidor.app.pureweather.support.AppSettings;

/**
 * The application: holds the app context and starts the SDKs once privacy consent is stored.
 */
public class App extends Application implements Configuration.Provider {

    /**
     * The application context, set when the process starts.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // With consent stored the dialog no longer shows, so the set-up that follows it runs here.
        if (AppSettings.isPrivacyAgreed()) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
            AdManager.init(this);
            init(this);
        }
    }

    /**
     * WorkManager starts itself from this on first use, as no start-up provider is merged in.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * Starts what the app needs once privacy consent is given.
     */
    public static void init(Application app) {
        // The city query emits again whenever the table changes, so one call keeps it current.
        SelectedCityManager.getInstance().loadSelectedCity();
    }
}
