/*
 * Shows MainActivity's weather pages for cities stored with weather from a new StubServer and
 * checks what a page shows, pull-to-refresh, refresh when an expired page is selected, and the
 * alarm details page the page opens. store changes the temperature and age of the fetched weather,
 * so a shown 99 means stored data and the server's own value means a fresh fetch. page finds a
 * city's fragment among the pager's fragments by the CityWeather in its arguments. setUp empties
 * the database and pushes the periodic update back a day, and every test must call openMain
 * because tearDown takes down mMain.
 */
package dorvidor.app.pureweather.module.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.AlarmDetailsActivity;
import dorvidor.app.pureweather.support.WeatherHelper;
import dorvidor.app.pureweather.support.model.AqiLevel;
import dorvidor.app.pureweather.worker.UpdateWorker;
import dorvidor.stub.server.StubServer;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather page in MainActivity's pager, with the stand-in server, and the alarm details it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {

    private static final String BEIJING = "101010100";
    private static final String SHANGHAI = "101020100";
    /**
     * An id the server does not know and refuses.
     */
    private static final String UNKNOWN = "000000000";

    private StubServer mServer;
    /**
     * Set by openMain; tearDown takes it through pause, stop and destroy, so every test has to
     * open the main screen.
     */
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(0);
        ServiceFactory.setBaseUrl(mServer.getBaseUrl());
        // Runs on io and blocks, so each test starts with no cities stored.
        Completable.fromAction(() -> AppDatabase.getInstance(App.context).clearAllTables())
                .subscribeOn(Schedulers.io()).blockingAwait();
        // The hourly update is put off, so what a page shows comes from its own requests.
        WorkManager.getInstance(App.context).enqueueUniquePeriodicWork("update_weather", ExistingPeriodicWorkPolicy.REPLACE,
                new PeriodicWorkRequest.Builder(UpdateWorker.class, 1, TimeUnit.HOURS).setInitialDelay(1, TimeUnit.DAYS).build());
    }

    @After
    public void tearDown() {
        mMain.pause().stop().destroy();
        mServer.stop();
    }

    /** Stores the city with the server's weather at the given temperature and age in minutes. */
    private Weather store(String cityId, int sortIndex, boolean selected, int temp, int minutesOld) {
        // Fetched synchronously; the temperature is then replaced, so a test storing 99 can tell
        // the stored weather from a fetch, which gives 3 for BEIJING in the tests below.
        Weather weather = ServiceFactory.getWeatherApi().getWeather(cityId, "test").blockingFirst().data;
        weather.realtime.temp = temp;
        // Moves the update time back, so for 21 minutes it is 21 × 60_000 = 1,260,000 ms earlier;
        // the long literal keeps the product from overflowing int.
        weather.updateTimeStamp -= minutesOld * 60_000L;
        CityWeather cityWeather = CityWeather.newInstance(cityId, sortIndex);
        cityWeather.name = cityId;
        cityWeather.selected = selected;
        cityWeather.weather = weather;
        CityDaoProvider.get().save(cityWeather).subscribeOn(Schedulers.io()).blockingAwait();
        return weather;
    }

    private static int storedTemp(String cityId) {
        // Throws if the city is not stored, because findByCityId's result is read without a check.
        return Single.fromCallable(() -> CityDaoProvider.get().findByCityId(cityId).weather.realtime.temp)
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    private View openMain(String cityId) throws InterruptedException {
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        // Pages are built after the activity starts, so the test waits until the city's fragment
        // has a view.
        waitFor(() -> page(cityId) != null);
        return page(cityId);
    }

    private View page(String cityId) {
        for (Fragment fragment : mMain.get().getSupportFragmentManager().getFragments()) {
            // Each pager fragment carries its CityWeather as a serializable argument under this
            // key; every fragment is assumed to have arguments.
            CityWeather cityWeather = (CityWeather) fragment.getArguments().getSerializable("dorvidor.app.pureweather.city_weather");
            // A fragment's view is null before it is created, so this gives null until the page is
            // built.
            if (cityWeather.cityId.equals(cityId) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Without smooth scrolling the page changes at once.
     */
    private void selectPage(int position) {
        ((ViewPager2) mMain.get().findViewById(R.id.view_pager)).setCurrentItem(position, false);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Same polling as in the other screen tests: 300 rounds of 10 ms sleep plus 10 ms of
        // looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    private static int count(View page, int recyclerViewId) {
        return ((RecyclerView) page.findViewById(recyclerViewId)).getAdapter().getItemCount();
    }

    @Test
    public void pageShowsTheCityWeather() throws Exception {
        // 3 is also what the server returns for BEIJING, so the page shows the same value whether
        // or not it fetched.
        Weather weather = store(BEIJING, 0, true, 3, 0);
        View page = openMain(BEIJING);
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_scroller).getVisibility());
        assertEquals("3", text(page, R.id.tv_temp));
        assertEquals(weather.realtime.weather, text(page, R.id.tv_weather));
        // The forecast lists are expected to hold 7 and 15 rows for the server's data.
        assertEquals(7, count(page, R.id.rv_forecast));
        assertEquals(15, count(page, R.id.rv_forecast15d));
        assertEquals(weather.indexs.size(), count(page, R.id.rv_index));
        // The date is split on dashes, and the page is expected to show the second and third parts
        // joined by a slash.
        String[] yesterday = weather.yesterday.date.split("-");
        assertEquals(yesterday[1] + "/" + yesterday[2], text(page, R.id.tv_yesterday_date));
        ViewGroup hourAqi = page.findViewById(R.id.ll_hour_aqi);
        assertEquals(weather.hours.size(), hourAqi.getChildCount());
        // The first hour's badge must show the short name of the AQI level for that hour's value.
        AqiLevel hourLevel = WeatherHelper.getAqiLevel(weather.hours.get(0).aqi);
        assertEquals(hourLevel.getShortName(), ((TextView) hourAqi.getChildAt(0).findViewById(R.id.tv_aqi)).getText());
        // Each badge as wide as its hour's column.
        assertEquals(page.findViewById(R.id.view_hour_weather).getWidth(), hourAqi.getWidth());
        AqiLevel level = WeatherHelper.getAqiLevel(weather.realtime.aqi);
        assertEquals(App.context.getString(level.getQualityRes()), text(page, R.id.tv_aqi_quality));
        assertEquals(level.getTips(), text(page, R.id.tv_aqi_tips));
        assertEquals(weather.realtime.wd, text(page, R.id.tv_wind_direction));
        assertEquals(weather.realtime.ws, text(page, R.id.tv_wind_speed));
        assertEquals(weather.realtime.wf, text(page, R.id.tv_wind_force));
        assertEquals(weather.realtime.hum, text(page, R.id.tv_humidity));
        assertEquals(weather.realtime.visibility, text(page, R.id.tv_visibility));
        assertEquals("限行" + weather.realtime.limitNumber, text(page, R.id.tv_limit_car));
        ViewGroup alarms = page.findViewById(R.id.view_alarm_flipper);
        // The flipper holds one view per alarm plus one more.
        assertEquals(weather.alarms.size() + 1, alarms.getChildCount());
        assertEquals(weather.alarms.get(0).type + weather.alarms.get(0).level + "预警",
                ((TextView) alarms.getChildAt(0)).getText().toString());
        View adCard = page.findViewById(R.id.view_ad_widget_card);
        // Forced visible so the close button's effect can be seen.
        adCard.setVisibility(View.VISIBLE);
        page.findViewById(R.id.iv_ad_close).performClick();
        assertEquals(View.GONE, adCard.getVisibility());
    }

    @Test
    public void pullToRefreshFetchesStoresAndShowsTheNewWeather_aRefusedOneKeepsIt() throws Exception {
        // The unknown city is stored second with BEIJING's weather object at temperature 99, so
        // both pages show 99 before any refresh.
        CityWeather unknown = CityWeather.newInstance(UNKNOWN, 1);
        unknown.name = UNKNOWN;
        unknown.weather = store(BEIJING, 0, true, 99, 0);
        CityDaoProvider.get().save(unknown).subscribeOn(Schedulers.io()).blockingAwait();
        View page = openMain(BEIJING);
        assertEquals("99", text(page, R.id.tv_temp));
        SmartRefreshLayout refreshLayout = page.findViewById(R.id.view_refresh);
        refreshLayout.autoRefresh();
        // Waits for both the fresh value from the server and the refresh layout's return to its
        // idle state.
        waitFor(() -> text(page, R.id.tv_temp).equals("3") && refreshLayout.getState() == RefreshState.None);
        assertEquals(3, storedTemp(BEIJING));

        // The server refuses a city it doesn't know: the stored weather stays, and the message shows.
        selectPage(1);
        waitFor(() -> page(UNKNOWN) != null);
        SmartRefreshLayout refused = page(UNKNOWN).findViewById(R.id.view_refresh);
        refused.autoRefresh();
        // The refused request must show the server's message as a toast and end the refresh while
        // leaving the stored 99 both in the database and on the page.
        waitFor(() -> "城市不存在".equals(ShadowToast.getTextOfLatestToast()) && refused.getState() == RefreshState.None);
        assertEquals(99, storedTemp(UNKNOWN));
        assertEquals("99", text(page(UNKNOWN), R.id.tv_temp));
    }

    @Test
    public void expiredWeatherRefreshesWhenItsPageIsSelectedAndFreshWeatherDoesNot() throws Exception {
        store(BEIJING, 0, true, 99, 0);
        // SHANGHAI is stored 21 minutes old, which is old enough to be fetched when its page is
        // selected; BEIJING, stored at age 0, is not.
        store(SHANGHAI, 1, false, 99, 21);
        openMain(BEIJING);
        selectPage(1);
        waitFor(() -> page(SHANGHAI) != null && text(page(SHANGHAI), R.id.tv_temp).equals("9"));
        selectPage(0);
        waitFor(() -> page(BEIJING) != null);
        // Real and looper time both move 500 ms, so a refresh of BEIJING that should not happen
        // would have had time to show before the asserts below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("99", text(page(BEIJING), R.id.tv_temp));
        assertEquals(99, storedTemp(BEIJING));
    }

    @Test
    public void alarmFlipperOpensTheDetailsThatListAndShareTheAlarms() throws Exception {
        Weather weather = store(BEIJING, 0, true, 3, 0);
        // Clicking a flipper that has alarms starts AlarmDetailsActivity; its intent is taken from
        // the queue and used to build that activity.
        openMain(BEIJING).findViewById(R.id.view_alarm_flipper).performClick();
        Intent intent = shadowOf(mMain.get()).getNextStartedActivity();
        ActivityController<AlarmDetailsActivity> controller = Robolectric.buildActivity(AlarmDetailsActivity.class, intent).setup();
        AlarmDetailsActivity details = controller.get();
        RecyclerView list = details.findViewById(R.id.rv_alarm);
        // The list is filled after start-up, so the test waits until it has one row per alarm.
        waitFor(() -> list.getChildCount() == weather.alarms.size());
        assertEquals(BEIJING + "天气预警", ((TextView) details.findViewById(R.id.ptb_title)).getText().toString());
        String time = ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString();
        // The publish time must read as a relative time ending in the publish suffix.
        assertTrue(time, time.matches("(刚刚|\\d+(分钟|小时)前)发布"));

        // The share button writes a screenshot to the cache and starts a chooser for a PNG image;
        // bytes 1 to 3 of a PNG file read PNG.
        details.findViewById(R.id.ptb_right).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        byte[] png = Files.readAllBytes(new File(details.getCacheDir(), "pure_image/alarm.png").toPath());
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));

        // Once the page is gone, a change to the stored city no longer reaches it.
        controller.pause().stop().destroy();
        // Counted before clear, because clear empties the same list that store returned.
        int alarmCount = weather.alarms.size();
        weather.alarms.clear();
        // The stored city now has no alarms; if the destroyed page still observed it, the adapter
        // count would drop below alarmCount.
        CityDaoProvider.get().updateWeather(BEIJING, weather).subscribeOn(Schedulers.io()).blockingAwait();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(alarmCount, list.getAdapter().getItemCount());
    }

    @Test
    public void alarmFlipperWithoutAlarmsScrollsToAqi() throws Exception {
        store(SHANGHAI, 0, true, 3, 0);
        View page = openMain(SHANGHAI);
        page.findViewById(R.id.view_alarm_flipper).performClick();
        // SHANGHAI's weather has no alarms, so the click scrolls the page down to the AQI card and
        // starts no activity.
        waitFor(() -> page.findViewById(R.id.view_scroller).getScrollY() > 0);
        assertNull(shadowOf(mMain.get()).getNextStartedActivity());
    }
}
