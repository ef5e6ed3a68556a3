/*
 * Hosts the main weather screen: a pager with one WeatherFragment per city, a dynamic weather
 * background, an optional home wallpaper image, and a top bar with the city list and a menu. It is
 * the view for a MainPresenterImpl, which owns the city list the pager adapter reads and drives
 * the screen through the MainContract.View callbacks implemented here. Page swipes are reported
 * back to the presenter, location fixes go to presenter.locate, and background changes are
 * recorded with the presenter. The menu offers sharing a rendered weather card, previewing every
 * dynamic background, and opening settings.
 */
package dorvidor.app.pureweather.module.main;

import android.Manifest;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.imhanjie.app.core.util.common.DateUtils;
import com.imhanjie.app.core.util.common.BrowserUtils;
import com.imhanjie.app.core.util.common.LogUtils;
import com.imhanjie.app.core.util.common.ShareUtils;
import com.imhanjie.app.core.util.common.StatusBarUtils;
import com.imhanjie.widget.PureTopBar;
import com.imhanjie.widget.dialog.PureAlertDialog;
import com.imhanjie.widget.dialog.PureListMenuDialog;
import com.imhanjie.widget.dialog.PureSingleChoiceDialog;
import com.imhanjie.widget.model.ChoiceMenuItem;
import com.imhanjie.widget.model.ListMenuItem;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.module.ActivationActivity;
import dorvidor.app.pureweather.module.BaseActivity;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.SecurityManager;
import dorvidor.app.pureweather.support.ShareViewFactory;
import dorvidor.app.pureweather.support.WeatherHelper;
import dorvidor.app.pureweather.support.locate.ALocationClientImpl;
import dorvidor.app.pureweather.support.locate.LocationClient;
import dorvidor.app.pureweather.support.model.AqiLevel;
import dorvidor.app.pureweather.widget.ad.AdHelper;
import dorvidor.app.pureweather.widget.dynamic.CloudyBackground;
import dorvidor.app.pureweather.widget.dynamic.DynamicBackground;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.dynamic.FogBackground;
import dorvidor.app.pureweather.widget.dynamic.HazeBackground;
import dorvidor.app.pureweather.widget.dynamic.OvercastBackground;
import dorvidor.app.pureweather.widget.dynamic.RainBackground;
import dorvidor.app.pureweather.widget.dynamic.SleetBackground;
import dorvidor.app.pureweather.widget.dynamic.SnowBackground;
import dorvidor.app.pureweather.widget.dynamic.SunnyBackground;
import dorvidor.app.pureweather.widget.view.IndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity implements MainContract.View {

    @BindView(R.id.view_dynamic_weather)
    DynamicWeatherView mDynamicWeatherView;
    @BindView(R.id.view_background_cover)
    View mBackgroundCoverView;
    @BindView(R.id.iv_background)
    ImageView mBackgroundIv;
    @BindView(R.id.top_bar)
    PureTopBar mTopBar;
    @BindView(R.id.view_pager)
    ViewPager2 mViewPager;
    @BindView(R.id.view_indicator)
    IndicatorView mIndicatorView;

    /**
     * Reads the presenter's city list on every call, so that list and this adapter must change
     * together, followed by notifyDataSetChanged in onCityCountChanged.
     */
    private FragmentStateAdapter pagerAdapter;

    private MainContract.Presenter presenter;

    /**
     * Makes sure the page-change callback is registered only once, however many times the city
     * count changes.
     */
    private boolean pageListenerAttached = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightMode(this, false);
        AppSettings.onMainLaunch();
        // The presenter is created before initViews and requestLocation because both, and the
        // pager adapter, call into it.
        presenter = new MainPresenterImpl(this);
        initViews();
        requestLocation(true);
        presenter.checkUpdate();
        presenter.loadData();

        // Runs one second later on the UI thread, after the screen is set up. When verification
        // fails, the whole process is ended, not just this activity.
        getWindow()
                .getDecorView()
                .postDelayed(
                        () -> {
                            // 安全检查，如果应用不允许启动，则必须立马闪退
                            if (!SecurityManager.getInstance().verify(getContext())) {
                                Process.killProcess(Process.myPid());
                            }
                        },
                        1000);
    }

    private void initViews() {
        // Turns off the overscroll glow on the pager's first child, the RecyclerView that
        // ViewPager2 scrolls internally.
        mViewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        updateWallpaperBackground();

        mTopBar.setOnRightSecondaryClickListener(this::openCityList);
        mTopBar.setOnRightClickListener(this::showMoreMenu);

        pagerAdapter =
                new FragmentStateAdapter(this) {
                    @Override
                    public Fragment createFragment(int position) {
                        // Each page gets the city at its position in the presenter's current list.
                        return WeatherFragment.newInstance(presenter.getCityWeathers().get(position));
                    }

                    @Override
                    public int getItemCount() {
                        return presenter.getCityWeathers().size();
                    }

                    // Item ids are the cityId hash, so fragments stay tied to their city when
                    // cities are added, removed or reordered. containsItem uses the same hash so
                    // the adapter knows which saved fragments still have a city.
                    @Override
                    public long getItemId(int position) {
                        return presenter.getCityWeathers().get(position).cityId.hashCode();
                    }

                    @Override
                    public boolean containsItem(long itemId) {
                        for (CityWeather cityWeather : presenter.getCityWeathers()) {
                            if (itemId == cityWeather.cityId.hashCode()) {
                                return true;
                            }
                        }
                        return false;
                    }
                };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageTransformer((page, position) -> applyPageTransform(page, position));

        // The last weather's background shows until the cities have loaded.
        showWeatherBackground(presenter.loadLatestWeatherCode());
        presenter.loadCityWeathers();
    }

    private void openCityList(View ignored) {
        CityListActivity.start(getContext());
    }

    private void showMoreMenu(View ignored) {
        PureListMenuDialog pureListMenuDialog = new PureListMenuDialog(getContext());
        pureListMenuDialog.addItem(
                new ListMenuItem("分享天气", R.drawable.ic_menu_share, this::shareWeather));
        pureListMenuDialog.addItem(
                new ListMenuItem("动态背景预览", R.drawable.ic_menu_preview, this::showDynamicPreview));
        pureListMenuDialog.addItem(new ListMenuItem("设置", R.drawable.ic_menu_settings, this::openSettings));
        pureListMenuDialog.show();
    }

    private void shareWeather(Dialog dialog) {
        presenter.shareWeather();
        dialog.dismiss();
    }

    /**
     * Builds sixteen preview entries: a day (true) and a night (false) background for each of
     * eight weather types, each a new background instance. The menu dialog closes once the preview
     * dialog is shown.
     */
    private void showDynamicPreview(Dialog dialog) {
        List<ChoiceMenuItem<DynamicWeatherView.WeatherType>> itemList = new ArrayList<>();
        itemList.add(new ChoiceMenuItem<>("晴 (昼)", new SunnyBackground(getContext(), true)));
        itemList.add(new ChoiceMenuItem<>("晴 (夜)", new SunnyBackground(getContext(), false)));
        itemList.add(new ChoiceMenuItem<>("多云 (昼)", new CloudyBackground(getContext(), true)));
        itemList.add(new ChoiceMenuItem<>("多云 (夜)", new CloudyBackground(getContext(), false)));
        itemList.add(new ChoiceMenuItem<>("阴 (昼)", new OvercastBackground(getContext(), true)));
        itemList.add(new ChoiceMenuItem<>("阴 (夜)", new OvercastBackground(getContext(), false)));
        itemList.add(new ChoiceMenuItem<>("雾 (昼)", new FogBackground(getContext(), true)));
        itemList.add(new ChoiceMenuItem<>("雾 (夜)", new FogBackground(getContext(), false)));
        itemList.add(new ChoiceMenuItem<>("雨 (昼)", new RainBackground(getContext(), true)));
        itemList.add(new ChoiceMenuItem<>("雨 (夜)", new RainBackground(getContext(), false)));
        itemList.add(new ChoiceMenuItem<>("雨夹雪 (昼)", new SleetBackground(getContext(), true)));
        itemList.add(new ChoiceMenuItem<>("雨夹雪 (夜)", new SleetBackground(getContext(), false)));
        itemList.add(new ChoiceMenuItem<>("雪 (昼)", new SnowBackground(getContext(), true)));
        itemList.add(new ChoiceMenuItem<>("雪 (夜)", new SnowBackground(getContext(), false)));
        itemList.add(new ChoiceMenuItem<>("霾 (昼)", new HazeBackground(getContext(), true)));
        itemList.add(new ChoiceMenuItem<>("霾 (夜)", new HazeBackground(getContext(), false)));
        new PureSingleChoiceDialog<DynamicWeatherView.WeatherType>(getContext())
                .setTitle("预览")
                .setItems(itemList)
                .setOnItemSelectedListener(this::applyDynamicBackground)
                .setButtonText("恢复")
                .setOnButtonClickListener(this::restoreDynamicBackground)
                .show();
        dialog.dismiss();
    }

    private void applyDynamicBackground(
            Dialog dialog, ChoiceMenuItem<DynamicWeatherView.WeatherType> item) {
        ((DynamicBackground) item.getValue()).setSize(mDynamicWeatherView.getWidth(), mDynamicWeatherView.getHeight());
        mDynamicWeatherView.setType(item.getValue());
        getWindow().setNavigationBarColor(((DynamicBackground) item.getValue()).getNavigationBarColor());
        dialog.dismiss();
    }

    private void restoreDynamicBackground(Dialog dialog) {
        // Restore asks the presenter to show the latest weather again, which undoes any preview.
        presenter.showLatestWeather();
        dialog.dismiss();
    }

    private void openSettings(Dialog dialog) {
        SettingsActivity.start(getContext());
        dialog.dismiss();
    }

    /**
     * Fades pages by their distance from the centre: a position of -0.25 or 0.25 gives alpha 0.75,
     * and ±1 gives 0. Pages outside that range keep their alpha.
     */
    private static void applyPageTransform(View view, float position) {
        if (position >= -1 && position < 0) {
            view.setAlpha(1 - Math.abs(position));
        } else if (position >= 0 && position <= 1) {
            view.setAlpha(1 - position);
        }
    }

    @Override
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void setCurrentPage(int page, boolean smooth, boolean post) {
        LogUtils.d("setCurrentItem(): " + page);
        // Posting runs the change after work already queued on the pager, such as a pending
        // layout, instead of running it at once.
        if (post) {
            mViewPager.post(() -> mViewPager.setCurrentItem(page, smooth));
        } else {
            mViewPager.setCurrentItem(page, smooth);
        }
    }

    @Override
    public void shareWeatherImage(CityWeather cityWeather) {
        // Renders a share card off screen. The layout is inflated without a parent, filled from
        // the realtime weather and the first forecast, added to the card and handed to ShareUtils
        // as weather.png.
        CardView cardView = ShareViewFactory.createShareCard(this);
        LinearLayout contentLayout = ShareViewFactory.getContentLayout(cardView);

        Weather weather = cityWeather.weather;
        View weatherView = LayoutInflater.from(this).inflate(R.layout.layout_share_weather, null);
        ImageView backgroundImageView = weatherView.findViewById(R.id.iv_weather_background);
        backgroundImageView.setImageResource(
                WeatherHelper.getDynamicBackground(getContext(), weather.realtime.weatherCode).getBackgroundImageRes());

        TextView cityTextView = weatherView.findViewById(R.id.tv_city_name);
        cityTextView.setText(cityWeather.getShowName(false));

        TextView tempTextView = weatherView.findViewById(R.id.tv_temp);
        tempTextView.setText(weather.realtime.temp + "°");

        AqiLevel aqiLevel = WeatherHelper.getAqiLevel(weather.realtime.aqi);
        TextView aqiTextView = weatherView.findViewById(R.id.tv_aqi);
        aqiTextView.setText("空气" + getString(aqiLevel.getQualityRes()));

        // Needs at least one forecast, since get(0) on an empty list throws.
        Forecast forecast = weather.forecasts.get(0);
        Date date = DateUtils.parse(forecast.date, DateUtils.PATTERN_DATE);
        TextView dateTextView = weatherView.findViewById(R.id.tv_date);
        dateTextView.setText(
                DateUtils.format(date, DateUtils.PATTERN_DISPLAY_DATE) + "  " + DateUtils.getDayName(date));

        TextView weatherTextView = weatherView.findViewById(R.id.tv_weather);
        weatherTextView.setText(
                weather.realtime.weather + "  " + forecast.tempMin + "°/" + forecast.tempMax + "°");

        contentLayout.addView(weatherView);
        ShareUtils.shareViewAsImage(this, cardView, "pure_image", "weather.png", "com.example.pureweather.fileProvider");
    }

    @Override
    public void showCityTitle(CityWeather cityWeather) {
        mTopBar.setTitleText(cityWeather.getShowName());
        // Zero clears the start icon, so only located cities show the locate mark.
        mTopBar.setTitleStartIcon(cityWeather.locate ? R.drawable.ic_bar_locate_city : 0);
    }

    @Override
    public void onCityCountChanged(int count) {
        if (!pageListenerAttached) {
            mViewPager.registerOnPageChangeCallback(
                    new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            LogUtils.d("onPageSelected: " + position);
                            // Swipes, and setCurrentPage calls that change the page, are all
                            // passed to the presenter as the chosen city.
                            MainActivity.this.presenter.onCityClicked(position);
                        }
                    });
            pageListenerAttached = true;
        }
        // The adapter is refreshed on every call, so the pager matches the presenter's list before
        // the indicator is updated.
        pagerAdapter.notifyDataSetChanged();
        // The indicator appears only with two or more cities. A count of 3 attaches it once and
        // sets its count to 3, while 1 or 0 detaches it and hides it as INVISIBLE, so it keeps its
        // space.
        if (count > 1) {
            if (!mIndicatorView.isAttached()) {
                mIndicatorView.attachTo(mViewPager, true);
                mIndicatorView.setVisibility(View.VISIBLE);
            }
            mIndicatorView.setCount(count);
        } else {
            mIndicatorView.detachFrom(mViewPager);
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showWeatherBackground(String weatherType) {
        DynamicBackground dynamicBackground = WeatherHelper.getDynamicBackground(this, weatherType);
        // The background is sized to the weather view before it is set, and the navigation bar
        // takes the background's colour. The code is then passed to the presenter through both
        // setLatestWeatherCode and saveLatestWeatherCode.
        dynamicBackground.setSize(mDynamicWeatherView.getWidth(), mDynamicWeatherView.getHeight());
        getWindow().setNavigationBarColor(dynamicBackground.getNavigationBarColor());
        mDynamicWeatherView.setType(dynamicBackground);
        presenter.setLatestWeatherCode(weatherType);
        presenter.saveLatestWeatherCode(weatherType);
    }

    @Override
    public void updateWallpaperBackground() {
        // With the home wallpaper on, the saved image from the app's external pictures folder is
        // shown under a cover whose alpha is the stored opacity over 100, so 40 gives 0.4, and the
        // navigation bar is made translucent. Turning it off hides both views and clears that
        // flag.
        if (AppSettings.isHomeWallpaperEnabled()) {
            File file =
                    new File(
                            getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            "home_wallpaper.png");
            mBackgroundIv.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            mBackgroundIv.setVisibility(View.VISIBLE);
            mBackgroundCoverView.setVisibility(View.VISIBLE);
            int opacity = AppSettings.getHomeWallpaperCoverOpacity();
            mBackgroundCoverView.setAlpha(opacity / 100.f);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            mBackgroundIv.setVisibility(View.GONE);
            mBackgroundCoverView.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void showUpdateDialog(LatestVersionInfo info) {
        // Not cancelable, so it closes only through the positive button, which opens the download
        // link in the browser.
        new PureAlertDialog(getContext())
                .cancelable(false)
                .title("发现新版本: " + info.versionName)
                .message(info.changelog)
                .positiveText("立即升级")
                .onPositiveClick(dialog -> downloadUpdate(info, dialog))
                .show();
    }

    private void downloadUpdate(LatestVersionInfo info, Dialog dialog) {
        dialog.dismiss();
        BrowserUtils.open(getContext(), info.downloadUrl);
    }

    @Override
    public void refreshWeather() {
        presenter.refreshCurrentCity();
    }

    @Override
    public void refreshCity(CityWeather cityWeather) {
        // FragmentStateAdapter tags each page "f" + its item id, the cityId hash.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + cityWeather.cityId.hashCode());
        // Does nothing when no fragment exists yet for that city, for example a page the adapter
        // has not created.
        if (fragment instanceof WeatherFragment) {
            ((WeatherFragment) fragment).refresh();
        }
    }

    @Override
    public void showLaunchPrompt() {
        new PureAlertDialog(getContext())
                .title("提示")
                .message("觉得广告打扰？可以前往去除广告。")
                .positiveText("去除广告")
                .onPositiveClick(dialog -> {
                    dialog.dismiss();
                    ActivationActivity.start(getContext());
                })
                .show();
    }

    @Override
    public void showNotice() {
        new PureAlertDialog(getContext())
                .title("公告")
                .message("天气数据仅供参考，请以当地气象部门发布的信息为准。")
                .positiveText("我知道了")
                .negativeText(null)
                .onPositiveClick(dialog -> {
                    // The notice is marked as shown only when the user confirms; closing it any
                    // other way leaves it unset.
                    AppSettings.setNoticeShown(true);
                    dialog.dismiss();
                })
                .show();
    }

    private void navigateToCityList() {
        CityListActivity.start(getContext());
    }

    @Override
    public void openCityListAfterDelay() {
        // Opens the city list 350 ms later through the decor view's queue instead of at once.
        getWindow().getDecorView().postDelayed(this::navigateToCityList, 350);
    }

    @Override
    public void requestLocation(boolean requestPermissionNecessary) {
        // Nothing happens while the presenter reports locating as disabled. With
        // requestPermissionNecessary true, locating starts only if fine location is already
        // granted; with false, it starts without checking.
        if (!presenter.isLocateEnabled()) {
            return;
        }
        if (requestPermissionNecessary) {
            RxPermissions permission = new RxPermissions(this);
            if (permission.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                startLocating();
            }
        } else {
            startLocating();
        }
    }

    private void startLocating() {
        // A new client is made for each request, and the listener keeps a reference to it so it
        // can be stopped.
        LocationClient locationClient = new ALocationClientImpl(this, this);
        locationClient.registerLocationListener(
                location -> onLocationReceived(locationClient, location));
        locationClient.start();
    }

    private void onLocationReceived(LocationClient locationClient, Location location) {
        // Stops after the first fix so one request gives one location, then posts the update to
        // the UI thread's queue before passing it to the presenter.
        locationClient.stop();
        getWindow().getDecorView().post(() -> updateLocation(location));
    }

    private void updateLocation(Location location) {
        presenter.locate(location);
    }

    /**
     * Set once and never cleared in this class, so the ad is scheduled at most once per activity
     * instance and shown 100 ms later.
     */
    boolean adScheduled = false;

    public void scheduleAdDisplay() {
        if (adScheduled) {
            return;
        }
        adScheduled = true;
        getWindow().getDecorView().postDelayed(this::showAd, 100);
    }

    private void showAd() {
        AdHelper.show(this);
    }

    @Override
    public void onReady() {
    }
}
