/*
 * Declares Retrofit endpoints for creating, editing, listing, liking, deleting and fetching
 * messages, with nested Gson request and response types. createPost has two overloads. The first
 * is a multipart POST that sends the image, the text and establishment_id as separate RequestBody
 * parts. The second is a multipart PUT to a given message id that sends the image alongside a
 * Create.Request. Both return Create.Response with the message id and photo URL.
 */
package com.melroro.library.api.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.models.Message;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

public interface MessagesApi {

    class Create {
        public static class Request {
            @Expose
            @SerializedName("establishment_id")
            public long restaurantId;
            @Expose
            @SerializedName("message")
            public String message;
        }

        public static class Response {
            @Expose
            @SerializedName("message_id")
            public long messageId;
            @Expose
            @SerializedName("photo_url")
            public String photoUrl;
        }
    }

    @Multipart
    @POST("/api/messages")
    Observable<Create.Response> createPost(@Part("message_image\"; filename=\"image.jpg\" ") RequestBody photoBody,
                                           @Part("message") RequestBody message,
                                           @Part("establishment_id") RequestBody restaurantId);

    @Multipart
    @PUT("/api/messages/{message_id}")
    Observable<Create.Response> createPost(@Path("message_id") long messageId,
                                           @Part("message_image\"; filename=\"image.jpg\" ") RequestBody photoBody,
                                           @Part("message") Create.Request requestPhoto);

    @GET("/api/messages")
    Observable<List<Message>> fetchMessages();

    class Liking {
        public static class Request {
            /**
             * Named values for the score field sent by rateMessage.
             */
            public static final int MESSAGE_UNLIKE = 0;
            public static final int MESSAGE_LIKE = 1;
            @Expose
            @SerializedName("score")
            public int score;
        }
    }
    @POST("/api/messages/{message_id}/like")
    Observable<String> rateMessage(@Path("message_id") long postId, @Body Liking.Request request);

    @HTTP(method = "DELETE", path = "/api/messages/delete", hasBody = true)
    Observable<String> deleteMessage(@Body long[] body);

    @GET("/api/messages/{message_id}")
    Observable<Message> getMessage(@Path("message_id") long id);
}
