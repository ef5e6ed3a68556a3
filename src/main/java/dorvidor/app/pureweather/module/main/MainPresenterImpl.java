/*
 * Drives the main weather screen. It mirrors the stored city weathers into an in-memory list,
 * decides when the view's pager must be rebuilt, and picks which page, title and background to
 * show. It also keeps the stored selected and locate flags consistent when the user picks a city,
 * is located, or turns auto-locate off. DAO queries and network calls through the weather and app
 * APIs are composed with RxSchedulers transformers, and their results go back to
 * MainContract.View. The cityWeathers list is the shared state: loadCityWeathers replaces its
 * contents, and refreshCurrentCity, shareWeather and onCityClicked index into it by pager
 * position. Selection changes reach the page fragments as EventBus events rather than direct
 * calls.
 */
package dorvidor.app.pureweather.module.main;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.imhanjie.app.core.util.common.AppUtils;
import com.imhanjie.app.core.util.common.LogUtils;
import com.imhanjie.app.core.util.common.PreferencesUtils;
import com.imhanjie.app.mvp.BasePresenter;
import com.imhanjie.app.network.observer.BaseObserver;
import com.imhanjie.app.network.model.BaseResponse;
import com.imhanjie.app.network.rx.RxSchedulers;
import com.mixpush.core.GetRegisterIdCallback;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushPlatform;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.api.AppApi;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.api.WeatherApi;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.LatestLocation;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherExpiredEvent;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.support.AdManager;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.worker.WorkScheduler;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面 Presenter 层
 */

