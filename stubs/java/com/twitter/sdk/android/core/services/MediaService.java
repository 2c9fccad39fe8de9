package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Media;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/** Stand-in for Twitter Kit's media upload service. */
public interface MediaService {
    void upload(TypedFile media, TypedFile mediaData, TypedString additionalOwners, Callback<Media> cb);
}
