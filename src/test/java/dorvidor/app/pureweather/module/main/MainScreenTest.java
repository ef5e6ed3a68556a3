/*
 * Launches MainActivity against a new StubServer and an emptied database for each test, after
 * storing cities whose weather comes from that server, and checks paging, start-up dialogs,
 * auto-locate and the menu. Every controller that launch builds is kept and destroyed in tearDown
 * before the server stops. Database work runs through RxJava on the io scheduler and blocks until
 * it finishes. waitFor moves the main looper's clock forward 10 ms per round, so delayed posts
 * such as the city-list start are able to fire.
 */
package dorvidor.app.pureweather.module.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.support.AdManager;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.widget.dynamic.SunnyBackground;
import dorvidor.stub.server.StubServer;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen as the app starts it, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * City ids the server knows; HZ is the city the coordinates in autoLocateAddsAndReusesCity are
     * expected to resolve to.
     */
    private static final String BJ = "101010100", SH = "101020100", HZ = "101210101";

    private StubServer mServer;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(0);
        ServiceFactory.setBaseUrl(mServer.getBaseUrl());
        // Runs on io and blocks, so every test starts with no cities stored.
        Maybe.fromAction(AppDatabase.getInstance(App.context)::clearAllTables).subscribeOn(Schedulers.io()).blockingGet();
    }

    @After
    public void tearDown() {
        // Activities are destroyed first so none of them is still talking to the server when it
        // stops.
        mControllers.forEach(ActivityController::destroy);
        mServer.stop();
    }

    @Test
    public void pagesShowCities_selectingOneStoresIt() throws Exception {
        store(BJ, false);
        store(SH, true);
        MainActivity a = launch();
        // Two stored cities give two pages; SH was stored as selected, so it should be the current
        // page at index 1, with its id as the title because store sets the name to the id.
        waitFor(() -> a.mViewPager.getAdapter().getItemCount() == 2 && a.mViewPager.getCurrentItem() == 1 && SH.equals(title(a)));
        // The top bar's text shows light on the weather background.
        assertTrue(Color.red(((TextView) a.findViewById(R.id.ptb_title)).getCurrentTextColor()) > 0xC0);
        // Exactly one push upload should reach the server after start-up.
        waitFor(() -> mServer.getPushUploads().size() == 1);

        // Changing page without smooth scrolling should move the selection in the database and
        // write the selected city's weather code to the app_config preferences.
        a.mViewPager.setCurrentItem(0, false);
        waitFor(() -> stored(BJ).selected && !stored(SH).selected);
        assertEquals(stored(BJ).weather.realtime.weatherCode,
                a.getSharedPreferences("app_config", 0).getString("key_latest_weather_code", null));
    }

    @Test
    public void noCitiesOpensList_dialogsFollowTheRules() throws Exception {
        // Version code 99 is higher than the app's own, so the update dialog appears; it is set
        // back to 1 further down so that dialog stays away.
        mServer.setLatestVersionCode(99);
        long start = SystemClock.uptimeMillis();
        MainActivity a = launch();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The list opens 350 ms after the empty result, which comes after the start.
        assertTrue(SystemClock.uptimeMillis() - start >= 350);
        assertEquals(CityListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Both dialogs are expected in the order they were shown, with the version dialog second.
        waitFor(() -> titles(a).equals("公告;发现新版本: 1.0.0;"));
        // Confirming the version dialog is expected to start a view intent for the APK address.
        ok(shown(a).get(1));
        assertEquals("https://app.example/weather/app.apk", shadowOf(a).getNextStartedActivity().getDataString());
        ok(shown(a).get(0));

        mServer.setLatestVersionCode(1);
        // Per launchDialogs, stored counts of 7 and 29 put the launch at 8 and 30; both show only
        // the one prompt, and with ad-free set the count of 7 shows none.
        assertEquals("提示;", launchDialogs(7));
        assertEquals("提示;", launchDialogs(29));
        AdManager.setAdFree(true);
        assertEquals("", launchDialogs(7));
    }

    @Test
    public void autoLocateAddsAndReusesCity() throws Exception {
        store(BJ, true);
        store(SH, false);
        AppSettings.setAutoLocateEnabled(true);
        // The permission and a last known location are set up so locating needs no live provider.
        shadowOf((Application) App.context).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location fix = new Location("gps");
        fix.setLatitude(30.27);
        fix.setLongitude(120.16);
        shadowOf(App.context.getSystemService(LocationManager.class)).setLastKnownLocation("gps", fix);
        launch();
        // Waits until the stored latest location resolves to HZ; the new city must then be
        // selected and marked as located, and BJ must have lost its selection.
        waitFor(() -> AppSettings.getLatestLocation() != null && HZ.equals(AppSettings.getLatestLocation().getCityId()));
        assertTrue(stored(HZ).selected && stored(HZ).locate && !stored(BJ).selected);

        // Same place: the stored city, unmarked here, is marked.
        long created = stored(HZ).createTime;
        // clearLocate removes the mark in the database only; posting the switch event makes the
        // screen locate again, and an unchanged createTime shows the existing row was reused
        // instead of created anew.
        CityDaoProvider.get().clearLocate().subscribeOn(Schedulers.io()).blockingAwait();
        EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(true));
        waitFor(() -> stored(HZ).locate);
        assertEquals(created, stored(HZ).createTime);
    }

    @Test
    public void menuSharesAndPreviews_wallpaperShows() throws Exception {
        AppSettings.setHomeWallpaperEnabled(true);
        // The app's own sunny picture is copied to the file the home wallpaper is read from, so
        // its known width can be checked on the background view.
        Files.copy(Paths.get("src/main/res/drawable-nodpi/bg_sunny.png"),
                Paths.get(App.context.getExternalFilesDir("Pictures").getPath(), "home_wallpaper.png"));
        store(BJ, true);
        MainActivity a = launch();
        waitFor(() -> BJ.equals(title(a)));
        // 36: the copied picture's width.
        assertTrue(a.mBackgroundIv.isShown() && a.mBackgroundIv.getDrawable().getIntrinsicWidth() == 36);

        // Item 0 shares: the chooser wraps an intent with a stream, and the screenshot is written
        // to the cache; bytes 1 to 3 of any PNG file read PNG.
        menu(a, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_STREAM));
        assertEquals("PNG", new String(Files.readAllBytes(Paths.get(a.getCacheDir().getPath(), "pure_image/weather.png")), 1, 3));

        // Item 1 opens a preview list: picking entry 0 applies the sunny background's navigation
        // bar color, and confirming the next dialog brings back the city's own color saved here.
        int cityColor = a.getWindow().getNavigationBarColor();
        menu(a, 1);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(new SunnyBackground(a, true).getNavigationBarColor(), a.getWindow().getNavigationBarColor());
        menu(a, 1);
        ok(ShadowDialog.getLatestDialog());
        assertEquals(cityColor, a.getWindow().getNavigationBarColor());
    }

    private MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Kept so tearDown destroys every activity this test launched.
        mControllers.add(controller);
        return controller.get();
    }

    /** Dialog titles at launch count + 1. */
    private String launchDialogs(long count) throws InterruptedException {
        // commit writes synchronously, so the stored count is in place before the activity reads
        // it.
        App.context.getSharedPreferences("app_settings", 0).edit().putLong("launch_count", count).commit();
        MainActivity a = launch();
        // No cities are stored, so the city list start is used as the moment the dialogs are up,
        // and their titles are read then.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return titles(a);
    }

    /** Its own dialogs; a stale city list may show others. */
    private static List<Dialog> shown(MainActivity a) {
        // The shown-dialog list covers every activity in the test, so it is narrowed to dialogs
        // whose base context is this activity.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == a).collect(Collectors.toList());
    }

    private static String titles(MainActivity a) {
        // Each title is followed by a semicolon; no dialogs give an empty string.
        return shown(a).stream().map(d -> shadowOf(d).getTitle() + ";").collect(Collectors.joining());
    }

    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void menu(MainActivity a, int item) {
        a.findViewById(R.id.ptb_right).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    private static String title(MainActivity a) {
        return ((TextView) a.findViewById(R.id.ptb_title)).getText().toString();
    }

    private static void store(String cityId, boolean selected) {
        // The sort index comes from AppSettings, the weather is fetched synchronously from the
        // server, and the name is set to the id so title checks can compare ids.
        CityWeather city = CityWeather.newInstance(cityId, AppSettings.getCitySortIndex());
        city.name = cityId;
        city.selected = selected;
        city.weather = ServiceFactory.getWeatherApi().getWeather(cityId, "test").blockingFirst().data;
        CityDaoProvider.get().save(city).subscribeOn(Schedulers.io()).blockingAwait();
    }

    private static CityWeather stored(String cityId) {
        // An id that is not found gives an empty Maybe, and blockingGet then returns null.
        return Maybe.fromCallable(() -> CityDaoProvider.get().findByCityId(cityId)).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Idles 10 ms a step till done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms real sleep plus 10 ms of looper time, about 3 seconds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }
}
