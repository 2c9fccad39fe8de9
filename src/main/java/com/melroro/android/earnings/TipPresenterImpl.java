/*
 * Pages tips from the data source into the view, using the id of the last tip received as the
 * cursor for the next request. Each page is appended to one growing list, and that same list goes
 * to the view every time, so the view's adapter can keep its reference and just refresh.
 */
package com.melroro.android.earnings;

import android.os.Bundle;

import com.melroro.library.models.Tip;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TipPresenterImpl implements TipContract.Presenter {
    private TipContract.View view;
    private TipContract.Data data;
    public static final int PAGE_SIZE = 50;
    /**
     * Cursor for pageTips. It is 0 on the first call, then the id of the last tip of the latest
     * non-empty page.
     */
    private long lastIndex = 0;
    List<Tip> tipList = new ArrayList<>();
    public TipPresenterImpl(TipContract.View view, TipContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void fetchTips() {
        // Data is fetched on the io scheduler and delivered on the main thread, where doOnNext
        // updates the view. The stream is bound to the fragment's lifecycle.
        data.pageTips(lastIndex, PAGE_SIZE)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tips -> {
                    if (!tips.isEmpty()) {
                        Tip lastTip = tips.get(tips.size()-1);
                        if(lastTip != null) {
                            lastIndex = lastTip.id;
                        }
                    } else {
                        view.setEndReached(true);
                    }
                    tipList.addAll(tips);
                    view.addTips(tipList);
                })
                .onErrorReturn(throwable -> {
                    // This fallback comes after doOnNext, so a failed page neither adds tips nor
                    // sets the end flag; the unchanged list is handed back to end the fetching state.
                    Timber.e(throwable, throwable.getMessage());
                    view.addTips(tipList);
                    return new ArrayList<>();
                })
                .subscribe();
    }
}
