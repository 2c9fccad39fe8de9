/*
 * Declares the contracts for the customer-review screen. A Presenter takes a table request, or a
 * customer, and then blocks, notes, reviews or reports. A View shows progress, the loaded
 * customer, a not-found state and review completion. A Data layer, built on BaseData, returns the
 * review-posting and customer-reporting calls as Observables.
 */
package com.melroro.android.reviews.customer;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.reporting.ReportingApi;
import com.melroro.library.api.reviews.CustomerReviews;
import com.melroro.library.models.Customer;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;

import okhttp3.OkHttpClient;

import rx.Observable;

public class CustomerReviewContract {

    public interface Presenter extends BasePresenter{
        void setBlockCustomer(boolean block);

        /**
         * Overloaded by parameter type, so a Customer or a TableRequest can each be used to set up
         * the screen.
         */
        void setTableRequest(Customer customer);

        void setTableRequest(TableRequest tableRequest);

        void saveNote(String note);

        void sendReview(String reviewText);

        void customerNoShow();

        void wrongSection();
    }

    public interface View extends ViewLayer{
        void showProgress(boolean show);

        void onCustomerNotFound();

        void setCustomer(TableRequest tableRequest, User customer);

        void onReviewPosted();
    }

    public static abstract class Data extends BaseData {

        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }


        /**
         * Both calls emit the server's reply as a String.
         */
        public abstract Observable<String> postReview(CustomerReviews.ConsumerReview.Request review);

        public abstract Observable<String> reportCustomer(ReportingApi.Customer.Request request);
    }
}
