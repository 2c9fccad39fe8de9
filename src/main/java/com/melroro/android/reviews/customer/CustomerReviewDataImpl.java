/*
 * Implements the customer-review Data layer. Each call gets a typed interface from BaseData.getApi
 * and returns its Observable unchanged. Reviews go to CustomerReviews and reports go to
 * ReportingApi.
 */
package com.melroro.android.reviews.customer;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.reporting.ReportingApi;
import com.melroro.library.api.reviews.CustomerReviews;
import com.melroro.library.api.user.UsersApi;

import okhttp3.OkHttpClient;

import rx.Observable;

public class CustomerReviewDataImpl extends CustomerReviewContract.Data {
    public CustomerReviewDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<String> postReview(CustomerReviews.ConsumerReview.Request review) {
        CustomerReviews api = getApi(CustomerReviews.class);
        // Returns the Observable from the CustomerReviews interface without further operators.
        return api.postConsumerReview(review);
    }

    @Override
    public Observable<String> reportCustomer(ReportingApi.Customer.Request requestReport) {
        ReportingApi api = getApi(ReportingApi.class);
        return api.reportCustomer(requestReport);
    }

    @Override
    public Gson getGson() {
        // Builds a new Gson on each call, with a deserializer registered for
        // UsersApi.UserBulk.Response.
        return new GsonBuilder()
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .create();
    }
}