public class MainPresenterImpl extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    /**
     * 城市天气数据源
     */
    private List<CityWeather> cityWeathers = new ArrayList<>();

    /**
     * Source of stored city weathers. Its observe stream feeds loadCityWeathers, and its queries
     * and writes back the selection and locate flows.
     */
    private CityWeatherDao cityWeatherDao = CityDaoProvider.get();

    /**
     * Used only by the locate chain: locateCity turns a Location into a City, and getWeather
     * fetches that city's weather by area id.
     */
    private WeatherApi weatherApi = ServiceFactory.getWeatherApi();

    /**
     * Read only by loadAdConfig. checkUpdate and registerPush call ServiceFactory.getAppApi again
     * instead of using this field.
     */
    private AppApi appApi = ServiceFactory.getAppApi();

    /**
     * 最近查询天气时的代码，用作天气图标的初始显示代码使用
     */
    private String latestWeatherCode;

    public MainPresenterImpl(MainContract.View view) {
        super(view);
    }

    /**
     * The launch prompt and notice checks in checkAdAndConfig run each time this lifecycle
     * callback fires, after the base presenter's own handling.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // The version check runs once per start, from the view's checkUpdate call.
        checkAdAndConfig(); // 检测广告及配置信息
    }

    @Override
    public void checkUpdate() {
        // Returns before any request when the user has turned update reminders off, so no network
        // call is made.
        if (!AppSettings.isUpdateCheckEnabled()) { // 关闭了更新提醒
            return;
        }
        ServiceFactory.getAppApi().getLatestVersion()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new BaseObserver<BaseResponse<LatestVersionInfo>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<LatestVersionInfo> response) {
                        LatestVersionInfo latestVersionInfo = response.data;
                        if (latestVersionInfo == null) {
                            return;
                        }
                        // Only a strictly higher server code opens the dialog. For example, server
                        // 42 with installed 42 returns here, while server 43 shows the dialog.
                        if (latestVersionInfo.versionCode <= AppUtils.getVersionCode(App.context)) { // 本地版本无需更新
                            return;
                        }
                        MainPresenterImpl.this.getView().showUpdateDialog(latestVersionInfo);
                    }

                    // A failed request is dropped without telling the view anything.
                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * 检测广告及配置信息
     */
    private void checkAdAndConfig() {
        // The launch prompt matches on the eighth launch and on every multiple of thirty, unless
        // AdManager reports ad-free. For example, counts 8, 30 and 60 match and 31 does not; a
        // count of 0 also matches because 0 % 30 is 0.
        long launchCount = AppSettings.getLaunchCount();
        if ((launchCount == 8 || launchCount % 30 == 0) && !AdManager.isAdFree()) {
            getView().showLaunchPrompt();
        }

        // This presenter only reads the notice flag; it shows the notice whenever AppSettings has
        // not recorded it as shown.
        if (!AppSettings.isNoticeShown()) {
            getView().showNotice();
        }
    }

    @Override
    public void loadCityWeathers() {
        // Each result is compared against the cached list to decide between per-fragment change
        // events, a pager rebuild, or neither, and only then replaces the cache.
        cityWeatherDao.observeCityWeathers()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new BaseObserver<List<CityWeather>>(this) {
                    @Override
                    public void onSuccess(List<CityWeather> cityWeathers) {
                        // On an empty result the cached list and pager are left untouched and only
                        // the city list is opened.
                        if (cityWeathers.isEmpty()) {
                            MainPresenterImpl.this.getView().openCityListAfterDelay();
                            return;
                        }

                        LogUtils.d("------------ START ------------");
                        for (CityWeather cityWeather : cityWeathers) {
                            LogUtils.d("cw: " + cityWeather.getShowName(false));
                        }

                        // A different count alone forces a pager rebuild. The loop below can only
                        // set this flag, never clear it.
                        boolean needRefreshViewPager = MainPresenterImpl.this.cityWeathers.size() != cityWeathers.size();

                        for (int i = 0; i < cityWeathers.size(); i++) {
                            CityWeather cityWeather = cityWeathers.get(i);
                            // indexOf matches entries by CityWeather.equals. The weather field is
                            // then compared on its own to tell an updated city from an unchanged
                            // one.
                            int index = MainPresenterImpl.this.cityWeathers.indexOf(cityWeather);
                            if (index != -1) { // 数据库中能够匹配到之前的城市
                                // A city whose weather changed gets a change event and does not by
                                // itself rebuild the pager. A city with equal weather at a new
                                // position does. For example, old [A, B] and new [B, A] with
                                // unchanged weather give index 1 at i = 0, so the pager is
                                // rebuilt.
                                if (!cityWeather.weather.equals(MainPresenterImpl.this.cityWeathers.get(index).weather)) {
                                    // 天气信息发生了变化
                                    EventBus.getDefault().post(new FragmentWeatherChangedEvent(cityWeather));
                                } else if (index != i) { // 之前的索引不等于现在的索引
                                    needRefreshViewPager = true;
                                }
                            } else { // 列表中找不到该城市，代表该城市是新增的
                                // The pages must also be recreated when the count is unchanged,
                                // for example when one city was replaced by another.
                                needRefreshViewPager = true;
                            }
                        }
                        // Must be read before the clear below. It is false on the first non-empty
                        // load, which lets setCurrentPage tell a first selection from a later one.
                        boolean hasPrevious = !MainPresenterImpl.this.cityWeathers.isEmpty();
                        // The contents are replaced in place rather than reassigning the field, so
                        // the list handed out by getCityWeathers stays the same object.
                        MainPresenterImpl.this.cityWeathers.clear();
                        MainPresenterImpl.this.cityWeathers.addAll(cityWeathers);

                        // 查询到最新的天气数据后刷新 ViewPager
                        if (needRefreshViewPager) {
                            LogUtils.d("needRefreshViewPager()");
                            // Only the new count is passed. The entries themselves are in the list
                            // that getCityWeathers returns.
                            MainPresenterImpl.this.getView().onCityCountChanged(MainPresenterImpl.this.cityWeathers.size());
                        }

                        // 选择默认天气
                        for (int i = 0; i < MainPresenterImpl.this.cityWeathers.size(); i += 1) {
                            CityWeather cityWeather = MainPresenterImpl.this.cityWeathers.get(i);
                            if (cityWeather.selected) {
                                LogUtils.d("选中: " + cityWeather.getShowName(false));
                                // hasPrevious tells the view whether a page set already existed
                                // before this load. The trailing false is passed on every load.
                                MainPresenterImpl.this.getView().setCurrentPage(i, hasPrevious, false);
                                // 准备需要刷新的背景天气图片
                                MainPresenterImpl.this.getView().showCityTitle(cityWeather); // 顶部
                                String weatherCode = cityWeather.weather.realtime.weatherCode;
                                // The background is redrawn only when the selected city's code
                                // differs from latestWeatherCode, which changes only through
                                // setLatestWeatherCode. A null field never equals a non-null code,
                                // so the first comparison always redraws.
                                if (!TextUtils.equals(latestWeatherCode, weatherCode)) {
                                    MainPresenterImpl.this.getView().showWeatherBackground(weatherCode); // 侧滑菜单背景图
                                }
                                break;
                            }
                        }
                        LogUtils.d("------------ END ------------");
                    }
                });
    }

    @Override
    public void refreshCurrentCity() {
        // Guards the get below: with an empty cache, any pager index would be out of range.
        if (cityWeathers.isEmpty()) {
            return;
        }
        CityWeather cityWeather = cityWeathers.get(getView().getCurrentItem());
        getView().refreshCity(cityWeather);
    }

    @Override
    public void loadData() {
        // Starts two independent asynchronous jobs; neither waits for the other.
        loadAdConfig();
        registerPush();
    }

    @Override
    public boolean isLocateEnabled() {
        return AppSettings.isAutoLocateEnabled();
    }

    @Override
    public void shareWeather() {
        // Same empty-list guard as refreshCurrentCity. The current pager item picks the city whose
        // image is shared.
        if (!cityWeathers.isEmpty()) {
            getView().shareWeatherImage(cityWeathers.get(getView().getCurrentItem()));
        }
    }

    @Override
    public List<CityWeather> getCityWeathers() {
        // Returns the live cached list, not a copy, so callers see every later replacement made by
        // loadCityWeathers.
        return cityWeathers;
    }

    /**
     * EventBus delivers this on the main thread. Only the event's arrival matters; its contents
     * are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWallpaperSwitchChanged(@SuppressWarnings("unused") HomeWallpaperSwitchChangedEvent e) {
        getView().updateWallpaperBackground(); // 刷新各 Fragment 天气背景
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLocateSwitchChanged(AutoLocateSwitchChangedEvent e) {
        // Turning locate on leaves all database work to the location result handled by locate. The
        // false argument is passed straight to the view.
        if (e.enable) { // 开启了定位功能，同步内容由定位成功后进行
            getView().requestLocation(false);
            return;
        }
        // 关闭定位时处理定位城市，还有其他城市时选中最后一个城市
        cityWeatherDao.queryCityWeathers()
                .flatMapCompletable(this::selectLocateCity)
                .compose(RxSchedulers.applyCompletable())
                .subscribe();
    }

    /**
     * There are three cases. With no locate city nothing changes. If the locate city is the only
     * one, it is deleted and the list becomes empty. Otherwise it is deleted and the last other
     * entry in query order becomes selected.
     */
    private CompletableSource selectLocateCity(List<CityWeather> cityWeathers) throws Exception {
        // Only the first row flagged as locate is handled.
        CityWeather locateCityWeather = null;
        for (CityWeather cityWeather : cityWeathers) {
            if (cityWeather.locate) {
                locateCityWeather = cityWeather;
                break;
            }
        }
        if (locateCityWeather == null) {
            return Completable.complete();
        }

        if (cityWeathers.size() == 1) {
            return cityWeatherDao.delete(locateCityWeather);
        }

        // 取出最后一个城市，作为选中默认城市
        cityWeathers.remove(locateCityWeather);
        // Example: rows [X(locate), A, B] become [A, B] and B is marked selected. X is deleted,
        // the selected flags are cleared, then B is saved, so B ends as the selected row.
        CityWeather lastCityWeather = cityWeathers.get(cityWeathers.size() - 1);
        lastCityWeather.selected = true;
        return cityWeatherDao.delete(locateCityWeather)
                .andThen(cityWeatherDao.clearSelected())
                .andThen(cityWeatherDao.save(lastCityWeather));
    }

    @Override
    public void onCityClicked(int position) {
        // position indexes the cached list, so it must come from the same data the pager was built
        // from.
        CityWeather cityWeather = cityWeathers.get(position);
        String weatherCode = cityWeather.weather.realtime.weatherCode;
        // Same background rule as in loadCityWeathers: redraw only on a differing code.
        if (!TextUtils.equals(latestWeatherCode, weatherCode)) {
            getView().showWeatherBackground(weatherCode); // 侧滑菜单背景图
        }
        getView().showCityTitle(cityWeather);
        // An already selected city needs no database write. The sticky expired event alone asks
        // its fragment to resubmit and reload.
        if (cityWeather.selected) { // 已经选中的话通知下面的 Fragment 重新提交数据和进行刷新
            postWeatherExpired(cityWeather);
            return;
        }
        // The flag is set in memory before clearSelected. The save that follows then writes this
        // row back as selected after every row was cleared, so it ends as the only selected city.
        cityWeather.selected = true;
        // The expired event is posted only after both writes complete, through the Action built by
        // onWeatherExpired.
        cityWeatherDao.clearSelected()
                .andThen(cityWeatherDao.save(cityWeather))
                .compose(RxSchedulers.applyCompletable())
                .subscribe(onWeatherExpired(cityWeather));
    }

    /**
     * Wraps postWeatherExpired as an Action so it can serve as the completion callback of a
     * Completable subscription.
     */
    private Action onWeatherExpired(CityWeather cityWeather) {
        return () -> postWeatherExpired(cityWeather);
    }

    public void postWeatherExpired(CityWeather cityWeather) {
        // A sticky post keeps the last event of this type in EventBus, so a fragment that
        // registers after the post still receives it.
        EventBus.getDefault().postSticky(new FragmentWeatherExpiredEvent(cityWeather));
    }

    @Override
    public void saveLatestWeatherCode(String weatherCode) {
        // Stored under a fixed key in the app_config preferences. loadLatestWeatherCode reads the
        // same key.
        PreferencesUtils.of(App.context, "app_config").put("key_latest_weather_code", weatherCode);
    }

    @Override
    public String loadLatestWeatherCode() {
        // Falls back to d01 when no code has been saved yet.
        return PreferencesUtils.of(App.context, "app_config").getString("key_latest_weather_code", "d01");
    }

    @Override
    public void setLatestWeatherCode(String latestWeatherCode) {
        // This is the only place the field is assigned. It drives the background comparisons and
        // is separate from the preference value.
        this.latestWeatherCode = latestWeatherCode;
    }

    @Override
    public void setLocatePermissionAsked() {
        AppSettings.setLocatePermissionAsked(true);
    }

    @Override
    public void showLatestWeather() {
        // Nothing is shown until setLatestWeatherCode has supplied a code.
        if (latestWeatherCode != null) {
            getView().showWeatherBackground(latestWeatherCode);
        }
    }

    @Override
    public boolean isHomeWallpaperEnabled() {
        return AppSettings.isHomeWallpaperEnabled();
    }

    @Override
    public void locate(Location location) {
        // A location is identified by district, city and province. The city id is filled in only
        // after a weather lookup succeeds.
        LatestLocation newLatestLocation = new LatestLocation(location.getDistrict(),
                location.getCity(), location.getProvince());

        LatestLocation oldLatestLocation = AppSettings.getLatestLocation();

        // When the new place does not equal the stored one, the city is fetched from the network.
        // Otherwise the stored city id is tried against the database first.
        if (!newLatestLocation.equals(oldLatestLocation)) { // 最新定位的城市和上次定位的城市不一样
            LogUtils.d("不一致");
            requestCityWeather(location)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Observer<CityWeather>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            LogUtils.d("开始处理 1");
                        }

                        @Override
                        public void onNext(CityWeather cityWeather) {
                            LogUtils.d("处理完成 1");
                            // The location is saved only on success. A failed lookup keeps the old
                            // stored location, so a later locate from the same new place takes
                            // this network path again.
                            newLatestLocation.setCityId(cityWeather.cityId);
                            AppSettings.saveLatestLocation(newLatestLocation);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d("处理失败 1: " + e);
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.d("处理onComplete 1");
                        }
                    });
        } else { // "一致"
            LogUtils.d("一致");
            // The stored city id goes through resolveCity, which falls back to the network when no
            // row has that id.
            Observable.just(oldLatestLocation.getCityId())
                    .flatMap(cityId -> resolveCity(location, cityId))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Observer<CityWeather>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            LogUtils.d("开始处理 2");
                        }

                        @Override
                        public void onNext(CityWeather cityWeather) {
                            LogUtils.d("处理完成 2");
                            newLatestLocation.setCityId(cityWeather.cityId);
                            AppSettings.saveLatestLocation(newLatestLocation);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d("处理失败 2: " + e);
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.d("处理onComplete 2");
                        }
                    });
        }
    }

    private ObservableSource<CityWeather> resolveCity(Location location, String locationCityId) throws Exception {
        // There are three outcomes. With no row, the city is fetched and saved. A row already
        // flagged locate is emitted unchanged. Any other row is flagged and saved as it is
        // emitted.
        CityWeather cityWeather = cityWeatherDao.findByCityId(locationCityId);
        if (cityWeather == null) { // 不在库中，请求天气接口
            LogUtils.d("不在库中 -> 请求");
            return requestCityWeather(location);
        }
        if (cityWeather.locate) { // 本地数据已经正确，显示天气信息即可
            LogUtils.d("在库中 -> already locate");
            return Observable.just(cityWeather);
        }
        // 本地数据库中有该城市，但未标记为定位城市，这里标记一次即可
        LogUtils.d("在库中 -> mark as locate");
        // The flag is set on the emitted object before saveLocate runs. After clearLocate and then
        // save, this row is the one left flagged as locate.
        cityWeather.locate = true;
        return Observable.just(cityWeather)
                .doOnNext(this::saveLocateAsync);
    }

    private void saveLocateAsync(CityWeather cityWeather) throws Exception {
        // Runs the transactional save through a Completable whose completion and errors are not
        // observed.
        Completable.fromRunnable(() -> saveLocateInTransaction(cityWeather)).subscribe();
    }

    private void saveLocateInTransaction(CityWeather cityWeather) {
        // Wraps clearLocate followed by save in one Room transaction.
        AppDatabase.getInstance(App.context).runInTransaction(() -> saveLocate(cityWeather));
    }

    private void saveLocate(CityWeather cityWeather) {
        cityWeatherDao.clearLocate()
                .andThen(cityWeatherDao.save(cityWeather))
                .subscribe(); // 保存落位标志
    }

    @Override
    public void loadAdConfig() {
        appApi.getAppConfig()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new BaseObserver<BaseResponse<AppConfig>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<AppConfig> response) {
                        LogUtils.d(response.data.toString());

                        // Each of the five ad settings from the same response is stored through
                        // its own AdManager method.
                        AdManager.saveAdSetting(response.data.getAdStatus());
                        AdManager.saveSplashConfig(response.data.getAdSplash());
                        AdManager.saveFeed1Config(response.data.getAdFeed1());
                        AdManager.saveFeed2Config(response.data.getAdFeed2());
                        AdManager.saveCpConfig(response.data.getAdCp());
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * 请求到城市的天气数据
     */
    private Observable<CityWeather> requestCityWeather(Location location) {
        // The chain locates the City for the Location, fetches its weather by areaId, and builds a
        // selected CityWeather. That value is saved as it passes downstream, so subscribers
        // receive the same object that was written.
        return weatherApi.locateCity(location)
                .map(MainPresenterImpl::extractCity)
                .flatMap(this::fetchWeatherForCity)
                .doOnNext(this::saveCityWeather);
    }

    private static City extractCity(BaseResponse<City> resp) throws Exception {
        return resp.data;
    }

    private ObservableSource<CityWeather> fetchWeatherForCity(City city) throws Exception {
        // city stays in the closure so buildCityWeather can pair it with the weather fetched for
        // its areaId.
        return Observable.just(city)
                .map(MainPresenterImpl::extractAreaId)
                .flatMap(this::fetchWeather)
                .map(weather -> buildCityWeather(city, weather));
    }

    private static String extractAreaId(City city) throws Exception {
        return city.areaId;
    }

    private ObservableSource<Weather> fetchWeather(String areaId) throws Exception {
        return weatherApi.getWeather(areaId, "locate")
                .map(MainPresenterImpl::extractWeather);
    }

    private static Weather extractWeather(BaseResponse<Weather> resp) throws Exception {
        return resp.data;
    }

    private static CityWeather buildCityWeather(City city, Weather weather) throws Exception {
        // selected is set true here, so after saveCityWeatherRecords clears the other flags, this
        // row becomes the selected city.
        CityWeather cityWeather = CityWeather.newInstance(city.areaId, true);
        // createTime is the wall-clock time in milliseconds when the object is built.
        cityWeather.createTime = System.currentTimeMillis();
        cityWeather.name = city.name;
        cityWeather.pinyin = city.pinyin;
        cityWeather.city = city.city;
        cityWeather.province = city.province;
        cityWeather.lat = city.position.lat;
        cityWeather.lng = city.position.lng;
        cityWeather.selected = true;
        cityWeather.weather = weather;
        return cityWeather;
    }

    private void saveCityWeather(CityWeather cityWeather) throws Exception {
        Completable.fromRunnable(() -> saveCityWeatherInTransaction(cityWeather)).subscribe();
    }

    private void saveCityWeatherInTransaction(CityWeather cityWeather) {
        AppDatabase.getInstance(App.context).runInTransaction(() -> saveCityWeatherRecords(cityWeather));
    }

    private void saveCityWeatherRecords(CityWeather cityWeather) {
        // The order matters. Selected flags are cleared and the existing locate row is deleted
        // before the save, so the saved row ends as the selected city and no earlier locate row
        // remains.
        cityWeatherDao.clearSelected()
                .andThen(cityWeatherDao.deleteLocateCity())
                .andThen(cityWeatherDao.save(cityWeather))
                .subscribe();
    }

    @Override
    public void registerPush() {
        // A null platform from the callback means nothing is uploaded.
        MixPushClient.getInstance().getRegisterId(App.context, new GetRegisterIdCallback() {

            @Override
            public void callback(MixPushPlatform platform) {
                if (platform != null) {
                    LogUtils.d(platform.toString());
                    // Sends the registration id and platform name. A failed upload is ignored.
                    ServiceFactory.getAppApi().uploadPushInfo(platform.getRegId(), platform.getPlatformName())
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(new BaseObserver<BaseResponse<Object>>(MainPresenterImpl.this) {
                                @Override
                                public void onSuccess(BaseResponse<Object> response) {
                                    LogUtils.d("推送信息上传成功");
                                }

                                @Override
                                public void onFailure(String msg) {

                                }
                            });
                }
            }
        });
        // Scheduled right after requesting the id rather than inside the callback, so it does not
        // wait for or depend on the push result.
        WorkScheduler.schedule(this, null);
    }

}
