/*
 * Shows one city's weather, taken from a CityWeather passed in the fragment arguments. initData
 * creates the presenter, gives it that city, and then wires up every view, adapter and listener.
 * The presenter then drives the page through the View callbacks. showWeather fills each card from
 * the Weather model and refills the three list adapters by clearing and re-adding into the same
 * lists they were built on. Pull-to-refresh calls refreshWeather, and finishRefresh closes the
 * header. showWeather uses the adapters built in initViews, so those must exist before the
 * presenter first calls it.
 */
package dorvidor.app.pureweather.module.main;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.imhanjie.app.core.util.common.DateUtils;
import com.imhanjie.app.core.util.common.DensityUtils;
import com.imhanjie.widget.recyclerview.adapter.common.CommonAdapter;
import com.imhanjie.widget.recyclerview.adapter.common.ViewHolder;
import com.imhanjie.widget.recyclerview.decoration.CommonItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Alarm;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Hour;
import dorvidor.app.pureweather.model.Index;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.AlarmDetailsActivity;
import dorvidor.app.pureweather.module.ForecastWeatherItemViewBinder;
import dorvidor.app.pureweather.support.AdManager;
import dorvidor.app.pureweather.support.WeatherHelper;
import dorvidor.app.pureweather.support.ad.AdPosition;
import dorvidor.app.pureweather.support.model.AqiLevel;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;
import dorvidor.app.pureweather.widget.view.HalfCircleProgressView;
import dorvidor.app.pureweather.widget.view.HourWeatherView;
import dorvidor.app.pureweather.widget.view.RefreshHeaderView;
import dorvidor.app.pureweather.widget.view.SunView;
import dorvidor.app.pureweather.widget.view.TempCurveView;
import dorvidor.app.pureweather.widget.view.TempLineView;
import dorvidor.app.pureweather.widget.view.WindmillView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class WeatherFragment extends BaseFragment implements WeatherContract.View {

    @BindView(R.id.view_ad_widget_card)
    View mAdWidgetCardView;
    @BindView(R.id.ad_widget)
    AdWidgetView mAdWidget;

    @BindView(R.id.view_scroller)
    NestedScrollView mScrollView;
    @BindView(R.id.view_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_temp)
    TextView mTempTv;
    @BindView(R.id.tv_degree)
    TextView mDegreeTv;
    @BindView(R.id.tv_weather)
    TextView mWeatherTv;
    @BindView(R.id.tv_update_time)
    TextView mUpdateTimeTv;
    @BindView(R.id.view_alarm_flipper)
    ViewFlipper mAlarmFlipper;

    @BindView(R.id.view_day_weather)
    View mForecastView;
    @BindView(R.id.view_temp_curve)
    TempCurveView mTempCurveView;
    @BindView(R.id.view_temp_line)
    TempLineView mTempLineView;
    @BindView(R.id.rv_forecast)
    RecyclerView mForecastRv;

    @BindView(R.id.view_yesterday)
    View mYesterdayCardView;
    @BindView(R.id.tv_yesterday_date)
    TextView mYesterdayDateTv;
    @BindView(R.id.tv_yesterday_weather)
    TextView mYesterdayWeatherTv;
    @BindView(R.id.iv_yesterday_weather)
    ImageView mYesterdayWeatherIv;
    @BindView(R.id.tv_yesterday_temp)
    TextView mYesterdayTempTv;

    @BindView(R.id.view_forecast15d)
    View mForecast15dView;
    @BindView(R.id.rv_forecast15d)
    RecyclerView mForecast15dRv;

    @BindView(R.id.view_hour_weather)
    HourWeatherView mHourWeatherView;
    @BindView(R.id.ll_hour_aqi)
    LinearLayout mHourAqiView;
    @BindView(R.id.view_sun)
    SunView mSunView;
    @BindView(R.id.view_half_circle_progress)
    HalfCircleProgressView mAqiProgressView;
    @BindView(R.id.tv_aqi_tips)
    TextView mAqiTipsTv;
    @BindView(R.id.tv_aqi_quality)
    TextView mAqiQualityTv;
    @BindView(R.id.view_weather_windmill_big)
    WindmillView mWindmillBigView;
    @BindView(R.id.view_weather_windmill_small)
    WindmillView mWindmillSmallView;
    @BindView(R.id.tv_wind_direction)
    TextView mWindDirectionTv;
    @BindView(R.id.tv_wind_speed)
    TextView mWindSpeedTv;
    @BindView(R.id.tv_wind_force)
    TextView mWindForceTv;
    @BindView(R.id.tv_humidity)
    TextView mHumidityTv;
    @BindView(R.id.tv_visibility)
    TextView mVisibilityTv;

    @BindView(R.id.rv_index)
    RecyclerView mIndexRv;
    @BindView(R.id.tv_limit_car)
    TextView mLimitCarTv;

    @BindView(R.id.view_aqi)
    View mAqiView;

    /**
     * Created in initData. Every listener that forwards user actions goes through it.
     */
    private WeatherContract.Presenter mPresenter;

    /**
     * Backs the seven-column forecast grid. Its data is mItemsList, which showWeather refills in
     * place.
     */
    private MultiTypeAdapter mMultiTypeAdapter;
    private ForecastWeatherItemViewBinder mForecastWeatherItemViewBinder;
    /**
     * Handed to mMultiTypeAdapter by reference, so it must be cleared and refilled, never
     * reassigned, or the adapter keeps showing the old items.
     */
    private Items mItemsList = new Items();
    private CommonAdapter<Forecast> mForecast15dAdapter; // 十五天天气列表
    private CommonAdapter<Index> mIndexAdapter;
    /**
     * Both lists are handed to their CommonAdapters when those are built, so the same in-place
     * refill rule applies to them as to mItemsList.
     */
    private List<Index> mIndexList = new ArrayList<>();
    private List<Forecast> mForecast15dList = new ArrayList<>();

    @Override
    public void initData() {
        // newInstance always sets arguments, so a fragment created any other way fails here.
        if (getArguments() == null) {
            throw new IllegalArgumentException("weather fragment getArguments() is null!");
        }
        mPresenter = new WeatherPresenterImpl(this, getViewLifecycleOwner());
        // The key must match the one used in newInstance. requireNonNull throws if the city is
        // absent.
        mPresenter.setCityWeather((CityWeather) Objects.requireNonNull(getArguments().getSerializable("dorvidor.app.pureweather.city_weather")));
        // Runs after mPresenter is assigned, because the refresh and click listeners set up there
        // call into it.
        initViews();
    }

    private void initViews() {
        // The ad card is kept only when ads are enabled for FEED1. Loading is posted to run later
        // on the UI thread instead of during setup, and an event from the widget hides the whole
        // card.
        if (AdManager.isEnabled(AdPosition.FEED1)) { // 展示广告
            mAdWidget.post(this::loadAd);
            mAdWidget.setOnEventListener(this::hideAdCard);
        } else { // 不展示广告
            mAdWidgetCardView.setVisibility(View.GONE);
        }

        // Only pull-down refresh is used. The load-more callback below is left empty.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setRefreshHeader(new RefreshHeaderView(getContext()));
        // OnMultiListener requires every callback. Only onRefresh and onStateChanged act; the rest
        // are empty.
        mRefreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header stays open until the presenter calls finishRefresh.
                mPresenter.refreshWeather("onRefresh");
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                // The rebound takes 1000 ms while refreshing and goes back to 300 ms once the
                // state returns to None. Other states keep whichever duration was last set.
                switch (newState) {
                    case Refreshing:
                        mRefreshLayout.setReboundDuration(1000);
                        break;
                    case None:
                        mRefreshLayout.setReboundDuration(300);
                        break;
                }
            }
        });

        // Seven columns, so up to seven forecast days fit on one row. More entries wrap onto
        // further rows.
        mForecastRv.setLayoutManager(new GridLayoutManager(getContext(), 7));
        mMultiTypeAdapter = new MultiTypeAdapter(mItemsList);
        mForecastWeatherItemViewBinder = new ForecastWeatherItemViewBinder(getContext());
        // Only Forecast is registered, so mItemsList must hold Forecast objects only.
        mMultiTypeAdapter.register(Forecast.class, mForecastWeatherItemViewBinder);
        // Tapping any day flips the unit between week type and the other form, whichever is
        // current.
        mForecastWeatherItemViewBinder.setOnItemClickListener(this::onForecastItemClick);
        mForecastRv.setAdapter(mMultiTypeAdapter);

        mForecast15dRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Same divider decoration as the index list below, but with 20dp instead of 67dp as the
        // fourth argument.
        mForecast15dRv.addItemDecoration(
                new CommonItemDecoration(getContext(),
                        ContextCompat.getColor(getContext(), R.color.home_index_divider_color),
                        2,
                        (int) DensityUtils.dp2px(20.0F),
                        0)
        );
        mForecast15dAdapter = new CommonAdapter<Forecast>(getContext(), R.layout.item_forecast15d, mForecast15dList) {
            @Override
            public void convert(ViewHolder holder, Forecast forecast) {
                // forecast.date must be in PATTERN_DATE form. The row shows weekday, month-day,
                // icon and "min°/max°", so tempMin 3 and tempMax 12 give "3°/12°".
                Date date = DateUtils.parse(forecast.date, DateUtils.PATTERN_DATE);
                holder.setText(R.id.tv_week, DateUtils.getWeek(date));
                holder.setText(R.id.tv_date, DateUtils.format(date, DateUtils.PATTERN_MONTH_DAY));
                holder.setImageResource(R.id.iv_weather, WeatherHelper.getWeatherIconRes(forecast.weatherCode));
                holder.setText(R.id.tv_temp, String.format("%d°/%d°", forecast.tempMin, forecast.tempMax));
            }
        };
        mForecast15dRv.setAdapter(mForecast15dAdapter);

        mIndexRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mIndexRv.addItemDecoration(
                new CommonItemDecoration(getContext(),
                        ContextCompat.getColor(getContext(), R.color.home_index_divider_color),
                        2,
                        (int) DensityUtils.dp2px(67.0F),
                        0)
        );
        mIndexAdapter = new CommonAdapter<Index>(getContext(), R.layout.item_index, mIndexList) {
            @Override
            public void convert(ViewHolder holder, Index index) {
                holder.setText(R.id.tv_name, index.type);
                holder.setText(R.id.tv_value, index.value);
                holder.setText(R.id.tv_desc, index.body);
                // The icon is chosen by row position, not by index.type. Rows 0 to 5 get fixed
                // icons; rows from position 6 on get no image set here.
                switch (holder.getAdapterPosition()) {
                    case 0: {
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_sun);
                        break;
                    }
                    case 1: {
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_sports);
                        break;
                    }
                    case 2: {
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_blood);
                        break;
                    }
                    case 3: {
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_dress);
                        break;
                    }
                    case 4: {
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_car);
                        break;
                    }
                    case 5: {
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_air);
                        break;
                    }
                }
            }
        };
        mIndexRv.setAdapter(mIndexAdapter);

        // Posted so the scroll view and forecast card are measured before their heights are read.
        mScrollView.post(this::adjustForecastTopMargin);

        // 天气栏背景透明度随滚动渐变
        mForecastView.getBackground().setAlpha(0);
        // The background starts fully transparent; onScrollChanged raises its alpha as the page
        // scrolls.
        mScrollView.setOnScrollChangeListener(this::onScrollChanged);

        mAlarmFlipper.setOnClickListener(this::onAlarmClick);
    }

    private void loadAd() {
        mAdWidget.load(this, "AD_SLOT_ID_PLACEHOLDER");
    }

    private void hideAdCard() {
        mAdWidgetCardView.setVisibility(View.GONE);
    }

    /**
     * The holder, item and position are ignored. Any tap flips the binder's current week type.
     */
    private void onForecastItemClick(ForecastWeatherItemViewBinder.ViewHolder holder, Forecast forecast, int position) {
        refreshForecastUnit(!mForecastWeatherItemViewBinder.isWeekType());
    }

    /**
     * 初始化界面时调整天气栏的位置，让它刚好底部对齐屏幕底部
     */
    private void adjustForecastTopMargin() {
        // Starting from a top margin of 0, a scroll view 1920 px high and a card bottom at 1200 px
        // give a 720 px margin. That pushes the card's bottom edge to the bottom of the viewport.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mForecastView.getLayoutParams();
        layoutParams.topMargin = mScrollView.getHeight() - mForecastView.getBottom();
        mForecastView.setLayoutParams(layoutParams);
        // The scroll view is shown only after the margin is set, so the card never appears in its
        // first position.
        mScrollView.setVisibility(View.VISIBLE);
    }

    private void onScrollChanged(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Float division, capped at 1. With the card's top at 720 and scrollY 360, rate is 0.5,
        // alpha is 127 and each side margin becomes dp2px(8). From scrollY 720 onward the
        // background is opaque and the margins stay at 16dp.
        float rate = Math.min(1.0f, (float) scrollY / mForecastView.getTop());
        mForecastView.getBackground().setAlpha((int) (rate * 255));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mForecastView.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = (int) DensityUtils.dp2px(16 * rate);
        mForecastView.setLayoutParams(layoutParams);
    }

    /**
     * The presenter decides between opening alarm details and scrolling to the AQI card.
     */
    private void onAlarmClick(View view) {
        mPresenter.checkAlarms();
    }

    /**
     * Stores the city under the same key that initData reads back.
     */
    public static Fragment newInstance(CityWeather cityWeather) {
        Fragment fragment = new WeatherFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dorvidor.app.pureweather.city_weather", cityWeather);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_weather;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showWeather(CityWeather cityWeather) {
        // Ad display is scheduled only when the host is MainActivity.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).scheduleAdDisplay();
        }
        Weather weather = cityWeather.weather;
        mDegreeTv.setVisibility(View.VISIBLE);
        mTempTv.setText(String.valueOf(weather.realtime.temp));
        mWeatherTv.setText(weather.realtime.weather);
        // The "更新" suffix is appended to the formatted update time.
        mUpdateTimeTv.setText(DateUtils.formatTime(new Date(weather.updateTimeStamp)) + "更新");
        // The yesterday card is hidden when there is no yesterday entry.
        if (weather.yesterday != null) {
            try {
                // Expects year-month-day separated by "-", and joins the second and third parts as
                // "MM/DD". Any exception, such as fewer than three parts, falls back to the raw
                // date string.
                String[] arr = weather.yesterday.date.split("-");
                mYesterdayDateTv.setText(arr[1] + "/" + arr[2]);
            } catch (Exception e) {
                mYesterdayDateTv.setText(weather.yesterday.date);
            }
            mYesterdayWeatherTv.setText(weather.yesterday.weather);
            mYesterdayWeatherIv.setImageResource(WeatherHelper.getWeatherIconRes(weather.yesterday.weatherCode));
            mYesterdayTempTv.setText(String.format("%d°/%d°", weather.yesterday.tempMin, weather.yesterday.tempMax));
            mYesterdayCardView.setVisibility(View.VISIBLE);
        } else {
            mYesterdayCardView.setVisibility(View.GONE);
        }
        // Both charts get the same list. switchTempChart decides which one is visible.
        mTempCurveView.setForecastDataList(weather.forecasts);
        mTempCurveView.refresh();
        mTempLineView.setForecastDataList(weather.forecasts);
        mTempLineView.refresh();
        mItemsList.clear();
        mItemsList.addAll(weather.forecasts);
        mMultiTypeAdapter.notifyDataSetChanged();
        mForecast15dList.clear();
        mForecast15dList.addAll(weather.forecasts15d);
        mForecast15dAdapter.notifyDataSetChanged();
        // The 15-day card is hidden when the list is empty.
        if (!mForecast15dList.isEmpty()) {
            mForecast15dView.setVisibility(View.VISIBLE);
        } else {
            mForecast15dView.setVisibility(View.GONE);
        }

        mHourWeatherView.setHourDataList(weather.hours);
        mHourWeatherView.refresh();
        // Old rows are removed first so repeated showWeather calls do not stack hour AQI views.
        // One row is inflated per hour, in the same order as the hour chart.
        mHourAqiView.removeAllViews();
        for (Hour hour : weather.hours) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_hour_aqi, mHourAqiView, false);
            TextView aqiTv = view.findViewById(R.id.tv_aqi);
            AqiLevel aqiLevel = WeatherHelper.getAqiLevel(hour.aqi);
            // A GOOD level hides the label. Other levels show the short name on a background
            // tinted with the level colour. mutate() keeps the tint from reaching other views that
            // share the drawable.
            if (aqiLevel == AqiLevel.GOOD) {
                aqiTv.setVisibility(View.GONE);
            } else {
                aqiTv.setText(aqiLevel.getShortName());
                GradientDrawable drawable = (GradientDrawable) aqiTv.getBackground().mutate();
                drawable.setColor(getColor(aqiLevel.getColorRes()));
            }
            mHourAqiView.addView(view);
        }

        mSunView.setSunTime(weather.sunrise, weather.sunset);
        mSunView.refresh();
        // This level is used for the AQI card below and again for the air-quality line in the
        // alarm flipper.
        AqiLevel aqiLevel = WeatherHelper.getAqiLevel(weather.realtime.aqi);
        mAqiQualityTv.setText(aqiLevel.getQualityRes());
        mAqiTipsTv.setText(aqiLevel.getTips());
        // The gauge runs from 0 to 500, and the realtime AQI is plotted on that scale.
        mAqiProgressView.setMaxValue(500);
        mAqiProgressView.setValue(weather.realtime.aqi);
        mAqiProgressView.setFirstColor(ContextCompat.getColor(getContext(), aqiLevel.getColorRes()));
        mAqiProgressView.setSecondColor(ContextCompat.getColor(getContext(), aqiLevel.getSecondColorRes()));
        mAqiProgressView.refresh();

        // Both windmills turn at the same level, derived from the wind-force string.
        mWindmillBigView.setWindLevel(WeatherHelper.getWindLevel(weather.realtime.wf));
        mWindmillSmallView.setWindLevel(WeatherHelper.getWindLevel(weather.realtime.wf));
        mWindDirectionTv.setText(weather.realtime.wd);
        mWindSpeedTv.setText(weather.realtime.ws);
        mWindForceTv.setText(weather.realtime.wf);
        mHumidityTv.setText(weather.realtime.hum);
        mVisibilityTv.setText(weather.realtime.visibility);

        mIndexList.clear();
        mIndexList.addAll(weather.indexs);
        mIndexAdapter.notifyDataSetChanged();

        // Text starting with "不" is shown as it is; anything else gets the "限行" prefix. Empty text
        // makes the view INVISIBLE, so it keeps its space in the layout.
        if (!TextUtils.isEmpty(weather.realtime.limitNumber)) { // 尾号限行
            mLimitCarTv.setVisibility(View.VISIBLE);
            if (weather.realtime.limitNumber.startsWith("不")) {
                mLimitCarTv.setText(weather.realtime.limitNumber);
            } else {
                mLimitCarTv.setText("限行" + weather.realtime.limitNumber);
            }
        } else {
            mLimitCarTv.setVisibility(View.INVISIBLE);
        }

        // The flipper is shown when there is at least one alarm or the AQI is positive. It is
        // rebuilt from scratch each time: one line per alarm, reading type + level + "预警", then
        // one air-quality line.
        if (!weather.alarms.isEmpty() || weather.realtime.aqi > 0) {
            mAlarmFlipper.setVisibility(View.VISIBLE);
            mAlarmFlipper.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // 灾害预警
            for (Alarm alarm : weather.alarms) {
                TextView tv = (TextView) inflater.inflate(R.layout.flipper_text_alarm, mAlarmFlipper, false);
                tv.setText(alarm.type + alarm.level + "预警");
                mAlarmFlipper.addView(tv);
            }
            // 空气质量预警
            if (weather.realtime.aqi > 0) {
                TextView tv = (TextView) inflater.inflate(R.layout.flipper_text_alarm, mAlarmFlipper, false);
                tv.setText("空气" + getContext().getString(aqiLevel.getQualityRes()));
                mAlarmFlipper.addView(tv);
            }

            // Flipping starts only with two or more lines. A single line stays still.
            if (mAlarmFlipper.getChildCount() > 1) {
                mAlarmFlipper.startFlipping();
            } else {
                mAlarmFlipper.stopFlipping();
            }
        } else {
            mAlarmFlipper.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pulls the refresh header down, which asks for the city's weather.
     */
    public void refresh() {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void showAlarmDetails(String cityId) {
        AlarmDetailsActivity.start(getContext(), cityId);
    }

    @Override
    public void scrollToAqi() {
        mScrollView.smoothScrollTo(0, mAqiView.getTop());
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void switchTempChart(boolean usingTempCurve) {
        // Exactly one of the two charts is visible at a time. INVISIBLE keeps both in the layout.
        mTempCurveView.setVisibility(usingTempCurve ? View.VISIBLE : View.INVISIBLE);
        mTempLineView.setVisibility(usingTempCurve ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void refreshForecastUnit(boolean weekType) {
        // The binder is created in initViews. A call that arrives before that is ignored.
        if (mForecastWeatherItemViewBinder != null) {
            mForecastWeatherItemViewBinder.setWeekType(weekType);
            // Rebinds every forecast item so each picks up the new unit type.
            mMultiTypeAdapter.notifyItemRangeChanged(0, mItemsList.size());
        }
    }

    @Override
    public void toggleTimeWeather(Long index) {
        // Even ticks show the weather text and odd ticks show the update time, so the presenter's
        // counting ticks alternate the two. For example, 0 shows the weather and 1 shows the time.
        if (index % 2 == 0) {
            mUpdateTimeTv.setVisibility(View.INVISIBLE);
            mWeatherTv.setVisibility(View.VISIBLE);
        } else {
            mWeatherTv.setVisibility(View.INVISIBLE);
            mUpdateTimeTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_ad_close)
    public void onAdCloseClick() {
        // Hides the whole ad card, the same way an event from the widget does.
        mAdWidgetCardView.setVisibility(View.GONE);
    }

}
