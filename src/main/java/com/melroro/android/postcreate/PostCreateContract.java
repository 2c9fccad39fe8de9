/*
 * Groups the contract for creating a post. The view feeds the presenter message text and an image
 * path, and the presenter sends them through the abstract data layer. The presenter reports back
 * through the view's progress, snackbar and completion callbacks. The view also exposes fragment
 * lifecycle events that requests can be bound to.
 */
package com.melroro.android.postcreate;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.messages.MessagesApi;
import com.trello.rxlifecycle.FragmentEvent;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class PostCreateContract {

    public interface Presenter extends BasePresenter {

        void onSendClicked();

        void onMessageChanged(String msg);

        void onImageSet(String imagePath);

        String getImageUrl();

    }

    public interface View extends ViewLayer<FragmentEvent> {

        void showProgress(boolean enable);

        void showSnackbar(String msg);

        void onPostCreated();

    }

    abstract public static class Data extends BaseData {

        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }

        /**
         * Takes the image as a ready-made body, which the presenter passes as null when no image
         * path is set, plus the raw message text and restaurant id.
         */
        public abstract Observable<MessagesApi.Create.Response> createPost(
                RequestBody imageBody, String msg, long restaurantId);

    }

}
