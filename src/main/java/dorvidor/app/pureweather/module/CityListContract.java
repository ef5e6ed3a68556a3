/*
 * The view draws the stored cities and reports taps. The presenter owns the city list, edit mode
 * and storage, and calls back into the view to refresh rows, show prompts or close the page.
 */
package dorvidor.app.pureweather.module;

import com.imhanjie.app.core.view.LoadingView;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

/** Joins the city list screen and its presenter. */
public interface CityListContract {

    /** The city list screen. */
    interface View extends LoadingView {

        void hideRightButton();

        void showRightButton();

        /** Offers to locate or to add a city by hand, when there are no cities. */
        void showAutoLocateDialog();

        void refreshList(boolean runAnimation);

        /** Rebinds every row in place, after edit mode changed. */
        void notifyAllChanged();

        /** Leaves the page as the back key does. */
        void finishAsBack();

        void showKeepOneCityToast();

        void onItemRemoved(int position);

        void finish();

        /**
         * Closes the page after the given delay instead of at once.
         */
        void finishDelayed(long delay);
    }

    /** The city list logic. */
    interface Presenter {

        List<CityWeather> getCityList();

        /** Loads the stored cities; with sync false, their weather is updated too. */
        void loadCities(boolean animate, boolean sync);

        /**
         * Flips the state that isEditMode reports.
         */
        void toggleEditMode();

        /** The back key: leaves edit mode, or the page. */
        void onEditClick();

        boolean isEditMode();

        void removeCity(int pos);

        void onCityItemClick(int pos);

        /** Adds the city at this location as the selected one and closes the page. */
        void addCityByLocation(Location location);

        /**
         * Sets or changes the name shown for the city in place of its own name.
         */
        void updateAlias(CityWeather city, String alias);
    }
}
