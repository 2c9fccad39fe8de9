/*
 * Declares the roles for paging tips. They are a view that receives tip lists and an end-of-data
 * flag, a presenter that fetches, and an abstract data source built from a context, an HTTP client
 * and a base URL that returns pages of tips as an Observable.
 */
package com.melroro.android.earnings;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.models.Tip;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class TipContract {
    public interface View extends ViewLayer<FragmentEvent> {
        void addTips(List<Tip> tipList);
        void setEndReached(boolean reached);
    }

    public interface Presenter extends BasePresenter {
        void fetchTips();
    }

    public abstract static class Data extends BaseData {
        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }

        public abstract Observable<List<Tip>> pageTips(long lastIndex, int pageSize);
    }
}
