/*
 * MultiType binder for the forecast row. Each Forecast becomes one column whose top label is
 * either the week day name or the month-day date. A flag chooses between them; it is read from
 * settings when the binder is made and can be changed later. Clicks go to a listener the owner
 * sets.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.imhanjie.app.core.util.common.DateUtils;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherHelper;

import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

/** One column of the forecast grid: the week day or the date, by the week type, with icon and weather. */
public class ForecastWeatherItemViewBinder extends ItemViewBinder<Forecast, ForecastWeatherItemViewBinder.ViewHolder> {

    /** Hears a click on a column. */
    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, Forecast forecast, int position);
    }

    private OnItemClickListener onItemClickListener;
    /** Starts from the stored setting, where 1 means week type. */
    private boolean weekType = AppSettings.getForecastWeekType().getValue() == 1;

    /**
     * The context is not used.
     */
    public ForecastWeatherItemViewBinder(Context context) {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only columns bound after this call use the new value, so the adapter must rebind the shown
     * rows for the change to appear.
     */
    public void setWeekType(boolean weekType) {
        this.weekType = weekType;
    }

    public boolean isWeekType() {
        return weekType;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_forecast, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Forecast forecast) {
        // forecast.date is parsed with DateUtils.PATTERN_DATE, so it must be written in that
        // pattern.
        Date date = DateUtils.parse(forecast.date, DateUtils.PATTERN_DATE);
        // With weekType true a date shows as its day name; with weekType false it shows as month
        // and day in DateUtils.PATTERN_MONTH_DAY.
        holder.mDayTv.setText(weekType ? DateUtils.getDayName(date) : DateUtils.format(date, DateUtils.PATTERN_MONTH_DAY));
        holder.mWeatherIv.setImageResource(WeatherHelper.getWeatherIconRes(forecast.weatherCode));
        holder.mWeatherTv.setText(forecast.weather);
        // The position is looked up at click time, so it stays right even if rows moved after
        // binding.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder, forecast, getPosition(holder)));
    }

    /** Views of one column. */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mDayTv;
        ImageView mWeatherIv;
        TextView mWeatherTv;

        ViewHolder(View itemView) {
            super(itemView);
            mDayTv = itemView.findViewById(R.id.tv_day);
            mWeatherIv = itemView.findViewById(R.id.iv_weather);
            mWeatherTv = itemView.findViewById(R.id.tv_weather);
        }
    }
}
