/*
 * Builds a fresh WallpaperSettingsActivity before each test and destroys it afterwards, then
 * checks that the follow-current switch, the type picker and the system-wallpaper row either store
 * a setting or start the right intent. One test also creates LiveWallpaperService's engine, so a
 * wallpaper is running when the chosen type is stored.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import com.imhanjie.widget.settings.SettingsSelectItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.service.LiveWallpaperService;
import dorvidor.app.pureweather.support.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallpaper settings page and the live wallpaper answering it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsActivityTest {

    /**
     * Kept so tearDown can destroy the activity that setUp built for each test.
     */
    private ActivityController<WallpaperSettingsActivity> controller;
    private WallpaperSettingsActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void followSwitchStoresItsStateAndTogglesTheTypeRow() {
        View typeRow = activity.findViewById(R.id.select_spec_type);
        // The type row starts hidden because following the current weather starts on; each click
        // on the switch flips both the stored flag and the row.
        assertEquals(View.GONE, typeRow.getVisibility());
        activity.findViewById(R.id.switch_follow_current).performClick();
        assertEquals(false, AppSettings.isWallpaperFollowCurrent());
        assertEquals(View.VISIBLE, typeRow.getVisibility());
        activity.findViewById(R.id.switch_follow_current).performClick();
        assertEquals(true, AppSettings.isWallpaperFollowCurrent());
        assertEquals(View.GONE, typeRow.getVisibility());
    }

    @Test
    public void choosingATypeStoresItAndTheLiveWallpaperAnswers() {
        // The engine is created and onCreate is called before the pick so the live wallpaper is
        // active when the type changes; onDestroy at the end keeps it from outliving the test.
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        SettingsSelectItem typeRow = activity.findViewById(R.id.select_spec_type);
        typeRow.performClick();
        // Item 5 of the type list is expected to store the value d14 and to put that type's name
        // in the row; idling lets the confirmation toast appear.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("d14", AppSettings.getWallpaperSpecType().getValue());
        // Child 1 of the select row is the text view that holds the current choice.
        assertEquals("雪", ((TextView) typeRow.getChildAt(1)).getText().toString());
        assertEquals("设置的壁纸已生效，返回桌面可查看实际效果。", ShadowToast.getTextOfLatestToast());
        engine.onDestroy();
    }

    @Test
    public void systemWallpaperRowOpensTheChooserForTheLiveWallpaper() {
        activity.findViewById(R.id.select_system_wallpaper).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The row must open the system chooser with this app's LiveWallpaperService already set as
        // the component.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
