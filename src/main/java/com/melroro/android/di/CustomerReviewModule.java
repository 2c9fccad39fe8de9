/*
 * Holds the CustomerReviewContract.View passed in at construction and supplies it, a presenter and
 * a data object to the factories that call these methods. The presenter method takes its view and
 * data as arguments rather than reading the field, so the graph decides which instances are wired
 * together.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.reviews.customer.CustomerReviewContract;
import com.melroro.android.reviews.customer.CustomerReviewDataImpl;
import com.melroro.android.reviews.customer.CustomerReviewPresenterImpl;

import okhttp3.OkHttpClient;

public class CustomerReviewModule
{

    CustomerReviewContract.View view;

    public CustomerReviewModule(CustomerReviewContract.View view)
    {
        this.view = view;
    }

    public CustomerReviewContract.View provideCustomerReviewView()
    {
        return this.view;
    }

    public CustomerReviewContract.Presenter provideCustomerReviewPresenter(CustomerReviewContract.View view,
                                                                           CustomerReviewContract.Data data)
    {
        return new CustomerReviewPresenterImpl(view, data);
    }

    public CustomerReviewContract.Data provideData(Context context, OkHttpClient httpClient, String baseUrl)
    {
        return new CustomerReviewDataImpl(context, httpClient, baseUrl);
    }
}
