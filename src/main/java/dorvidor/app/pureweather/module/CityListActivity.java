/*
 * Lists the saved cities as coloured cards and lets the user open, remove or alias them, and add
 * cities by search or by location. The activity is the passive view of a CityListContract
 * presenter. It forwards clicks, back presses and top-bar taps, and the presenter calls back the
 * view methods to refresh rows, toggle the right button, show toasts and dialogs, or finish. The
 * adapter is built on presenter.getCityList(), so the presenter owns the list and the view only
 * sends notify calls after it changes. A feed ad is shown only when AdManager enables that
 * position.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.imhanjie.app.core.util.common.DensityUtils;
import com.imhanjie.widget.PureTopBar;
import com.imhanjie.widget.dialog.PureAlertDialog;
import com.imhanjie.widget.dialog.PureInputDialog;
import com.imhanjie.widget.recyclerview.adapter.common.CommonAdapter;
import com.imhanjie.widget.recyclerview.adapter.common.ViewHolder;
import com.imhanjie.widget.recyclerview.decoration.SpaceItemDecoration;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.module.search.SearchActivity;
import dorvidor.app.pureweather.support.AdManager;
import dorvidor.app.pureweather.support.WeatherHelper;
import dorvidor.app.pureweather.support.ad.AdPosition;
import dorvidor.app.pureweather.support.locate.ALocationClientImpl;
import dorvidor.app.pureweather.support.locate.LocationClient;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;

/**
 * 城市列表
 */
public class CityListActivity extends BaseActivity implements CityListContract.View {

    @BindView(R.id.tb)
    PureTopBar mTopBar;

    @BindView(R.id.rv_cities)
    RecyclerView mCitiesRv;

    @BindView(R.id.v_ad_init)
    AdWidgetView mAdWidgetView;

    @BindView(R.id.v_ad)
    View mAdView;

    private CommonAdapter<CityWeather> adapter;

    private CityListContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before initViews because the adapter reads presenter.getCityList() and
        // isEditMode() from it.
        presenter = new CityListPresenterImpl(this);

        initViews();

