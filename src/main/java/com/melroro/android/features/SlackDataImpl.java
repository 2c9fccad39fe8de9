/*
 * Uploads through the SlackApi built by BaseData's getApi. It sends the given part as a txt file
 * named logcat.txt to a fixed channel, with the caller's title and comment.
 */
package com.melroro.android.features;

import android.content.Context;

import com.google.gson.Gson;
import com.melroro.library.api.slack.SlackApi;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import rx.Observable;

public class SlackDataImpl extends SlackContract.Data {

    public SlackDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
        super(context, okHttpClient, baseUrl);
    }

    @Override
    public Observable<String> uploadFile(MultipartBody.Part file, String title, String initialComment) {
        SlackApi slackApi = getApi(SlackApi.class);
        return slackApi.uploadFile("SLACK_API_TOKEN", file, "txt", "logcat.txt", title, initialComment, "SLACK_CHANNEL_ID");
    }

    @Override public Gson getGson() {
        return new Gson();
    }

}
