/*
 * Declares Retrofit multipart uploads: a PUT for a profile image and a POST for a general file,
 * each emitting the response text as a String.
 */
package com.melroro.library.api.images;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

import rx.Observable;

public interface ImagesApi {

    /**
     * The part name embeds a filename parameter, so the Content-Disposition header reads
     * name="profile_image"; filename="profile.jpg".
     */
    @Multipart
    @PUT("/api/images/uploadProfile")
    Observable<String> uploadImage(@Part("profile_image\"; filename=\"profile.jpg\" ") RequestBody imageBody);

    @Multipart
    @POST("/api/files")
    Observable<String> uploadFile(@Part("file\"; filename=\"file.jpg\" ") RequestBody fileBody);

}
