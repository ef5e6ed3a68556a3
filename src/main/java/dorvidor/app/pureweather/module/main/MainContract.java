/*
 * Declares both sides of the main screen's split. The presenter drives the screen through View: it
 * moves between city pages, shows the city title, the weather or wallpaper background, the update
 * dialog, prompts and the notice, asks for location and signals readiness. The screen calls
 * Presenter to load and refresh the list of CityWeather rows, react to a city tap and keep the
 * latest weather code. It also calls Presenter to start update checks, location, sharing, ad
 * config loading and push registration.
 */
package dorvidor.app.pureweather.module.main;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

/** Joins the main screen and its presenter. */
public interface MainContract {

    interface View {

        int getCurrentItem();

        void setCurrentPage(int page, boolean smooth, boolean post);

        void shareWeatherImage(CityWeather cityWeather);

        void showCityTitle(CityWeather cityWeather);

        void onCityCountChanged(int count);

        void showWeatherBackground(String weatherType);

        void updateWallpaperBackground();

        void showUpdateDialog(LatestVersionInfo info);

        void refreshWeather();

        void refreshCity(CityWeather cityWeather);

        void openCityListAfterDelay();

        void requestLocation(boolean requestPermissionNecessary);

        void showLaunchPrompt();

        void showNotice();

        void onReady();
    }

    interface Presenter {

        void checkUpdate();

        void loadData();

        void loadCityWeathers();

        void refreshCurrentCity();

        List<CityWeather> getCityWeathers();

        void onCityClicked(int position);

        void saveLatestWeatherCode(String weatherCode);

        String loadLatestWeatherCode();

        void setLatestWeatherCode(String latestWeatherCode);

        void setLocatePermissionAsked();

        void showLatestWeather();

        boolean isHomeWallpaperEnabled();

        boolean isLocateEnabled();

        void locate(Location location);

        void shareWeather();

        void loadAdConfig();

        void registerPush();
    }
}