        presenter.loadCities(true, true);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the presenter instead of closing the page. The page closes only when
        // finishAsBack runs the inherited back handling.
        presenter.onEditClick();
    }

    private void initViews() {
        if (AdManager.isEnabled(AdPosition.FEED2)) {
            // Posted, so loading runs after the view is attached. Any event from the ad view hides
            // the ad container again.
            mAdWidgetView.post(this::showAd);
            mAdWidgetView.setOnEventListener(this::hideAd);
        }

        // 关闭条目变化动画
        if (mCitiesRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) mCitiesRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mCitiesRv.setLayoutManager(new LinearLayoutManager(this));
        // Adds 16dp of spacing to each item. dp2px gives pixels and the cast truncates, so at
        // density 2.625 it gives 42px.
        mCitiesRv.addItemDecoration(new SpaceItemDecoration(
                (int) DensityUtils.dp2px(16f),
                (int) DensityUtils.dp2px(16f),
                (int) DensityUtils.dp2px(16f)));
        adapter = new CommonAdapter<CityWeather>(getContext(), R.layout.item_city, presenter.getCityList()) {
            @Override
            public void convert(ViewHolder holder, CityWeather city) {
                Weather weather = city.weather;
                holder.setText(R.id.tv_name, city.getShowName(false));
                // Passing 0 clears the left drawable so a recycled row does not keep the locate
                // icon.
                holder.setDrawableLeft(R.id.tv_name, city.locate ? R.drawable.ic_list_locate_city : 0);
                holder.setText(R.id.tv_weather, weather.realtime.temp + "°C");
                holder.setImageResource(R.id.iv_weather, WeatherHelper.getWeatherIconRes(weather.realtime.weatherCode));
                // Edit mode is read at bind time, so switching it needs every row rebound, which
                // notifyAllChanged does.
                holder.setVisibility(R.id.view_delete_cover, presenter.isEditMode() ? View.VISIBLE : View.INVISIBLE);
                holder.setVisibility(R.id.iv_delete, presenter.isEditMode() ? View.VISIBLE : View.INVISIBLE);
                // The located city gets no alias menu. The alias shows only for other cities whose
                // alias is non-empty, and INVISIBLE keeps its space in the layout.
                holder.setVisibility(R.id.iv_more, city.locate ? View.INVISIBLE : View.VISIBLE);
                holder.setText(R.id.tv_alias, city.alias);
                holder.setVisibility(R.id.tv_alias, !city.locate && !TextUtils.isEmpty(city.alias) ? View.VISIBLE : View.INVISIBLE);
                // mutate gives this row's background its own state, so setting its colour does not
                // spread to other rows that share the drawable. The background is assumed to be a
                // GradientDrawable.
                GradientDrawable bg = (GradientDrawable) holder.getView(R.id.view_root).getBackground().mutate();
                bg.setColor(WeatherHelper.getWeatherColors(getContext(), weather.realtime.weatherCode).getPrimaryColor());
                // The cover is visible only in edit mode, so taps reach this listener only while
                // editing.
                holder.getView(R.id.view_delete_cover).setOnClickListener(v -> {
                    if (!city.locate) {
                        // 点击弹出删除确认框
                        new PureAlertDialog(getContext())
                                .title("提示")
                                .message("确定要移除" + city.getShowName(false) + "吗？")
                                .positiveText("移除")
                                .onPositiveClick(dialog -> {
                                    // The position is read when the user confirms, not at bind
                                    // time, because earlier removals shift the rows.
                                    dialog.dismiss();
                                    // 确定删除
                                    presenter.removeCity(holder.getAdapterPosition());
                                })
                                .show();
                    } else {
                        // 定位城市不可直接删除
                        new PureAlertDialog(getContext())
                                .title("提示")
                                .message("若要删除定位城市，请前往设置关闭自动定位选项。")
                                .positiveText("我知道了")
                                .negativeText(null)
                                .onPositiveClick(Dialog::dismiss)
                                .show();
                    }
                });
                // 设置别名
                holder.getView(R.id.iv_more).setOnClickListener(v -> {
                    // The dialog is pre-filled with the current alias. Clearing passes an empty
                    // string, which the row treats as no alias through TextUtils.isEmpty.
                    new PureInputDialog(getContext())
                            .title("设置别名")
                            .text(city.alias)
                            .hint("例如老家、工作、TA 的城市...")
                            .negativeText("清除")
                            .onNegativeClick(dialog -> {
                                presenter.updateAlias(city, "");
                                dialog.dismiss();
                            })
                            .onPositiveClick((dialog, s) -> {
                                presenter.updateAlias(city, s);
                                dialog.dismiss();
                            })
                            .show();
                });
            }
        };
        // The click position is passed to the presenter, which indexes its own list with it.
        adapter.setOnItemClickListener(this::onItemClicked);
        mCitiesRv.setAdapter(adapter);
        mTopBar.setOnRightClickListener(this::onTopBarRightClicked);
    }

    private void showAd() {
        mAdWidgetView.load(this, "YOUR_AD_UNIT_ID");
        mAdView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_ad_close)
    public void onAdCloseClick() {
        mAdView.setVisibility(View.GONE);
    }

    private void hideAd() {
        mAdView.setVisibility(View.GONE);
    }

    private void onItemClicked(ViewHolder holder, int position) {
        presenter.onCityItemClick(position);
    }

    private void onTopBarRightClicked(View v) {
        presenter.toggleEditMode();
    }

    @OnClick(R.id.iv_add_city)
    public void onAddCity() {
        // 手动添加城市
        SearchActivity.start(getContext());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CityListActivity.class);
        context.startActivity(intent);
    }

    /**=start==========================  以下视图操作函数  ==========================*/
    @Override
    public void showRightButton() {
        mTopBar.setRightVisibility(View.VISIBLE);
    }

    @Override
    public void hideRightButton() {
        mTopBar.setRightVisibility(View.INVISIBLE);
    }

    @Override
    public void finishAsBack() {
        // Calls BaseActivity's back handling directly, which skips this class's override that
        // forwards to the presenter. The keyboard is hidden and the page closes.
        super.onBackPressed();
    }

    @Override
    public void notifyAllChanged() {
        // Rebinds every row with no change in structure, for example to show or hide the delete
        // covers. Change animations are off, so rows do not flash.
        adapter.notifyItemRangeChanged(0, presenter.getCityList().size());
    }

    @Override
    public void refreshList(boolean runAnimation) {
        // The layout animation is scheduled after the data refresh so it plays on the new rows.
        adapter.notifyDataSetChanged();
        if (runAnimation) {
            // 赋予列表数据变化的动画
            mCitiesRv.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // Rows from the removed position on are rebound because their positions shifted. For
        // example, removing index 1 of 4 items leaves 3, so the range rebound is position 1, count
        // 2.
        adapter.notifyItemRemoved(position);
        // 刷新被删除条目之后的条目
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
    }

    @Override
    public void showKeepOneCityToast() {
        Toast.makeText(this, "至少要保留一个城市哦~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAutoLocateDialog() {
        // 自动定位
        new PureAlertDialog(getContext())
                .title("提示")
                .message("自动获取你的位置并添加到城市列表。")
                .cancelable(false)
                .positiveText("定位添加").onPositiveClick(this::onAutoLocateClicked)
                .negativeText("手动添加").onNegativeClick(this::onManualAddClicked)
                .show();
    }

    /**=end=========================  以上视图操作函数  ==========================*/

    /**=start===========================  自动定位相关  ============================*/
    private void onAutoLocateClicked(Dialog dialog) {
        dialog.dismiss();
        // startLocating is passed as the callback the permission helper runs after its request.
        new LocationPermissionHelper(this, this, this::startLocating).request();
    }

    private void startLocating() {
        // A new client is made for each attempt. The listener stops it at the first fix before
        // handing the location to the presenter.
        LocationClient locationClient = new ALocationClientImpl(this, this);
        locationClient.registerLocationListener(location -> onLocated(locationClient, location));
        locationClient.start();
    }

    private void onLocated(LocationClient locationClient, Location location) {
        locationClient.stop();
        presenter.addCityByLocation(location);
    }
    /**=end===========================  自动定位相关  ============================*/

    private void onManualAddClicked(Dialog dialog) {
        // The dialog is not cancelable, so its two buttons are the only ways out. Both dismiss it.
        SearchActivity.start(getContext());
        dialog.dismiss();
    }

    @Override
    public void finishDelayed(long delay) {
        // Finishes after delay milliseconds through the decor view's message queue. The page stays
        // usable until then.
        getWindow().getDecorView().postDelayed(this::finish, delay);
    }
}
