/*
 * Keeps one shared copy of the first city in the stored city list and sends it to the home-screen
 * widgets and to EventBus subscribers when it changes. loadSelectedCity reads all cities through
 * the DAO on the schedulers from RxSchedulers.applySchedulers. onCityListLoaded takes element 0 as
 * the selected city and drops a reload whose id, weather and display name all match the held city.
 * dispatchToAppWidgets can also be called on its own to redraw the enabled widgets with the city
 * already held.
 */
package dorvidor.app.pureweather.database;

import android.text.TextUtils;

import com.imhanjie.app.core.util.common.LogUtils;
import com.imhanjie.app.network.rx.RxSchedulers;

import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.widget.updater.Widget2x2GrayUpdater;
import dorvidor.app.pureweather.widget.updater.Widget2x2TransparentUpdater;
import dorvidor.app.pureweather.widget.updater.Widget4x1GrayUpdater;
import dorvidor.app.pureweather.widget.updater.Widget4x1TransparentUpdater;
import dorvidor.app.pureweather.widget.updater.Widget4x2GrayUpdater;
import dorvidor.app.pureweather.widget.updater.Widget4x2TransparentUpdater;
import dorvidor.app.pureweather.widget.updater.Widget4x4GrayUpdater;
import dorvidor.app.pureweather.widget.updater.Widget4x4TransparentUpdater;
import dorvidor.app.pureweather.widget.updater.Widget5x2GrayUpdater;
import dorvidor.app.pureweather.widget.updater.Widget5x2TransparentUpdater;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选中城市统一管理类
 * <p>
 * 负责管理当前选中的城市的变化通知
 */
public class SelectedCityManager {

    private SelectedCityManager() {}

    /**
     * The JVM initializes this holder class, and so builds the single instance, on the first call
     * to getInstance. Class-initialization locking makes that happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final SelectedCityManager INSTANCE = new SelectedCityManager();
    }

    public static SelectedCityManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Stays null until the first non-empty load. A later empty load keeps the old value.
     */
    private CityWeather selectedCity;

    public void loadSelectedCity() {
        CityDaoProvider.get()
                .loadAllCities()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onCityListLoaded,
                        e -> onLoadError(e));
    }

    private void onCityListLoaded(List<CityWeather> cityWeatherList) throws Exception {
        // An empty list keeps the previous selection and notifies nobody.
        if (cityWeatherList.size() == 0) {
            return;
        }
        CityWeather city = cityWeatherList.get(0);
        // A null selection always counts as a change. Otherwise id and name are compared with
        // TextUtils.equals, which treats two nulls as equal, and weather is compared with its own
        // equals.
        if (selectedCity != null &&
                TextUtils.equals(selectedCity.cityId, city.cityId) &&
                selectedCity.weather.equals(city.weather) &&
                TextUtils.equals(selectedCity.getShowName(), city.getShowName())) {
            // 没有任何改变
            return;
        }
        // Assigned before dispatching so the widgets and subscribers that read getSelectedCity see
        // the new city. Widgets are redrawn before the event is posted.
        selectedCity = city;
        dispatchToAppWidgets();
        EventBus.getDefault().post(new SelectedChangedEvent(selectedCity));
    }

    private static void onLoadError(Throwable e) throws Exception {

    }

    public CityWeather getSelectedCity() {
        return selectedCity;
    }

    /**
     * Does nothing before a city is loaded. Each of the ten updaters, a gray and a transparent one
     * for five sizes, gets the same city only when its isEnabled returns true.
     */
    public void dispatchToAppWidgets() {
        LogUtils.d("dispatchToAppWidgets()!!");
        if (selectedCity == null) {
            return;
        }
        if (Widget4x4GrayUpdater.getInstance().isEnabled()) {
            Widget4x4GrayUpdater.getInstance().update(selectedCity);
        }

        if (Widget4x4TransparentUpdater.getInstance().isEnabled()) {
            Widget4x4TransparentUpdater.getInstance().update(selectedCity);
        }

        if (Widget4x2GrayUpdater.getInstance().isEnabled()) {
            Widget4x2GrayUpdater.getInstance().update(selectedCity);
        }

        if (Widget4x2TransparentUpdater.getInstance().isEnabled()) {
            Widget4x2TransparentUpdater.getInstance().update(selectedCity);
        }

        if (Widget2x2GrayUpdater.getInstance().isEnabled()) {
            Widget2x2GrayUpdater.getInstance().update(selectedCity);
        }

        if (Widget2x2TransparentUpdater.getInstance().isEnabled()) {
            Widget2x2TransparentUpdater.getInstance().update(selectedCity);
        }

        if (Widget5x2GrayUpdater.getInstance().isEnabled()) {
            Widget5x2GrayUpdater.getInstance().update(selectedCity);
        }

        if (Widget5x2TransparentUpdater.getInstance().isEnabled()) {
            Widget5x2TransparentUpdater.getInstance().update(selectedCity);
        }

        if (Widget4x1GrayUpdater.getInstance().isEnabled()) {
            Widget4x1GrayUpdater.getInstance().update(selectedCity);
        }

        if (Widget4x1TransparentUpdater.getInstance().isEnabled()) {
            Widget4x1TransparentUpdater.getInstance().update(selectedCity);
        }
    }

}
