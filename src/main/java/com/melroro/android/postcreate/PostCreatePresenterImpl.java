/*
 * Keeps the message text and image path the view reports, and on send builds a post from them plus
 * the first stored restaurant before submitting it through the data layer. The request runs on the
 * IO scheduler and is bound to the fragment lifecycle. Results are applied to the view on the main
 * thread. Network failures and 5xx responses are retried after a five-second wait; other errors
 * end the request, clear the progress indicator and may show a server message. The photo URL
 * returned on success is kept for getImageUrl.
 */
package com.melroro.android.postcreate;

import android.os.Bundle;

import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.messages.MessagesApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.util.HttpErrorHandler;
import com.melroro.library.util.RestaurantUtil;
import com.trello.rxlifecycle.RxLifecycle;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PostCreatePresenterImpl implements PostCreateContract.Presenter {

    /**
     * Latest text from onMessageChanged; null until the view reports any.
     */
    String message;
    /**
     * Latest path from onImageSet; null or empty means no image is attached.
     */
    String imagePath;
    /**
     * Set from the response's photo URL after a successful post, and null before that.
     */
    private String imageUrl;

    PostCreateContract.Data data;
    PostCreateContract.View view;

    public PostCreatePresenterImpl(PostCreateContract.View view, PostCreateContract.Data data) {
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
    public void onSendClicked() {
        // Marks the app busy for Espresso; it is decremented when the request completes or fails.
        EspressoIdlingResource.increment();
        view.showProgress(true);

        MessagesApi.Create.Request request = formJsonBody();
        // The image body and request fields are built here, at click time, so later changes to
        // message or imagePath do not affect this request.
        data.createPost(formImageBody(), request.message, request.restaurantId)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .doOnCompleted(() -> EspressoIdlingResource.decrement())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // On the main thread, each response stores the returned photo URL, hides
                    // progress and tells the view the post was created.
                    imageUrl = response.photoUrl;
                    view.showProgress(false);
                    view.onPostCreated();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.flatMap(error -> {
                    // Only transient failures are retried: any IOException, or an HTTP status of
                    // 500 or more. For example, a 503 shows the snackbar, waits five seconds and
                    // resubscribes, while a 404 goes on as an error. This chain places no cap on
                    // the number of attempts.
                    if (error instanceof IOException
                            || (error instanceof HttpException && ((HttpException) error).code() >= 500)) {
                        Timber.e(error, error.getMessage());
                        view.showSnackbar("Your message couldn't be posted. Retrying in 5 seconds...");
                        return Observable.timer(5, TimeUnit.SECONDS);
                    }
                    // Any other error is passed downstream to onErrorReturn.
                    return Observable.error(error);
                }))
                .onErrorReturn(throwable -> {
                    // The idling counter is decremented here because the upstream doOnCompleted
                    // does not run when the stream errors. Ending the error here also keeps it
                    // from reaching subscribe(), which is given no error callback.
                    EspressoIdlingResource.decrement();
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    if (throwable instanceof HttpException) {
                        onHttpException((HttpException) throwable);
                    }
                    // The null item is ignored by the empty subscriber, and the stream then
                    // completes.
                    return null;
                })
                .subscribe();
    }

    @Override
    public void onMessageChanged(String msg) {
        this.message = msg;
    }

    @Override
    public void onImageSet(String imagePath) {
        this.imagePath = imagePath;
    }

    private RequestBody formImageBody() {
        // A null or empty path gives a null body, which is what createPost receives when no image
        // is attached.
        if (imagePath != null && !imagePath.isEmpty()) {
            return RequestBody.create(MediaType.parse("image/*"), new File(imagePath));
        } else {
            return null;
        }
    }

    private MessagesApi.Create.Request formJsonBody() {
        // The first restaurant in the shared list is the post's target; with a null or empty list
        // the restaurant id falls back to 0.
        List<Restaurant> restaurants = RestaurantUtil.getInstance();
        Restaurant defaultRestaurant = null;
        if (restaurants != null && !restaurants.isEmpty()) {
            defaultRestaurant = restaurants.get(0);
        }
        MessagesApi.Create.Request request = new MessagesApi.Create.Request();
        request.message = message;
        request.restaurantId = defaultRestaurant != null ? defaultRestaurant.id : 0;
        return request;
    }

    private void onHttpException(HttpException e) {
        // Shows the handler's message only when it returns one; a null message shows nothing.
        String msg = HttpErrorHandler.getErrorMessage(view.getContext(), e);
        if (msg != null) {
            view.showSnackbar(msg);
        }
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

}
