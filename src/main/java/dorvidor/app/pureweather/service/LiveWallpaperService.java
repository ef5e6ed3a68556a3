/*
 * Each wallpaper engine builds a DynamicBackground from a weather code, sizes it to the surface
 * and redraws it every FRAME_DELAY_MS on the main looper while visible. The code is the selected
 * city's current code when the wallpaper follows it and a city exists; otherwise it is the fixed
 * type from AppSettings. A SelectedChangedEvent or SignToLiveWallpaperService rebuilds the
 * background, and the latter is answered with SignToLiveWallpaperSettings. Bus events and frames
 * both run on the main thread.
 */
package dorvidor.app.pureweather.service;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import dorvidor.app.pureweather.database.SelectedCityManager;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherHelper;
import dorvidor.app.pureweather.widget.dynamic.DynamicBackground;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Live wallpaper: the selected city's dynamic background, or the set type when not following it. */
public class LiveWallpaperService extends WallpaperService {

    /**
     * 40 ms between frames gives about 25 frames a second.
     */
    private static final long FRAME_DELAY_MS = 40;

    @Override
    public Engine onCreateEngine() {
        return new WeatherEngine();
    }

    /** Draws while visible; follows the settings and the selected city through EventBus. */
    public class WeatherEngine extends Engine {

        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * One shared Runnable, so removeCallbacks can cancel the pending frame; a fresh lambda
         * each time would not match it.
         */
        private final Runnable drawRunnable = this::drawFrame;
        private DynamicBackground background;
        /**
         * Starts false, so drawFrame calls made during creation return without drawing until the
         * system shows the engine.
         */
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Loaded before any surface change, so background is never null when onSurfaceChanged
            // sizes it.
            loadBackground();
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawRunnable);
            EventBus.getDefault().unregister(this);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            background.setSize(width, height);
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Hiding stops the loop, because drawFrame cancels the pending frame and returns.
            // Showing starts the loop again.
            drawFrame();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSelectedChanged(SelectedChangedEvent event) {
            loadBackground();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSettingsChanged(SignToLiveWallpaperService event) {
            loadBackground();
            EventBus.getDefault().post(new SignToLiveWallpaperSettings());
        }

        private void loadBackground() {
            CityWeather city = SelectedCityManager.getInstance().getSelectedCity();
            // Before any city is loaded the fixed type stands in.
            String code = AppSettings.isWallpaperFollowCurrent() && city != null
                    ? city.weather.realtime.weatherCode : AppSettings.getWallpaperSpecType().getValue();
            // A new background object replaces the old one, so its animation starts over.
            background = WeatherHelper.getDynamicBackground(LiveWallpaperService.this, code);
            Rect frame = getSurfaceHolder().getSurfaceFrame();
            background.setSize(frame.width(), frame.height());
            drawFrame();
        }

        private void drawFrame() {
            // Cancelling first means calls from several callbacks never leave more than one frame
            // queued.
            handler.removeCallbacks(drawRunnable);
            if (!visible) {
                return;
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas may give null when the surface is not ready; that frame is skipped but
            // the loop keeps going.
            if (canvas != null) {
                background.draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            handler.postDelayed(drawRunnable, FRAME_DELAY_MS);
        }
    }
}
