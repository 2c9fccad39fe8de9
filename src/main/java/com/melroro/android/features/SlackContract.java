/*
 * Groups the parts of uploading a logcat file to Slack. Data does the network call, Presenter
 * starts the upload, and View shows and hides the upload dialog.
 */
package com.melroro.android.features;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.trello.rxlifecycle.ActivityEvent;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import rx.Observable;

public class SlackContract {

    public static abstract class Data extends BaseData {

        /**
         * Passes BaseData a base URL read from the shared_preferences_base_url file under
         * pref_slack_url, or the Slack host when that key is unset, rather than the baseUrl
         * argument.
         */
        public Data(Context context, OkHttpClient okHttpClient, String baseUrl) {
            super(context, okHttpClient, context.getSharedPreferences("shared_preferences_base_url", Context.MODE_PRIVATE)
                    .getString("pref_slack_url", "https://slack.com"));
        }

        public abstract Observable<String> uploadFile(MultipartBody.Part file, String title, String initialComment);
    }

    public interface Presenter extends BasePresenter {

        /**
         * Uploads to Slack the last logcat file.
         */
        void uploadLogcatToSlack();
    }

    public interface View extends ViewLayer<ActivityEvent> {

        AlertDialog showSlackUpload();

        void hideSlackUpload(AlertDialog alert);
    }
}
