package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.MediaService;
import com.twitter.sdk.android.core.services.StatusesService;

/** Stand-in for Twitter Kit's API client: with no session every upload and status update fails. */
public class TwitterApiClient {
    public MediaService getMediaService() {
        return (media, mediaData, additionalOwners, cb) -> cb.failure(new TwitterException("No Twitter session"));
    }

    public StatusesService getStatusesService() {
        return (status, inReplyToStatusId, possiblySensitive, latitude, longitude, placeId, displayCoordinates,
                trimUser, mediaIds, cb) -> cb.failure(new TwitterException("No Twitter session"));
    }
}
