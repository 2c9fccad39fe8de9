/*
 * Dagger module for the table-request screen: it returns the view passed to its constructor,
 * builds a data object from a context, HTTP client and URL, and combines that view and data into a
 * presenter. The view has to be supplied when the module is created, because the module only hands
 * back the stored reference.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.table.TableRequestContract;
import com.melroro.android.table.TableRequestDataImpl;
import com.melroro.android.table.TableRequestPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class TableRequestFragmentModule {

    /**
     * Set once by the constructor and returned unchanged; a null here makes the view factory throw
     * on lookup.
     */
    TableRequestContract.View view;

    public TableRequestFragmentModule(TableRequestContract.View view) {
        this.view = view;
    }

    @Provides
    public TableRequestContract.View provideTableRequestFragmentView() {
        return view;
    }

    @Provides
    public TableRequestContract.TableRequestFragmentBasePresenter provideTableRequestFragmentPresenter(TableRequestContract.View view, TableRequestContract.Data data) {
        return new TableRequestPresenterImpl(view, data);
    }

    @Provides
    public TableRequestContract.Data provideData(int dataSource, Context context, OkHttpClient client, String url) {
        return new TableRequestDataImpl(context, client, url);
    }
}
