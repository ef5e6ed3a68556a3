package dorvidor.app.pureweather.module;

import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;

/**
 * View 与 Presenter 的约定，供 PurePresenterImpl 使用
 */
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
