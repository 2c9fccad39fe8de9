/*
 * Declares the HTTP calls for table requests as a Retrofit interface whose methods each return an
 * RxJava Observable. It also holds the wrapper and Gson deserializer that turn list responses into
 * Java objects. Calls that act on one request put its id into the {tablerequest_id} path segment.
 * The state-changing PUT calls send a body from the matching TableRequestData nested class. List
 * calls yield a RequestList, which RequestListDeserializer fills from a top-level JSON array by
 * handing each element back to Gson as a TableRequest, while getReservations yields a plain List
 * of ReservationObject.
 */
package com.melroro.library.api.tablerequests;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.melroro.library.api.base.ListResponse;
import com.melroro.library.models.ReservationObject;
import com.melroro.library.models.TableRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Getters use GET and return either a RequestList or one TableRequest. Cancel is the only PUT with
 * no body. Decline, accept, offer, reject, take, resolve and claim each send a request body and
 * return the TableRequest the server responds with.
 */
public interface TableRequestApi
{
    // Get all requests
    @GET("/api/tablerequests")
    Observable<RequestList> getRequests();

    // Get pending requests of the current user
    @GET("/api/tablerequests/mine/pending")
    Observable<RequestList> getAgentRequests();

    // Get open, resolved, accepted and taken requests of the current user
    @GET("/api/tablerequests/mine/open/resolved/accepted/taken")
    Observable<RequestList> getWaiterRequests();

    // Get request with matching tablerequest_id
    @GET("/api/tablerequests/{tablerequest_id}")
    Observable<TableRequest> getRequest(
            @Path("tablerequest_id") long requestId
    );

    // Create tablerequest with provided data
    @POST("/api/tablerequests")
    Observable<TableRequest> createRequest(
            @Body TableRequestData.Create.Request request
    );

    // Cancel request
    @PUT("/api/tablerequests/{tablerequest_id}/cancel")
    Observable<TableRequest> cancelRequest(
            @Path("tablerequest_id") long requestId
    );

    // Decline request
    @PUT("/api/tablerequests/{tablerequest_id}/decline")
    Observable<TableRequest> declineRequest(
            @Path("tablerequest_id") long tableRequestId,
            @Body TableRequestData.Decline.Request request
    );

    // Accept request
    @PUT("/api/tablerequests/{tablerequest_id}/accept")
    Observable<TableRequest> acceptRequest(
            @Path("tablerequest_id") long tableRequestId,
            @Body TableRequestData.Accept.Request request
    );

    // Offer request
    @PUT("/api/tablerequests/{tablerequest_id}/offer")
    Observable<TableRequest> offerRequest(
            @Path("tablerequest_id") long tableRequestId,
            @Body TableRequestData.Offer.Request request
    );

    // Reject request
    @PUT("/api/tablerequests/{tablerequest_id}/reject")
    Observable<TableRequest> rejectRequest(
            @Path("tablerequest_id") long tableRequestid,
            @Body TableRequestData.Reject.Request request
            );

    // Take request
    @PUT("/api/tablerequests/{tablerequest_id}/take")
    Observable<TableRequest> takeRequest(
            @Path("tablerequest_id") long tableRequestId,
            @Body TableRequestData.Take.Request request
    );

    // Resolve request
    @PUT("/api/tablerequests/{tablerequest_id}/resolve")
    Observable<TableRequest> resolveRequest(
            @Path("tablerequest_id") long tableRequestId,
            @Body TableRequestData.Resolve.Request request
    );

    // Claim request
    @PUT("/api/tablerequests/{tablerequest_id}/claim")
    Observable<TableRequest> claimRequest(
            @Path("tablerequest_id") long tableRequestId,
            @Body TableRequestData.Claim.Request request
    );

    // Get open requests
    @GET("/api/tablerequests/open")
    Observable<RequestList> getOpenRequests();

    // Get review requests
    @GET("/api/tablerequests/review")
    Observable<RequestList> getReviewRequests();

    // Get staff review requests
    @GET("/api/tablerequests/staff_review")
    Observable<RequestList> getCustomerReviewRequests();

    // Get reservations
    @GET("/api/tablerequests/{tablerequest_id}/reservations")
    Observable<List<ReservationObject>> getReservations(
            @Path("tablerequest_id") long tableRequestId
    );

    /**
     * TYPE ADAPTERS
     */

    class RequestList implements ListResponse<TableRequest>
    {
        /**
         * Filled by RequestListDeserializer or by setList, and null on a new RequestList until one
         * of them assigns it.
         */
        @Expose
        public List<TableRequest> tableRequestList;

        /**
         * Replaces the list reference with the given one rather than copying or merging entries,
         * so later changes made through the caller's list are visible here.
         */
        @Override
        public void setList(List<TableRequest> list)
        {
            this.tableRequestList = list;
        }
    }

    /**
     * Lets a bare JSON array become a RequestList, since Gson's default mapping for this class
     * would expect a JSON object holding a tableRequestList field.
     */
    class RequestListDeserializer implements JsonDeserializer<RequestList>
    {
        @Override
        public RequestList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            RequestList restaurantList = new RequestList();
            // The list is created before the type check, so the result always has a non-null list,
            // even when the input is not an array.
            restaurantList.tableRequestList = new ArrayList<>();

            // Input other than an array, such as a JSON object, is skipped and gives an empty list
            // instead of an error.
            if (json.isJsonArray()) {
                for(JsonElement elem :json.getAsJsonArray())
                {
                    // Each element goes back through the context, so whatever Gson mapping is set
                    // up for TableRequest applies. An array of three objects gives three entries
                    // in the same order.
                    restaurantList.tableRequestList.add((TableRequest)context.deserialize(elem, TableRequest.class));
                }
            }

            return restaurantList;
        }
    }
}
