/*
 * Shows one city's weather alarms in a list and can share them as a single image. createIntent
 * puts the city id in an Intent extra, and onCreate reads it back, binds the adapter to the page's
 * own alarms list and loads the city through the DAO. showAlarms replaces that list's contents on
 * the main thread. shareAlarms later renders the same list into a card. The card repeats the
 * list's type, body and background fields but prints the raw publish time instead of the friendly
 * form.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.imhanjie.app.core.util.common.ShareUtils;
import com.imhanjie.app.core.util.common.TimeUtils;
import com.imhanjie.app.network.request.RequestManager;
import com.imhanjie.app.network.rx.RxSchedulers;
import com.imhanjie.widget.PureTopBar;
import com.imhanjie.widget.recyclerview.adapter.common.CommonAdapter;
import com.imhanjie.widget.recyclerview.adapter.common.ViewHolder;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Alarm;
import dorvidor.app.pureweather.support.ShareViewFactory;
import dorvidor.app.pureweather.support.WeatherHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气预警详情
 */
public class AlarmDetailsActivity extends BaseActivity {

    @BindView(R.id.tb)
    PureTopBar mTopBar;

    @BindView(R.id.rv_alarm)
    RecyclerView mAlarmRv;

    private CommonAdapter<Alarm> adapter;
    /**
     * Handed to the adapter by reference, so it is changed in place with clear and addAll.
     * Reassigning it would leave the adapter showing the old list.
     */
    private List<Alarm> alarms = new ArrayList<>();
    private CityWeatherDao cityWeatherDao;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_details;
    }

    @Override
    protected boolean isGrayWindow() {
        return false;
    }

    public static void start(Context context, String cityId) {
        context.startActivity(createIntent(context, cityId));
    }

    public static Intent createIntent(Context context, String cityId) {
        Intent intent = new Intent(context, AlarmDetailsActivity.class);
        // onCreate reads the extra back with this same key, so the two strings must stay
        // identical.
        intent.putExtra("example.app.pureweather.city_id", cityId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before loadAlarms runs, since that method calls it.
        cityWeatherDao = CityDaoProvider.get();

        mAlarmRv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonAdapter<Alarm>(getContext(), R.layout.item_alarm, alarms) {
            @Override
            public void convert(ViewHolder holder, Alarm alarm) {
                // Type and level are joined without a separator. For example, type 暴雨 and level 蓝色
                // read 暴雨蓝色预警.
                holder.setText(R.id.tv_type, alarm.type + alarm.level + "预警");
                holder.setText(R.id.tv_content, alarm.body);
                // publicTime is parsed with DATE_TIME_PATTERN and shown in TimeUtils' friendly
                // form, followed by 发布. It has to match that pattern to parse.
                holder.setText(R.id.tv_time, TimeUtils.formatFriendly(TimeUtils.parse(alarm.publicTime, TimeUtils.DATE_TIME_PATTERN)) + "发布");
                holder.setBackgroundResource(R.id.clRoot, WeatherHelper.getAlarmBackground(alarm.level));
            }
        };
        mAlarmRv.setAdapter(adapter);

        mTopBar.setOnRightClickListener(this::onShareClicked);

        // Uses the key written by createIntent. It is null when the page was started without the
        // extra.
        String cityId = getIntent().getStringExtra("example.app.pureweather.city_id");
        loadAlarms(cityId);
    }

    private void onShareClicked(View v) {
        shareAlarms();
    }

    private void loadAlarms(String cityId) {
        // A load error is ignored, so the page keeps an empty list and the default title. The
        // subscription is one of the page's requests, so it stops when the page is destroyed.
        RequestManager.getInstance().add(this, cityWeatherDao.loadCity(cityId)
                .compose(RxSchedulers.applyMainSchedulers())
                .subscribe(this::showAlarms,
                        e -> onLoadError(e)));
    }

    /**
     * Runs on the main thread because loadAlarms applies applyMainSchedulers. The old alarms are
     * cleared before the city's alarms are copied in, and then every row is redrawn.
     */
    private void showAlarms(CityWeather city) throws Exception {
        mTopBar.setTitleText(city.getShowName(false) + "天气预警");
        alarms.clear();
        alarms.addAll(city.weather.alarms);
        adapter.notifyDataSetChanged();
    }

    private static void onLoadError(Throwable e) throws Exception {

    }

    /**=start====================================  分享  =========================================*/

    private void shareAlarms() {
        // There is nothing to share before the load finishes or when the city has no alarms.
        if (alarms.isEmpty()) {
            return;
        }

        // The factory supplies the card and its content layout. The loop below adds one inflated
        // row per alarm, in list order.
        CardView view = ShareViewFactory.createShareCard(this);
        LinearLayout clItems = ShareViewFactory.getContentLayout(view);

        // 添加预警条目
        for (Alarm alarm : alarms) {
            // Inflated without a parent. addView below attaches it to the card's content layout.
            View alarmView = LayoutInflater.from(this).inflate(R.layout.layout_share_alarm, null);
            ((TextView) alarmView.findViewById(R.id.tv_type)).setText(alarm.type + alarm.level + "预警");
            ((TextView) alarmView.findViewById(R.id.tv_content)).setText(alarm.body);
            ((TextView) alarmView.findViewById(R.id.tv_time)).setText(alarm.publicTime + " 发布");
            alarmView.findViewById(R.id.clRoot).setBackgroundResource(WeatherHelper.getAlarmBackground(alarm.level));
            clItems.addView(alarmView);
        }

        // Renders the filled card as alarm.png under pure_image and shares it through this
        // FileProvider authority. The authority must match the one the app declares for its
        // FileProvider.
        ShareUtils.shareViewAsImage(this, view, "pure_image", "alarm.png",
                "example.app.pureweather.fileProvider");
    }

    /**=end======================================  分享  =========================================*/
}
