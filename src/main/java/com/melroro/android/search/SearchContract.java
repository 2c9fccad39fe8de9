/*
 * Declares the contracts for the search feature: a fragment-bound View and Callback that both
 * receive lists of SearchItem, a Presenter that runs a typed text search and exposes filtered
 * cuisines, and an abstract Data layer built on BaseData. Data returns its two network searches as
 * Observables, so callers choose when they run and on which scheduler, and it narrows a cuisine
 * list to the entries that stored data supports.
 */
package com.melroro.android.search;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.models.SearchItem;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class SearchContract {

    public SearchContract() {}

    public interface View extends ViewLayer<FragmentEvent> {

        void onResults(List<SearchItem> data);

    }

    /**
     * Carries the same result hook as View, plus a way to report its type and to be told of a
     * reset.
     */
    public interface Callback extends ViewLayer<FragmentEvent> {

        void onResults(List<SearchItem> data);

        int getType();

        void onReset();

    }

    public interface Presenter extends BasePresenter {

        void search(int type, String query);

        List<String> getFilteredCuisines();
    }

    /**
     * Subclasses get the context, HTTP client and base URL straight from BaseData through this
     * constructor.
     */
    public static abstract class Data extends BaseData {
        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }

        /**
         * Both search methods take the same query, coordinates, distance and fetchProfiles int,
         * and differ only in the response type their Observable emits.
         */
        public abstract Observable<SearchData.Messages.Response> searchNearbyMessages(String query, double latitude,
                                                                                     double longitude, double distance,
                                                                                     int fetchProfiles);

        public abstract Observable<SearchData.Restaurants.Response> searchRestaurants(String query, double latitude,
                                                                                      double longitude, double distance,
                                                                                      int fetchProfiles);

        /**
         * Returns a subset of the given names rather than changing the list passed in.
         */
        public abstract List<String> getFilteredCuisines(List<String> cuisineList);

    }
}
