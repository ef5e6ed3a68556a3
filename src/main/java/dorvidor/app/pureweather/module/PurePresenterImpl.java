/*
 * Presents the main weather screen for the selected city. onCreate subscribes to the database's
 * selected city. Every new selection, whether from that stream or from a SelectedChangedEvent,
 * goes through onSelectedCityChanged, which shows the weather, restarts a six-second tick timer
 * and refreshes from the network when the data is over 20 minutes old. currentWeather is the
 * shared state, and refreshWeather does nothing until a city has arrived. onCreate also runs an
 * optional update check, a launch-count rating prompt and the first-run guide.
 */
package dorvidor.app.pureweather.module;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.imhanjie.app.core.util.common.AppUtils;
import com.imhanjie.app.core.util.common.LogUtils;
import com.imhanjie.app.mvp.BasePresenter;
import com.imhanjie.app.network.model.BaseResponse;
import com.imhanjie.app.network.observer.BaseObserver;
import com.imhanjie.app.network.request.RequestManager;
import com.imhanjie.app.network.rx.RxSchedulers;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.api.WeatherApi;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.support.AppSettings;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurePresenterImpl extends BasePresenter<PureContract.View> implements PureContract.Presenter {

    private WeatherApi weatherApi = ServiceFactory.getWeatherApi();
    private CityWeatherDao cityDao = CityDaoProvider.get();

    /**
     * The weather last shown. It is compared with the next selection to choose the animation, and
     * its cityId is used by refreshWeather and saveWeather.
     */
    private CityWeather currentWeather;
    /**
     * The current tick subscription. It is replaced on each restart and disposed on destroy.
     */
    private Disposable refreshTimer;

    protected PurePresenterImpl() {
        super(null);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Each emission of the selected city goes to onSelectedCityChanged; an error shows the
        // error view. Registered with the presenter's requests, so it stops on destroy.
        RequestManager.getInstance().add(this, CityDaoProvider.get()
                .getSelected()
                .compose(RxSchedulers.applyFlowable())
                .subscribe(new Consumer<CityWeather>() {
                    @Override
                    public void accept(CityWeather cityWeather) throws Exception {
                        onSelectedCityChanged(cityWeather);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onWeatherError(throwable);
                    }
                }));
        if (AppSettings.isUpdateCheckEnabled()) {
            ServiceFactory.getAppApi()
                    .getLatestVersion()
                    .compose(RxSchedulers.applyObservable())
                    .subscribe(new BaseObserver<BaseResponse<LatestVersionInfo>>(this) {
                        @Override
                        public void onSuccess(BaseResponse<LatestVersionInfo> response) {
                            LatestVersionInfo latestVersionInfo = response.data;
                            int localVersionCode = AppUtils.getVersionCode(App.context);
                            // Only a strictly higher remote versionCode shows the prompt. A failed
                            // check is ignored.
                            if (latestVersionInfo.versionCode <= localVersionCode) {
                                // 当前使用的已经是最新的版本
                                return;
                            }
                            PurePresenterImpl.this.getView().showNewVersion(latestVersionInfo);
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            // let it go
                        }
                    });
        }
        long openAppTimes = AppSettings.getLaunchCount();
        // Shows the prompt on the 10th launch and on every multiple of 99, for example launches 99
        // and 198 but not 100.
        if (openAppTimes == 10 || openAppTimes % 99 == 0) {
            getView().showRatingPrompt();
        }
        if (!AppSettings.isGuideShown()) {
            getView().showGuide();
        }
    }

    /**
     * Any error from the selected-city stream replaces the content with the error view. The
     * throwable itself is not shown.
     */
    private void onWeatherError(Throwable throwable) throws Exception {
        getView().showErrorView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(SelectedChangedEvent event) {
        onSelectedCityChanged(event.cityWeather);
    }

    private void onSelectedCityChanged(CityWeather selectedCityWeather) {
        // A null selection is ignored, so the last shown weather stays on screen.
        if (selectedCityWeather == null) {
            return;
        }
        LogUtils.d("MAIN UPDATE !!");
        // The entry animation plays for the first city or when the realtime weather code differs.
        // A refresh that keeps the same code shows the weather without it.
        boolean jumpAnim = currentWeather == null || !TextUtils.equals(
                currentWeather.weather.realtime.weatherCode,
                selectedCityWeather.weather.realtime.weatherCode
        );
        currentWeather = selectedCityWeather;
        getView().showWeather(currentWeather.weather, jumpAnim);
        // A line-type value of 0 maps to true, picking one of the two line styles.
        getView().updateLineType(AppSettings.getWeatherLineType().getValue() == 0);
        // The view gets one tick right away, because the timer first fires only after six seconds.
        getView().onTick(1L);
        restartRefreshTimer();
        long now = new Date().getTime();
        // The data is stale when updateTimeStamp is more than 1,200,000 ms old. For example, data
        // updated 25 minutes ago triggers a refresh with from set to "expired".
        boolean needRefreshImmediately = (now - currentWeather.weather.updateTimeStamp) > 20 * 60 * 1000;
        if (needRefreshImmediately) {
            // 距上次更新已经超过 20 分钟，直接刷新一次数据
            refreshWeather("expired");
        }
    }

    private void startRefreshTimer() {
        // interval emits 0, 1, 2 and so on every six seconds, starting six seconds after
        // subscribe. Each index is passed to the view's onTick.
        refreshTimer = Observable
                .interval(6, 6, TimeUnit.SECONDS)
                .compose(RxSchedulers.applyObservable())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long index) throws Exception {
                        onRefreshTick(index);
                    }
                });
    }

    private void onRefreshTick(Long index) throws Exception {
        getView().onTick(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWallpaperSwitchChanged(HomeWallpaperSwitchChangedEvent event) {
        getView().updateWallpaper();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherLineTypeChanged(WeatherLineTypeChangedEvent event) {
        getView().updateLineType(AppSettings.getWeatherLineType().getValue() == 0);
    }

    private void stopRefreshTimer() {
        // Does nothing when no timer was started or it is already disposed.
        if (refreshTimer != null && !refreshTimer.isDisposed()) {
            refreshTimer.dispose();
        }
    }

    private void restartRefreshTimer() {
        // Disposing first keeps a single timer running, since every selection change calls this
        // method.
        stopRefreshTimer();
        startRefreshTimer();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Only the timer is stopped here. The selected-city subscription is registered with
        // RequestManager.
        stopRefreshTimer();
    }

    public void refreshWeather(String from) {
        // With no city shown yet there is nothing to refresh, so the call returns without a
        // request.
        if (currentWeather == null) {
            return;
        }
        // from is passed to the API as is, for example "expired" from onSelectedCityChanged. The
        // response is saved in doOnNext before the scheduler transform. The view is told only
        // onRefreshFinish through onFinish, and onSuccess adds nothing.
        weatherApi.getWeather(currentWeather.cityId, from)
                .doOnNext(new Consumer<BaseResponse<Weather>>() {
                    @Override
                    public void accept(BaseResponse<Weather> weatherBaseResponse) throws Exception {
                        saveWeather(weatherBaseResponse);
                    }
                })
                .compose(RxSchedulers.applyObservable())
                .subscribe(new BaseObserver<BaseResponse<Weather>>(this) {
                    @Override
                    public void onFinish() {
                        PurePresenterImpl.this.getView().onRefreshFinish();
                    }

                    @Override
                    public void onSuccess(BaseResponse<Weather> weatherBaseResponse) {

                    }
                });
    }

    private void saveWeather(BaseResponse<Weather> weatherBaseResponse) throws Exception {
        // Stores the new weather on the row of currentWeather's cityId. The subscribe runs the
        // update on whatever thread doOnNext runs on.
        cityDao.updateWeather(currentWeather.cityId, weatherBaseResponse.data).subscribe();
    }

}
