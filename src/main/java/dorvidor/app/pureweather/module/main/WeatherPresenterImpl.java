/*
 * Presenter for one city's weather page. It holds that city's CityWeather and pushes it to the
 * view when the lifecycle owner is created. A 6-second RxJava interval alternates the weather and
 * update-time labels, and it is disposed on destroy. EventBus handlers replace the shown weather
 * for a matching city, refresh it when it is over 20 minutes old, or switch the chart and
 * forecast-unit settings. refreshWeather fetches from the API and saves successful data through
 * the DAO. Its success callback leaves the view untouched, so new data reaches the screen only
 * through a FragmentWeatherChangedEvent.
 */
package dorvidor.app.pureweather.module.main;

import androidx.lifecycle.LifecycleOwner;

import com.imhanjie.app.mvp.BasePresenter;
import com.imhanjie.app.network.model.BaseResponse;
import com.imhanjie.app.network.observer.BaseObserver;
import com.imhanjie.app.network.rx.RxSchedulers;

import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.api.WeatherApi;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherExpiredEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.support.AppSettings;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherPresenterImpl extends BasePresenter<WeatherContract.View> implements WeatherContract.Presenter {

    private WeatherApi weatherApi = ServiceFactory.getWeatherApi();
    private CityWeatherDao cityWeatherDao = CityDaoProvider.get();
    /**
     * Must be set through setCityWeather before onCreate, because updateView and the event
     * handlers read it without a null check.
     */
    private CityWeather cityWeather;
    private Disposable disposable;

    public WeatherPresenterImpl(WeatherContract.View view, LifecycleOwner lifecycleOwner) {
        super(view, lifecycleOwner);
    }

    @Override
    public void setCityWeather(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        updateView();
    }

    private void updateView() {
        getView().showWeather(cityWeather);
        // A line-type value of 0 selects the curve chart; any other value selects the line chart.
        getView().switchTempChart(AppSettings.getWeatherLineType().getValue() == 0);
        // Starting at 1 shows the update time first. The interval's first tick, 0, switches to the
        // weather text 6 seconds later.
        getView().toggleTimeWeather(1L);
        restartRefresh();
    }

    private void cancelRefresh() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        cancelRefresh();
    }

    private void startRefresh() {
        // The first tick comes after 6 seconds, then one every 6 seconds with a count that goes up
        // each time. ioToMain delivers the ticks to the view callback.
        disposable = Observable.interval(6, 6, TimeUnit.SECONDS).compose(RxSchedulers.ioToMain())
                .subscribe(this::notifyTick);
    }

    private void notifyTick(Long index) throws Exception {
        getView().toggleTimeWeather(index);
    }

    private void restartRefresh() {
        // Any earlier timer is disposed first, so calling updateView again never leaves two timers
        // running.
        cancelRefresh();
        startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherChanged(FragmentWeatherChangedEvent event) {
        // Events for other cities are ignored, as decided by CityWeather.equals. The stored
        // instance is then replaced by the event's copy.
        if (!cityWeather.equals(event.cityWeather)) {
            return;
        }
        cityWeather = event.cityWeather;
        getView().showWeather(event.cityWeather);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWeatherExpired(FragmentWeatherExpiredEvent event) {
        if (!cityWeather.equals(event.cityWeather)) {
            return;
        }
        long gapTime = new Date().getTime() - event.cityWeather.weather.updateTimeStamp;
        // 20 × 1000 × 60 = 1,200,000 ms, so the refresh runs only if the last update is more than
        // 20 minutes old.
        if (gapTime > 20 * 1000 * 60) { // 天气信息过期
            refreshWeather("expired");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherLineTypeChanged(WeatherLineTypeChangedEvent event) {
        getView().switchTempChart(AppSettings.getWeatherLineType().getValue() == 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForecastWeekTypeChanged(ForecastWeekTypeChangedEvent event) {
        // A week-type setting value of 1 selects the week form.
        getView().refreshForecastUnit(AppSettings.getForecastWeekType().getValue() == 1);
    }

    @Override
    public void checkAlarms() {
        if (cityWeather == null) {
            return;
        }
        // With alarms, the details screen opens. With none, the page scrolls to the AQI card
        // instead.
        if (!cityWeather.weather.alarms.isEmpty()) {
            getView().showAlarmDetails(cityWeather.cityId);
        } else {
            getView().scrollToAqi();
        }
    }

    @Override
    public void refreshWeather(String triggerType) {
        if (cityWeather == null) {
            return;
        }
        // saveWeather sits before the scheduler compose, so saving happens before results move on
        // to the main thread.
        weatherApi.getWeather(cityWeather.cityId, triggerType)
                .doOnNext(this::saveWeather)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new BaseObserver<BaseResponse<Weather>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<Weather> weatherBaseResponse) {
                    }

                    @Override
                    public void onFinish() {
                        // Closes the pull-to-refresh header that the request was started from.
                        WeatherPresenterImpl.this.getView().finishRefresh();
                    }
                });
    }

    private void saveWeather(BaseResponse<Weather> weatherBaseResponse) throws Exception {
        // Only a successful response is saved: its data is the Weather, and cityId is read at the
        // moment of saving.
        if (!weatherBaseResponse.isSuccess()) {
            return;
        }
        // The DAO update is subscribed with no callbacks, so nothing waits for it to finish.
        cityWeatherDao.updateWeather(cityWeather.cityId, weatherBaseResponse.data).subscribe();
    }
}
