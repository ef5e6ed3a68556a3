/*
 * onCreate shows each stored setting in its row. Each row's click handler flips or picks a value,
 * stores it in AppSettings and posts an EventBus event so other screens follow. The auto-locate
 * switch turns on only once location permission is held, and the home wallpaper switch only once a
 * picked picture is saved as a PNG. The two chart and forecast type rows share one single-choice
 * dialog.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.core.util.Consumer;

import com.imhanjie.widget.dialog.PureSingleChoiceDialog;
import com.imhanjie.widget.model.ChoiceMenuItem;
import com.imhanjie.widget.settings.SettingsSelectItem;
import com.imhanjie.widget.settings.SettingsSwitchItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** Settings screen: update check, auto-locate, home wallpaper, chart and forecast types. */
public class SettingsActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks to pick out the wallpaper picker's answer.
     */
    private static final int REQUEST_PICK_WALLPAPER = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SettingsSwitchItem) findViewById(R.id.switch_update_check)).setChecked(AppSettings.isUpdateCheckEnabled());
        ((SettingsSwitchItem) findViewById(R.id.switch_auto_locate)).setChecked(AppSettings.isAutoLocateEnabled());
        ((SettingsSwitchItem) findViewById(R.id.switch_home_wallpaper)).setChecked(AppSettings.isHomeWallpaperEnabled());
        ((SettingsSelectItem) findViewById(R.id.select_weather_line_type)).setDescText(AppSettings.getWeatherLineType().getName());
        ((SettingsSelectItem) findViewById(R.id.select_forecast_week_type)).setDescText(AppSettings.getForecastWeekType().getName());
    }

    @Override
    protected boolean isGrayWindow() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * Flips the row and returns its new state, so callers store exactly what the row now shows.
     */
    private static boolean toggle(View view) {
        SettingsSwitchItem settingsSwitchItem = (SettingsSwitchItem) view;
        settingsSwitchItem.setChecked(!settingsSwitchItem.isChecked());
        return settingsSwitchItem.isChecked();
    }

    public void switchUpdateCheck(View view) {
        // Only stored; no event is posted for this switch.
        AppSettings.setUpdateCheckEnabled(toggle(view));
    }

    public void switchAutoLocate(View view) {
        // Turning on gets the location permission first; the switch changes only once it is held.
        if (((SettingsSwitchItem) view).isChecked()) {
            // The switch is already on, and turning it off needs no permission.
            setAutoLocateEnabled(view);
        } else {
            // The callback toggles the row from off to on, stores the setting and posts the event.
            new LocationPermissionHelper(this, this, () -> setAutoLocateEnabled(view)).request();
        }
    }

    /**
     * Order matters: the row flips, the setting is stored, and then the event carries the new
     * state, so subscribers that read AppSettings see it too.
     */
    private static void setAutoLocateEnabled(View view) {
        boolean checked = toggle(view);
        AppSettings.setAutoLocateEnabled(checked);
        EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(checked));
    }

    public void switchHomeWallpaper(View view) {
        // Turning on waits for a picture; the switch changes only once it is saved.
        if (((SettingsSwitchItem) view).isChecked()) {
            // Turning off clears the flag only; the saved picture file stays on disk.
            setHomeWallpaperEnabled(false);
        } else {
            // Any app that can give an image may answer; the result arrives in onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_WALLPAPER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here with the switch still off and nothing stored.
        if (requestCode != REQUEST_PICK_WALLPAPER || resultCode != RESULT_OK) {
            return;
        }
        // Saved where MainActivity reads the home wallpaper.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
        // Decoded first, so a file that is no picture leaves the saved one as it was.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // decodeStream gives null for data that is not a picture.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a picture");
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // Any picture format is written out as PNG to match the file name; PNG ignores the
                // quality value 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            // On any read, decode or write error the switch stays off and the setting is not
            // stored.
            showToast("图片保存失败");
            return;
        }
        // Reached only after the file is written, so event subscribers find the picture in place.
        setHomeWallpaperEnabled(true);
    }

    /**
     * Shared by both paths: it sets the row directly rather than toggling it, stores the flag, and
     * then posts the event.
     */
    private void setHomeWallpaperEnabled(boolean enabled) {
        ((SettingsSwitchItem) findViewById(R.id.switch_home_wallpaper)).setChecked(enabled);
        AppSettings.setHomeWallpaperEnabled(enabled);
        EventBus.getDefault().post(new HomeWallpaperSwitchChangedEvent());
    }

    /**
     * Shared by the two type rows. It shows the choices with the current one checked; a pick
     * updates the row text, stores the choice through save, posts the given event and closes the
     * dialog. Picking the current item again still stores and posts.
     */
    private void selectType(View view, String title, List<ChoiceMenuItem<Integer>> items, ChoiceMenuItem<Integer> selectedItem,
                            Consumer<ChoiceMenuItem<Integer>> save, Object event) {
        new PureSingleChoiceDialog<Integer>(getContext())
                .setTitle(title)
                .setItems(items)
                .setSelectedItem(selectedItem)
                .setCheckable(true)
                .setOnItemSelectedListener((dialog, item) -> {
                    ((SettingsSelectItem) view).setDescText(item.getName());
                    save.accept(item);
                    // Posted after saving, so subscribers read the new type from AppSettings.
                    EventBus.getDefault().post(event);
                    dialog.dismiss();
                })
                .show();
    }

    public void selectWeatherLineType(View view) {
        selectType(view, "温度图表类型", AppSettings.WEATHER_LINE_TYPE_ITEMS, AppSettings.getWeatherLineType(),
                AppSettings::setWeatherLineType, new WeatherLineTypeChangedEvent());
    }

    public void selectForecastWeekType(View view) {
        selectType(view, "预报显示方式", AppSettings.FORECAST_WEEK_TYPE_ITEMS, AppSettings.getForecastWeekType(),
                AppSettings::setForecastWeekType, new ForecastWeekTypeChangedEvent());
    }

    public void openWallpaperSettings(View view) {
        WallpaperSettingsActivity.launch(getContext());
    }

    public void openInfo(View view) {
        InfoActivity.start(getContext());
    }
}
