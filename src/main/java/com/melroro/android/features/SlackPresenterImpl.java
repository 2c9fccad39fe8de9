package com.melroro.android.features;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.melroro.android.util.LogFileUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/***
 A class that implements the SlackContract.Presenter interface
 ***/
public class SlackPresenterImpl implements SlackContract.Presenter {

    // Reference to the view
    SlackContract.View view;
    // Reference to the data
    SlackContract.Data data;

    public SlackPresenterImpl(SlackContract.View view, SlackContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void uploadLogcatToSlack() {

        // Calls the view to show the upload dialog
        final AlertDialog dialog = view.showSlackUpload();

        // Prepare a file with the dump logs
        Observable.just(LogFileUtil.dump(view.getContext()))
                .doOnNext(file -> {
                    // LogFileUtil.dump runs eagerly on the calling thread when just() is built, so
                    // it runs before this stream exists. A null or missing dump file skips the
                    // upload.
                    if (file != null && file.exists()) {
                        // creates request body to attach the log file
                        RequestBody requestFile =
                                RequestBody.create(
                                        MediaType.parse("multipart/form-data"),
                                        file
                                );

                        // creates a body to attach the log file
                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                        // The upload runs on the IO scheduler and reports back on the main thread,
                        // so hiding the dialog touches the view on the UI thread. It is subscribed
                        // separately, so the outer stream does not wait for it.
                        data.uploadFile(body, getTitle(), getComment())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(response -> {
                                    // hides the upload dialog
                                    view.hideSlackUpload(dialog);
                                })
                                .onErrorReturn(throwable -> {
                                    // hides the upload dialog
                                    view.hideSlackUpload(dialog);
                                    // The error is logged and mapped to null so the stream
                                    // completes instead of reaching subscribe(), which has no
                                    // error handler.
                                    Timber.e(throwable, throwable.getMessage());
                                    return null;
                                }).subscribe();
                    } else {
                        // hides the upload dialog
                        view.hideSlackUpload(dialog);
                    }
                }).onErrorReturn(throwable -> {
            // hides the upload dialog
            view.hideSlackUpload(dialog);
            // This catches failures thrown inside doOnNext, such as building the request, then
            // hides the dialog and logs.
            Timber.e(throwable, throwable.getMessage());
            return null;
        }).subscribe();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle instanceState) {

    }

    private String getTitle() {
        // The title ends with epoch milliseconds, so repeated uploads get distinct titles.
        return "TW Logcat sent from Android - " + System.currentTimeMillis();
    }

    /**
     * Builds applications details to attach the comment of the log file
     *
     * @return < String > with applications details
     */
    private String getComment() {
        // Build type and version values are fixed text. Only the SDK level and model come from the
        // device.
        return "OS: " + Build.VERSION.SDK_INT
                + "\nBuild Type: release\nVersion Name: 2.7\nVersion Code: 389\nDevice Model: " + Build.MODEL;
    }
}
