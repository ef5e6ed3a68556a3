/*
 * Checks that each settings row writes AppSettings, and that a MainActivity built earlier and kept
 * alive behind the settings screen reacts. setUp stores three cities from StubServer, with BEIJING
 * selected and HANGZHOU located, and turns auto-locate on. It then builds the main screen and
 * waits for its forecast list before building the settings screen, because the tests read views of
 * both. tearDown takes the main screen through pause, stop and destroy before stopping the server.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.imhanjie.app.core.util.common.DateUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.module.main.MainActivity;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.stub.server.StubServer;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** Each settings row stores its value, and the main screen, open behind it, follows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * These city ids are sent to the server, and store also uses each id as the stored name.
     */
    private static final String BEIJING = "101010100";
    private static final String SHANGHAI = "101020100";
    private static final String HANGZHOU = "101210101";

    private StubServer server;
    private ActivityController<MainActivity> main;
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ServiceFactory.setBaseUrl(server.getBaseUrl());
        // clearAllTables runs on an io thread, as Room requires.
        Completable.fromAction(AppDatabase.getInstance(App.context)::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        // The located city is not the selected one.
        store(BEIJING, 0, true);
        store(SHANGHAI, 1, false);
        store(HANGZHOU, 2, false);
        // Auto-locate starts on, so the switch test's first click turns it off.
        AppSettings.setAutoLocateEnabled(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The settings screen is built only after the main screen has its forecast list, which the
        // type test reads.
        waitFor(() -> main.get().findViewById(R.id.rv_forecast) != null);
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // The main screen is still resumed, so it goes through pause and stop before destroy.
        main.pause().stop().destroy();
        server.stop();
    }

    /** Stores the city with its weather from the server; the last is the located one. */
    private static void store(String cityId, int sortIndex, boolean selected) {
        // Only sort index 2, HANGZHOU, is marked located. sortIndex is set separately because this
        // overload takes the located flag instead.
        CityWeather cityWeather = CityWeather.newInstance(cityId, sortIndex == 2);
        cityWeather.name = cityId;
        cityWeather.selected = selected;
        cityWeather.sortIndex = sortIndex;
        cityWeather.weather = ServiceFactory.getWeatherApi().getWeather(cityId, "test").blockingFirst().data;
        CityDaoProvider.get().save(cityWeather).subscribeOn(Schedulers.io()).blockingAwait();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            // Each round advances the looper 20 ms, the same as the real sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.call());
    }

    private void clickRowAndChoose(int rowId, int item) {
        settings.findViewById(rowId).performClick();
        // Clicks a list item in the dialog the row opened. In these tests item 1 stores the value
        // 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void typeRowsStoreTheTypeAndThePageSwitchesChartAndForecastUnit() throws Exception {
        clickRowAndChoose(R.id.select_weather_line_type, 1);
        assertEquals(1, (int) AppSettings.getWeatherLineType().getValue());
        // Line type 1 makes the main screen show its temperature line view.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.view_temp_line).getVisibility());

        clickRowAndChoose(R.id.select_forecast_week_type, 1);
        assertEquals(1, (int) AppSettings.getForecastWeekType().getValue());
        RecyclerView grid = main.get().findViewById(R.id.rv_forecast);
        // Week type 1 labels the first forecast day with today's day name, and the wait gives the
        // grid time to rebind.
        waitFor(() -> ((TextView) grid.getChildAt(0).findViewById(R.id.tv_day)).getText().toString()
                .equals(DateUtils.getDayName(new Date())));
    }

    @Test
    public void switchesStoreTheirStateAndLocateOffRemovesTheLocatedCity() throws Exception {
        // Each switch stores its new state on click, without a dialog.
        settings.findViewById(R.id.switch_update_check).performClick();
        assertFalse(AppSettings.isUpdateCheckEnabled());
        settings.findViewById(R.id.switch_auto_locate).performClick();
        assertFalse(AppSettings.isAutoLocateEnabled());
        // The located city, the last, goes, and the last city left is the only selected one.
        waitFor(() -> {
            List<CityWeather> cities = CityDaoProvider.get().queryCityWeathers().subscribeOn(Schedulers.io()).blockingGet();
            // With HANGZHOU removed, index 0 is BEIJING, now deselected, and index 1 is SHANGHAI,
            // now selected.
            return cities.size() == 2 && !cities.get(0).selected && cities.get(1).cityId.equals(SHANGHAI) && cities.get(1).selected;
        });

        // Turning it on asks for the location permission first, and is stored once that is given.
        settings.findViewById(R.id.switch_auto_locate).performClick();
        // Turning it on is not stored yet, because the switch asks for the permission first.
        assertFalse(AppSettings.isAutoLocateEnabled());
        PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        // A new int array holds 0 in every entry, which is PackageManager.PERMISSION_GRANTED, so
        // each requested permission is reported as granted.
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertTrue(AppSettings.isAutoLocateEnabled());
    }

    @Test
    public void homeWallpaperIsPickedSavedAndShownOnTheMainScreenUntilTurnedOff() {
        // Turning the wallpaper on starts a GET_CONTENT picker instead of storing the setting at
        // once.
        settings.findViewById(R.id.switch_home_wallpaper).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://picker/picture.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x3 PNG is encoded, so the saved file's height of 3 proves the picked image was
        // copied.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver returns these bytes when the picked uri is opened.
        shadowOf(settings.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The picture is saved as home_wallpaper.png under the app's external pictures directory.
        File file = new File(settings.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
        assertEquals(3, BitmapFactory.decodeFile(file.getPath()).getHeight());
        assertTrue(AppSettings.isHomeWallpaperEnabled());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.iv_background).getVisibility());

        // Turning it off hides the background, but the file stays, as the height check after the
        // failed pick shows.
        settings.findViewById(R.id.switch_home_wallpaper).performClick();
        assertFalse(AppSettings.isHomeWallpaperEnabled());
        assertEquals(View.GONE, main.get().findViewById(R.id.iv_background).getVisibility());

        // A file that is no picture, which decodes to nothing as on a device, leaves the saved one
        // and the switch as they were.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Turning it on again starts a new picker, whose Intent getNextStartedActivity consumes
        // below.
        settings.findViewById(R.id.switch_home_wallpaper).performClick();
        Uri text = Uri.parse("content://picker/notes.txt");
        shadowOf(settings.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("notes".getBytes()));
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(text));
        // The failed save shows a toast, the file keeps the 4x3 image, and the switch stays off.
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals(3, BitmapFactory.decodeFile(file.getPath()).getHeight());
        assertFalse(AppSettings.isHomeWallpaperEnabled());
    }

    @Test
    public void rowsOpenWallpaperSettingsAndInfo() {
        // These rows only start other screens and store nothing.
        settings.findViewById(R.id.select_wallpaper_settings).performClick();
        assertEquals(WallpaperSettingsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.select_info).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
