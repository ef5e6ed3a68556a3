/*
 * Exercises the city list and search screens against StubServer, with cities written straight
 * through the DAO. Each test opens the list with CityListActivity.start from a throwaway activity.
 * launch then builds the started screen from Robolectric's recorded Intent and keeps its
 * controller, so tearDown destroys every screen. waitFor polls while advancing the main looper 50
 * ms per round, because loads, deletes and location results arrive asynchronously. Row lookups use
 * RecyclerView child indexes, so they assume every row is laid out and the list is not scrolled.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.module.search.SearchActivity;
import dorvidor.app.pureweather.support.WeatherHelper;
import dorvidor.stub.server.StubServer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The city list as CityListActivity.start opens it, and the city search. */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    private StubServer server;
    private CityWeatherDao dao;
    /**
     * Holds every controller built by launch; tearDown destroys them so no screen outlives its
     * test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ServiceFactory.setBaseUrl(server.getBaseUrl());
        dao = CityDaoProvider.get();
        // Every test starts from an empty database, and the row counts passed to openCityList
        // depend on it.
        io(() -> {
            AppDatabase.getInstance(App.context).clearAllTables();
            return true;
        });
    }

    @After
    public void tearDown() {
        controllers.forEach(ActivityController::destroy);
        server.stop();
    }

    @Test
    public void listShowsEachCityAndAClickSelectsIt() throws Exception {
        // Beijing is stored first and selected. Shanghai is stored second, so its row is expected
        // at index 1.
        store("101010100", "北京", true, false);
        CityWeather shanghai = store("101020100", "上海", false, false);
        // The alias is added after store, so Shanghai's row is saved a second time with it.
        shanghai.alias = "老家";
        dao.save(shanghai).subscribeOn(Schedulers.io()).blockingAwait();
        Activity activity = openCityList(2);

        View row = row(activity, 1);
        assertEquals("上海", text(row, R.id.tv_name));
        assertEquals("老家", text(row, R.id.tv_alias));
        // A row with an alias must show its alias view.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_alias).getVisibility());
        // The list row shows the temperature with "°C", so a temp of 25 reads "25°C", unlike the
        // widget's bare degree sign.
        assertEquals(shanghai.weather.realtime.temp + "°C", text(row, R.id.tv_weather));
        ImageView icon = row.findViewById(R.id.iv_weather);
        // The icon is checked by the drawable resource it was created from, which WeatherHelper
        // picks from the realtime weather code.
        assertEquals(WeatherHelper.getWeatherIconRes(shanghai.weather.realtime.weatherCode),
                shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Clicking a row finishes the list and moves the selected flag, so only Shanghai remains
        // selected.
        row.performClick();
        waitFor(activity::isFinishing);
        assertTrue(stored("101020100").selected);
        assertFalse(stored("101010100").selected);
    }

    @Test
    public void aliasIsStoredAndCleared() throws Exception {
        store("101010100", "北京", true, false);
        Activity activity = openCityList(1);

        // The more button opens a dialog whose custom view is the EditText for the alias.
        row(activity, 0).findViewById(R.id.iv_more).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("老家");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row is looked up again on every poll, because a reload can bind a different child
        // view.
        waitFor(() -> "老家".equals(text(row(activity, 0), R.id.tv_alias)));
        assertEquals("老家", stored("101010100").alias);

        row(activity, 0).findViewById(R.id.iv_more).performClick();
        AlertDialog clearing = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button clears the alias. The stored value becomes an empty string, not
        // null, and the dialog closes.
        clearing.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "".equals(stored("101010100").alias));
        assertFalse(clearing.isShowing());
    }

    @Test
    public void editModeRemovesCitiesButKeepsTheLastAndBackLeavesIt() throws Exception {
        store("101010100", "北京", true, false);
        store("101020100", "上海", false, false);
        Activity activity = openCityList(2);

        // The toolbar's right button enters edit mode, which shows a delete cover over each row.
        activity.findViewById(R.id.ptb_right).performClick();
        waitFor(() -> row(activity, 1).findViewById(R.id.view_delete_cover).getVisibility() == View.VISIBLE);

        // Removing the selected city selects the last one left.
        row(activity, 0).findViewById(R.id.view_delete_cover).performClick();
        // The confirmation names the city being removed.
        assertEquals("确定要移除北京吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A layout pass before the delete completes already shows the list without it.
        RecyclerView cities = activity.findViewById(R.id.rv_cities);
        cities.requestLayout();
        // Measuring at the current size and laying out in place forces the pass at once, without
        // idling the looper. The result therefore reflects only the list change made before the
        // delete runs.
        cities.measure(View.MeasureSpec.makeMeasureSpec(cities.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cities.getHeight(), View.MeasureSpec.EXACTLY));
        cities.layout(cities.getLeft(), cities.getTop(), cities.getRight(), cities.getBottom());
        // Layout position 0 now holds Shanghai, the only row left.
        assertEquals("上海", text(cities.findViewHolderForLayoutPosition(0).itemView, R.id.tv_name));
        // Both the delete and the new selection must reach the database.
        waitFor(() -> io(() -> dao.queryCityWeathers().blockingGet()).size() == 1 && stored("101020100").selected);

        // Confirming the removal of the only city left shows a toast and keeps the row.
        row(activity, 0).findViewById(R.id.view_delete_cover).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("至少要保留一个城市哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, io(() -> dao.queryCityWeathers().blockingGet()).size());

        // The first back press leaves edit mode and makes the covers INVISIBLE without finishing.
        // Only the second press finishes the list.
        activity.onBackPressed();
        waitFor(() -> row(activity, 0).findViewById(R.id.view_delete_cover).getVisibility() == View.INVISIBLE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locatedCityCannotBeRemoved() throws Exception {
        // Hangzhou is stored located and selected, at index 0.
        store("101210101", "杭州", true, true);
        store("101010100", "北京", false, false);
        Activity activity = openCityList(2);
        // A located row hides its more button, so no alias dialog can be opened from it.
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.iv_more).getVisibility());

        activity.findViewById(R.id.ptb_right).performClick();
        row(activity, 0).findViewById(R.id.view_delete_cover).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("若要删除定位城市，请前往设置关闭自动定位选项。", shadowOf(dialog).getMessage().toString());
        // This dialog only explains. Confirming it closes it, and both cities stay.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(2, io(() -> dao.queryCityWeathers().blockingGet()).size());
    }

    @Test
    public void withNoCitiesLocatingAddsTheLocatedCity() throws Exception {
        // With both location permissions granted and GPS enabled, locating starts without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) App.context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity activity = openCityList(0);

        // With no cities the list shows a dialog. Its positive button starts locating, and its
        // negative button opens the search, as the next test shows.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The fix must resolve to the city stored as 101210101, as the final assertion checks.
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.16);
        shadowOf(locationManager).simulateLocation(fix);

        // Adding the located city finishes the list.
        waitFor(activity::isFinishing);
        assertTrue(stored("101210101").selected);
    }

    @Test
    public void withNoCitiesManualAddOpensTheSearchAndBackLeaves() throws Exception {
        Activity activity = openCityList(0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // launch also asserts that the search screen is what was started.
        launch(SearchActivity.class);
        // With no city stored, a single back press finishes the list.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchAddsTheChosenCityAsSelected() throws Exception {
        store("101010100", "北京", true, false);
        Activity list = openCityList(1);
        // The add button starts the search screen.
        list.findViewById(R.id.iv_add_city).performClick();
        Activity search = launch(SearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_keyword);
        RecyclerView cities = search.findViewById(R.id.rv_cities);

        // A Latin prefix also finds one result. This wait checks the adapter's item count, while
        // the later waits count laid-out rows.
        keyword.setText("hangz");
        waitFor(() -> cities.getAdapter().getItemCount() == 1);
        // Clearing the keyword empties the result list.
        keyword.setText("");
        waitFor(() -> cities.getChildCount() == 0);
        keyword.setText("杭");
        waitFor(() -> cities.getChildCount() == 1);
        // Each result row is itself a TextView. Its expected text joins three names with
        // full-width commas.
        assertEquals("杭州，杭州，浙江", ((TextView) cities.getChildAt(0)).getText().toString());

        // Choosing a result finishes the search, stores the city and makes it the only selected
        // one.
        cities.getChildAt(0).performClick();
        waitFor(search::isFinishing);
        assertTrue(stored("101210101").selected);
        assertFalse(stored("101010100").selected);
        // The list behind the search reloads and shows both cities.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_cities)).getChildCount() == 2);

        // The reload for the added city replaces the first one: emptied, the list shows one dialog.
        io(() -> {
            AppDatabase.getInstance(App.context).clearAllTables();
            return true;
        });
        // Counts the shown dialogs that are still showing, because getLatestDialog alone could not
        // reveal a second one.
        Callable<Long> showing = () -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
        waitFor(() -> showing.call() > 0);
        // Another 300 ms of real time and of looper time gives any later reload a chance to show
        // its dialog before the count is taken.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1L, (long) showing.call());
    }

    /** Stores the city with its weather from the server. */
    private CityWeather store(String cityId, String name, boolean selected, boolean locate) {
        // The boolean marks the city as located.
        CityWeather cityWeather = CityWeather.newInstance(cityId, locate);
        cityWeather.name = name;
        cityWeather.selected = selected;
        // nanoTime rises with each call, so cities stored in sequence get increasing createTime
        // values.
        cityWeather.createTime = System.nanoTime();
        cityWeather.weather = ServiceFactory.getWeatherApi().getWeather(cityId, "test").blockingFirst().data;
        dao.save(cityWeather).subscribeOn(Schedulers.io()).blockingAwait();
        return cityWeather;
    }

    private CityWeather stored(String cityId) {
        return io(() -> dao.findByCityId(cityId));
    }

    private Activity openCityList(int count) throws Exception {
        // CityListActivity.start needs an activity to start from, so a bare Activity is built for
        // it. launch then reads back the Intent it started.
        CityListActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Activity activity = launch(CityListActivity.class);
        RecyclerView cities = activity.findViewById(R.id.rv_cities);
        // count is the number of rows expected. With 0, the loop still idles the looper, which
        // gives the empty-list dialog time to appear.
        waitFor(() -> cities.getChildCount() == count);
        return activity;
    }

    /** Builds the activity that was started last, checking its class. */
    private Activity launch(Class<? extends Activity> type) {
        // The Intent is consumed, so each start is launched once. A null here means nothing was
        // started, and the next line then fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static View row(Activity activity, int position) {
        // Child indexes equal adapter positions only while every row is laid out and the list is
        // not scrolled.
        return ((RecyclerView) activity.findViewById(R.id.rv_cities)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Room refuses the main thread, which runs the test. */
    private static <T> T io(Callable<T> callable) {
        return Single.fromCallable(callable).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            // Each round advances the looper 50 ms, so 200 rounds move its clock 10 s while about
            // 4 s of real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }
}
