/*
 * Every keystroke clears the result list and, for a non-blank keyword, asks the weather API for
 * matching cities. Answers are shown only if the box still holds that keyword. Tapping a row first
 * fetches that city's weather, then builds a CityWeather from both, stores it as the only selected
 * city, posts CityAddedEvent and closes. The cities list backs the adapter and is only ever
 * changed in place.
 */
package dorvidor.app.pureweather.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.imhanjie.app.network.model.BaseResponse;
import com.imhanjie.app.network.observer.BaseObserver;
import com.imhanjie.app.network.rx.RxSchedulers;
import com.imhanjie.widget.recyclerview.adapter.common.CommonAdapter;
import com.imhanjie.widget.recyclerview.adapter.common.ViewHolder;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityDaoProvider;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.CityAddedEvent;
import dorvidor.app.pureweather.module.BaseActivity;
import dorvidor.app.pureweather.support.AppSettings;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** Searches the server's cities and adds the chosen one. */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_keyword)
    EditText mKeywordEt;

    @BindView(R.id.rv_cities)
    RecyclerView mCitiesRv;

    /**
     * Backing list handed to the adapter in onCreate. showCities clears and refills this same
     * instance, so the adapter and the click positions always see the same rows.
     */
    private final List<City> cities = new ArrayList<>();

    private CommonAdapter<City> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mCitiesRv must already be bound when this runs, since it is used right after
        // super.onCreate.
        adapter = new CommonAdapter<City>(getContext(), R.layout.item_search_city, cities) {
            @Override
            public void convert(ViewHolder holder, City city) {
                holder.setText(R.id.tv_name, city.name + "，" + city.city + "，" + city.province);
            }
        };
        // The click position indexes cities directly, which holds because the adapter renders
        // exactly that list.
        adapter.setOnItemClickListener((holder, position) -> addCity(cities.get(position)));
        mCitiesRv.setLayoutManager(new LinearLayoutManager(this));
        mCitiesRv.setAdapter(adapter);
    }

    /** Lists the server's cities matching the keyword; an empty box lists nothing. */
    @OnTextChanged(R.id.et_keyword)
    public void onKeywordChanged(CharSequence text) {
        // Trimming makes a whitespace-only box count as empty.
        String keyword = text.toString().trim();
        // Old results go at once, before any request, so both a blank box and a pending search
        // show an empty list.
        showCities(new ArrayList<>());
        if (keyword.isEmpty()) {
            return;
        }
        // Each change starts its own request and none is cancelled; stale answers are filtered in
        // onSuccess instead.
        ServiceFactory.getWeatherApi().searchCity(keyword)
                .compose(RxSchedulers.applyObservable())
                .subscribe(new BaseObserver<BaseResponse<List<City>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<List<City>> response) {
                        // An answer to an older keyword is dropped.
                        if (keyword.equals(mKeywordEt.getText().toString().trim())) {
                            // response.data must not be null, since showCities passes it to
                            // addAll.
                            showCities(response.data);
                        }
                    }
                });
    }

    private void showCities(List<City> list) {
        cities.clear();
        cities.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void addCity(City city) {
        // The city is saved only after its weather arrives, so the stored row always carries
        // weather data.
        ServiceFactory.getWeatherApi().getWeather(city.areaId, "search")
                .compose(RxSchedulers.applyObservable())
                .subscribe(new BaseObserver<BaseResponse<Weather>>(this, this) {
                    @Override
                    public void onSuccess(BaseResponse<Weather> response) {
                        saveCity(city, response.data);
                    }
                });
    }

    /** Stores the city as the selected one, clearing the old selection first in one transaction. */
    private void saveCity(City city, Weather weather) {
        // getCitySortIndex advances a stored counter on every call, so each added city gets a
        // higher index than all earlier ones.
        CityWeather cityWeather = CityWeather.newInstance(city.areaId, AppSettings.getCitySortIndex());
        cityWeather.createTime = System.currentTimeMillis();
        cityWeather.name = city.name;
        cityWeather.pinyin = city.pinyin;
        cityWeather.city = city.city;
        cityWeather.province = city.province;
        cityWeather.lat = city.position.lat;
        cityWeather.lng = city.position.lng;
        cityWeather.selected = true;
        cityWeather.weather = weather;
        CityWeatherDao cityDao = CityDaoProvider.get();
        // fromRunnable defers the work until subscription. Inside the transaction, blockingAwait
        // makes both Completables finish before it commits, so clearing the old selection and
        // saving the new row succeed or fail together.
        Completable.fromRunnable(() -> AppDatabase.getInstance(App.context).runInTransaction(
                () -> cityDao.clearSelected().andThen(cityDao.save(cityWeather)).blockingAwait()))
                .compose(RxSchedulers.applyCompletable())
                .subscribe(() -> {
                    // Posted only after the commit, so listeners that reload the cities see the
                    // new selected row.
                    EventBus.getDefault().post(new CityAddedEvent());
                    finish();
                });
    }
}
