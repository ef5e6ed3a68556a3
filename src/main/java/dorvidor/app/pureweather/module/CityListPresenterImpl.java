/*
 * Drives the city list screen by keeping an in-memory copy of the stored cities and turning taps,
 * deletions, alias edits and location-based adds into DAO writes and view calls. loadCities
 * subscribes to the DAO's loadAll stream, and each emission rebuilds cityList and refreshes the
 * view. Selection is kept to one city by clearing every selection before saving the newly chosen
 * row. editMode is exposed through isEditMode, and entering or leaving it redraws all rows. Adding
 * a city posts a CityAddedEvent, and onMessageEvent reloads the list when that event arrives.
 */
package dorvidor.app.pureweather.module;

import com.imhanjie.app.core.util.common.LogUtils;
import com.imhanjie.app.mvp.BasePresenter;
import com.imhanjie.app.network.model.BaseResponse;
import com.imhanjie.app.network.observer.BaseObserver;
import com.imhanjie.app.network.request.RequestManager;
import com.imhanjie.app.network.rx.RxSchedulers;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.api.WeatherApi;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.CityAddedEvent;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.worker.UpdateWorker;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityListPresenterImpl extends BasePresenter<CityListContract.View> implements CityListContract.Presenter {

    /**
     * Cached rows for the list. getCityList hands out this same instance, so it is cleared and
     * refilled in place and never reassigned. Positions passed to removeCity and selectCity index
     * into it.
     */
    private List<CityWeather> cityList = new ArrayList<>();

    /**
     * True while rows are in edit mode. Only toggleEditMode can set it true, and exitEditMode
     * resets it to false.
     */
    private boolean editMode;

    private boolean firstLoad = true;

    /** The subscription to the stored cities; each load replaces the one before it. */
    private final SerialDisposable citiesSubscription = new SerialDisposable();

    private CityWeatherDao cityDao;
    private WeatherApi weatherApi;

    public CityListPresenterImpl(CityListContract.View view) {
        super(view);
        cityDao = CityDaoProvider.get();
        weatherApi = ServiceFactory.getWeatherApi();
        // Ties whatever load citiesSubscription currently holds to this presenter's request
        // lifetime in RequestManager.
        RequestManager.getInstance().add(this, citiesSubscription);
    }

    @Override
    public List<CityWeather> getCityList() {
        return cityList;
    }

    @Override
    public void loadCities(final boolean animate, boolean sync) {
        // Unless sync is true, the background update worker is started first. The list is loaded
        // from the database either way.
        if (!sync) {
            UpdateWorker.start(this, null);
        }
        // Every emission of loadAll replaces the whole cached list and refreshes the view.
        // It replaces the previous load's subscription, and stops when the page is destroyed.
        citiesSubscription.set(cityDao.loadAll()
                .compose(RxSchedulers.applyFlowable())
                .subscribe(new Consumer<List<CityWeather>>() {
                    @Override
                    public void accept(List<CityWeather> cityWeatherList) throws Exception {
                        cityList.clear();
                        cityList.addAll(cityWeatherList);
                        // Only logs which row is selected and does not change the list.
                        for (CityWeather cityWeather : cityWeatherList) {
                            if(cityWeather.selected) {
                                LogUtils.d("选中的是: " + cityWeather.getShowName(false));
                            }
                        }
                        // An empty list hides the right button and offers to add a city by
                        // location. Otherwise the button is shown again, for example after edit
                        // mode hid it.
                        if (cityList.isEmpty()) {
                            getView().hideRightButton();
                            getView().showAutoLocateDialog();
                        } else {
                            getView().showRightButton();
                        }
                        getView().refreshList(animate);
                    }
                }));
    }

    @Override
    public void toggleEditMode() {
        // Every row is redrawn because the mode affects each one. The right button is hidden after
        // every toggle, whichever way it goes.
        editMode = !editMode;
        getView().notifyAllChanged();
        getView().hideRightButton();
    }

    @Override
    public void onEditClick() {
        // With no cities there is nothing to edit, so back leaves the page.
        if (cityList.isEmpty()) {
            getView().finishAsBack();
            return;
        }
        // With cities present, back first leaves edit mode if it is on. Only a back press outside
        // edit mode finishes the page.
        if (editMode) {
            exitEditMode();
        } else {
            getView().finishAsBack();
        }
    }

    /**
     * Clears the flag and redraws the rows. The right button returns only when cities remain.
     */
    private void exitEditMode() {
        editMode = false;
        getView().notifyAllChanged();
        if (cityList.isEmpty()) {
            getView().hideRightButton();
        } else {
            getView().showRightButton();
        }
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void removeCity(final int pos) {
        // At least one city must stay, so deleting the only remaining row is refused with a toast.
        if (cityList.size() == 1) {
            getView().showKeepOneCityToast();
            return;
        }
        // Read before the removal, because after remove(pos) the index points at the following
        // row.
        final boolean isSelected = cityList.get(pos).selected;
        // The item leaves cityList right away, before the delete completes, and the view hears of
        // the removal at once, so the adapter never sees a list it was not told of.
        cityDao.delete(cityList.remove(pos))
                .compose(RxSchedulers.applyCompletable())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Once the delete completes, the update worker starts and edit mode ends
                        // if the list is empty. A deleted selected city passes selection to the
                        // current last row. For example, deleting selected row 0 of [A, B, C]
                        // leaves [B, C] and selects index 1, which is C.
                        UpdateWorker.start(CityListPresenterImpl.this, null);
                        if (cityList.isEmpty()) {
                            exitEditMode();
                        }
                        if (isSelected) {
                            // 删除选中城市，默认选中最后一项
                            selectCity(cityList.size() - 1, false);
                        }
                    }
                });
        getView().onItemRemoved(pos);
    }

    @Override
    public void onCityItemClick(int pos) {
        selectCity(pos, true);
    }

    @Override
    public void addCityByLocation(Location location) {
        // Resolves the location to a city, fetches that city's weather, and combines both into a
        // new selected CityWeather. The new row is saved in doOnNext, ahead of the scheduler
        // transform, before the result reaches the observer.
        weatherApi.locateCity(location)
                .flatMap(new Function<BaseResponse<City>, ObservableSource<CityWeather>>() {
                    @Override
                    public ObservableSource<CityWeather> apply(BaseResponse<City> cityBaseResponse) throws Exception {
                        final City city = cityBaseResponse.data;
                        // Zipping with just(city) emits at most one CityWeather, pairing the
                        // located city with the first weather response.
                        return Observable.zip(
                                Observable.just(city),
                                weatherApi.getWeather(city.areaId, "firstLocate"),
                                new BiFunction<City, BaseResponse<Weather>, CityWeather>() {
                                    @Override
                                    public CityWeather apply(City locatedCity, BaseResponse<Weather> weatherBaseResponse) throws Exception {
                                        // The new row takes its sort position from
                                        // AppSettings.getCitySortIndex and is marked selected.
                                        // Because of that, saving it must first clear any other
                                        // selection.
                                        CityWeather cityWeather = CityWeather.newInstance(locatedCity.areaId, AppSettings.getCitySortIndex());
                                        cityWeather.createTime = System.currentTimeMillis();
                                        cityWeather.name = locatedCity.name;
                                        cityWeather.pinyin = locatedCity.pinyin;
                                        cityWeather.city = locatedCity.city;
                                        cityWeather.province = locatedCity.province;
                                        cityWeather.lat = city.position.lat;
                                        cityWeather.lng = city.position.lng;
                                        cityWeather.selected = true;
                                        cityWeather.weather = weatherBaseResponse.data;
                                        return cityWeather;
                                    }
                                });
                    }
                })
                .doOnNext(new Consumer<CityWeather>() {
                    @Override
                    public void accept(CityWeather cityWeather) throws Exception {
                        saveCity(cityWeather);
                    }
                })
                .compose(RxSchedulers.applyObservable())
                .subscribe(new BaseObserver<CityWeather>(this, getView()) {
                    @Override
                    public void onSuccess(CityWeather cityWeather) {
                        // Subscribers such as onMessageEvent reload on this event. The page then
                        // finishes after 350 ms.
                        EventBus.getDefault().post(new CityAddedEvent());
                        CityListPresenterImpl.this.getView().finishDelayed(350L);
                    }
                });
    }

    /**
     * Runs the clear-then-save chain inside the database's runInTransaction.
     * Completable.fromRunnable subscribed without a scheduler runs on the calling thread, which
     * here is the doOnNext thread.
     */
    private void saveCity(final CityWeather cityWeather) throws Exception {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance(App.context).runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        saveCityInTransaction(cityWeather);
                    }
                });
            }
        }).subscribe();
    }

    private void saveCityInTransaction(CityWeather cityWeather) {
        // andThen starts save only after clearSelected completes, so the new city ends up as the
        // only selected row.
        cityDao.clearSelected()
                // 将现有选中的城市取消选中
                .andThen(cityDao.save(cityWeather))
                // 再将新增的城市选中
                .subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CityAddedEvent event) {
        // Reloads with animation and, since sync is false, also starts the update worker.
        loadCities(true, false);
    }

    @Override
    public void updateAlias(CityWeather city, String alias) {
        // The cached row is changed and the list redrawn at once, without waiting for the database
        // write.
        cityDao.updateAlias(city.cityId, alias)
                .compose(RxSchedulers.applyCompletable())
                .subscribe();
        city.alias = alias;
        getView().refreshList(false);
    }

    /**
     * Makes the row at pos the only selected city. finish decides whether the page closes: at once
     * if the row was already selected, otherwise only after the write completes.
     */
    private void selectCity(int pos, final boolean finish) {
        final CityWeather cityWeather = cityList.get(pos);
        if (cityWeather.selected) {
            // 相同的城市，不需要更新数据库
            if (finish) {
                getView().finish();
            }
            return;
        }
        // Set on the cached object before the write so that save stores it as selected. Other rows
        // in cityList keep their old flag until the list is reloaded.
        cityWeather.selected = true;
        cityDao.clearSelected()
                .andThen(cityDao.save(cityWeather))
                .compose(RxSchedulers.applyCompletable())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (finish) {
                            getView().finish();
                        }
                    }
                });
    }

}
