/*
 * Tests how stored cities reach the rest of the app against StubServer. Loading the selected city
 * must post a SelectedChangedEvent and fill a placed 4x2 widget. UpdateWorker must refill weather
 * that was overwritten with an empty Weather. setUp points the API at a new server and empties
 * every table, so each test starts with no cities. Results come from other threads and through the
 * main looper, so waitFor polls while idling that looper.
 */
package dorvidor.app.pureweather.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.widget.TextView;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.widget.updater.Widget4x2GrayUpdater;
import dorvidor.app.pureweather.worker.UpdateWorker;
import dorvidor.stub.server.StubServer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city table, the selected city's way to widgets and events, and the update worker. */
@RunWith(RobolectricTestRunner.class)
public class CityDataTest {

    private StubServer server;
    private CityWeatherDao dao;
    /**
     * Set by the EventBus subscriber below. It stays null until the event arrives, which is what
     * the test waits for.
     */
    private SelectedChangedEvent selectedEvent;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ServiceFactory.setBaseUrl(server.getBaseUrl());
        dao = CityDaoProvider.get();
        // Every test starts with no stored cities, so which city is selected depends only on what
        // the test saves.
        io(() -> {
            AppDatabase.getInstance(App.context).clearAllTables();
            return true;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void selectedCityReachesPlacedWidgetAndEvent() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(App.context);
        // Robolectric places a widget of this provider class and layout and returns its id, which
        // gives the updater a view to fill.
        int widgetId = shadowOf(manager).createWidget(Widget4x2GrayUpdater.class, R.layout.widget_weather);
        save("101010100", "北京", 1, false);
        // Only Shanghai is selected, and its sort index 2 puts it second, so the selected flag
        // decides the result, not the position.
        CityWeather shanghai = save("101020100", "上海", 2, true);
        // Registering lets onSelectedChanged capture the event. Unregistering in finally keeps
        // EventBus's default instance from holding this test after a failed wait.
        EventBus.getDefault().register(this);
        try {
            SelectedCityManager.getInstance().loadSelectedCity();
            waitFor(() -> selectedEvent != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // assertEquals compares through CityWeather.equals, so the event need not carry the same
        // object.
        assertEquals(shanghai, selectedEvent.cityWeather);
        TextView city = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.tv_city);
        assertEquals("上海", city.getText().toString());
        TextView temp = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.tv_temp);
        // The widget shows the realtime temperature followed by a degree sign: a stored temp of 25
        // must read "25°".
        assertEquals(shanghai.weather.realtime.temp + "°", temp.getText().toString());
    }

    @Subscribe
    public void onSelectedChanged(SelectedChangedEvent event) {
        selectedEvent = event;
    }

    @Test
    public void updateWorkerRefreshesStoredWeatherFromServer() throws Exception {
        CityWeather stored = save("101210101", "杭州", 1, true);
        // Replaces the stored weather with a new Weather, so the wait below passes only once
        // realtime is filled again.
        dao.updateWeather("101210101", new Weather()).subscribeOn(Schedulers.io()).blockingAwait();

        // Both arguments are null, because the test only watches the database.
        UpdateWorker.start(null, null);
        // Each poll reads the row on an io thread, nesting io inside waitFor.
        waitFor(() -> io(() -> dao.findByCityId("101210101")).weather.realtime != null);

        // Matching weather codes show that the refreshed data is the server's answer for the same
        // city id.
        assertEquals(stored.weather.realtime.weatherCode, io(() -> dao.findByCityId("101210101")).weather.realtime.weatherCode);
    }

    /** Stores the city with its weather from the server. */
    private CityWeather save(String cityId, String name, int sortIndex, boolean selected) {
        CityWeather cityWeather = CityWeather.newInstance(cityId, sortIndex);
        cityWeather.name = name;
        cityWeather.selected = selected;
        // blockingFirst waits for the API call's first emission, and its data becomes the stored
        // weather, so the assertions can compare against it.
        cityWeather.weather = ServiceFactory.getWeatherApi().getWeather(cityId, "test").blockingFirst().data;
        dao.save(cityWeather).subscribeOn(Schedulers.io()).blockingAwait();
        return cityWeather;
    }

    /** Room refuses the main thread, which runs the test. */
    private static <T> T io(Callable<T> callable) {
        // blockingGet waits for the result and rethrows any exception from the callable on the
        // test thread.
        return Single.fromCallable(callable).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 200 times with 20 ms sleeps, about 4 s of real time, and each round runs
        // every main-looper task already due. The check after the loop turns a timeout into an
        // assertion failure.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
