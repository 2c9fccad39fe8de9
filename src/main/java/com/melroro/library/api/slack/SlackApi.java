/*
 * Declares one Retrofit endpoint that uploads a file through Slack's files.upload method, with the
 * token, metadata and channels sent as query values and only the file in the multipart body.
 */
package com.melroro.library.api.slack;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface SlackApi {

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root.
     */
    @Multipart
    @POST("api/files.upload")
    Observable<String> uploadFile(@Query("token") String token,
                                  @Part MultipartBody.Part file,
                                  @Query("filetype") String fileType,
                                  @Query("filename") String fileName,
                                  @Query("title") String title,
                                  @Query("initial_comment") String initialComment,
                                  @Query("channels") String channels);

}
