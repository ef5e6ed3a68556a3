/*
 * Lets the user choose whether the live wallpaper follows the current weather or shows one fixed
 * weather type, and stores each choice in AppSettings. Both ways of changing the choice save the
 * setting, update the screen, then post a WallpaperTypeChangedEvent and a
 * SignToLiveWallpaperService on the default EventBus. When a SignToLiveWallpaperSettings event
 * arrives on the main thread, a confirmation toast is shown.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.imhanjie.app.core.util.common.IntentUtils;
import com.imhanjie.widget.dialog.PureSingleChoiceDialog;
import com.imhanjie.widget.settings.SettingsSelectItem;
import com.imhanjie.widget.settings.SettingsSwitchItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.service.LiveWallpaperService;
import dorvidor.app.pureweather.support.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallpaperSettingsActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WallpaperSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SettingsSwitchItem) findViewById(R.id.switch_follow_current)).setChecked(AppSettings.isWallpaperFollowCurrent());
        ((SettingsSelectItem) findViewById(R.id.select_spec_type)).setDescText(AppSettings.getWallpaperSpecType().getName());
        // The fixed-type row only matters when following is off, so it starts hidden whenever the
        // stored flag is on.
        if (AppSettings.isWallpaperFollowCurrent()) {
            findViewById(R.id.select_spec_type).setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isGrayWindow() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallpaper_settings;
    }

    /**
     * Flips the switch from its current state instead of reading a new value, so the view passed
     * in must be the SettingsSwitchItem. The setting is saved before the events go out, so
     * anything reacting to them reads the new value.
     */
    public void switchFollowCurrent(View view) {
        SettingsSwitchItem settingsSwitchItem = (SettingsSwitchItem) view;
        boolean checked = !settingsSwitchItem.isChecked();
        settingsSwitchItem.setChecked(checked);
        AppSettings.setWallpaperFollowCurrent(checked);
        findViewById(R.id.select_spec_type).setVisibility(checked ? View.GONE : View.VISIBLE);
        EventBus.getDefault().post(new WallpaperTypeChangedEvent());
        EventBus.getDefault().post(new SignToLiveWallpaperService());
    }

    public void selectSpecType(View view) {
        SettingsSelectItem settingsSelectItem = (SettingsSelectItem) view;
        // Opens a single-choice dialog with the stored type preselected. Picking an item shows its
        // name on the row, stores its value and posts the same two events as the switch before
        // closing the dialog.
        new PureSingleChoiceDialog<String>(getContext())
                .setTitle("指定天气类型")
                .setItems(AppSettings.WALLPAPER_TYPE_ITEMS)
                .setSelectedItem(AppSettings.getWallpaperSpecType())
                .setCheckable(true)
                .setOnItemSelectedListener((dialog, item) -> {
                    settingsSelectItem.setDescText(item.getName());
                    AppSettings.setWallpaperSpecType(item.getValue());
                    EventBus.getDefault().post(new WallpaperTypeChangedEvent());
                    EventBus.getDefault().post(new SignToLiveWallpaperService());
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Runs on the main thread, so the toast can be shown whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignToLiveWallpaperSettings event) {
        Toast.makeText(this, "设置的壁纸已生效，返回桌面可查看实际效果。", Toast.LENGTH_SHORT).show();
    }

    public void goToSystemWallpaperSettings(View view) {
        IntentUtils.openLiveWallpaperSettings(getContext(), LiveWallpaperService.class);
    }

}
