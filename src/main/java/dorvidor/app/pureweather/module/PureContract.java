/*
 * Declares the calls a weather screen takes from its presenter: drawing weather, chart type and
 * wallpaper changes, timer ticks, refresh ends and errors, and the update, rating and guide
 * prompts.
 */
package dorvidor.app.pureweather.module;

import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;

/** Joins a weather view and PurePresenterImpl. */
public interface PureContract {

    interface View {

        void showWeather(Weather weather, boolean jumpAnim);

        void updateLineType(boolean usingCurve);

        void onTick(Long index);

        void onRefreshFinish();

        void showErrorView();

        void showNewVersion(LatestVersionInfo info);

        void showRatingPrompt();

        void showGuide();

        void updateWallpaper();
    }

    interface Presenter {
    }
}
