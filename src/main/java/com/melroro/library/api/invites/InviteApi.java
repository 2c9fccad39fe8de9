/*
 * Declares Retrofit invite endpoints and the Gson request and response shapes they exchange.
 * InviteBody carries contacts, a target and a screen value, and InviteAllBody carries only target
 * and screen. Template lookups return lists of message templates grouped by key. The native invite
 * call depends on a custom deserializer that turns the server's array of phone and invite_id
 * objects into a map keyed by phone. That deserializer only takes effect once it is registered
 * with the Gson instance the API uses.
 */
package com.melroro.library.api.invites;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.models.Contact;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface InviteApi {

    /**
     * These are fixed wire strings. Renaming a constant is harmless, but editing its string
     * changes every value sent from it.
     */
    String SRC_CONTACT_LIST_WAITER_MENU_WAITER_TO_GUEST_INVITE_SCREEN = "waiter_menu_invite_all";
    String SRC_CONTACT_LIST_INVITE_SCREEN = "contact_list_invite_screen";
    String SRC_INSTANT_GUEST_INVITE_SCREEN = "instant_guest_invite_screen";
    String SRC_CONTACT_LIST_TABLEREQUEST_GUEST_TO_GUEST_INVITE_SCREEN = "tablerequest_guest_to_guest";
    String SRC_INSTANT_WAITER_INVITE_SCREEN = "instant_waiter_invite_screen";
    String SRC_CONTACT_LIST_ONBOARDING_WAITER_TO_GUEST_INVITE_SCREEN = "waiter_invite_all";
    String SRC_CONTACT_LIST_ONBOARDING_GUEST_TO_GUEST_INVITE_SCREEN = "onboarding_guest_to_guest";

    /**
     * Response of fetchInviteTemplate. Each list is read from the matching JSON key and stays null
     * when that key is absent.
     */
    class TemplateResponse {
        @Expose
        @SerializedName("templates")
        public List<String> templates;
        @Expose
        @SerializedName("guest_to_guest_templates")
        public List<String> guestGuestTemplates;
        @Expose
        @SerializedName("guest_to_waiter_templates")
        public List<String> guestWaiterTemplates;
        @Expose
        @SerializedName("waiter_templates")
        public List<String> waiterTemplates;
    }

    /**
     * Response of fetchServerInviteTemplate: the same keys as TemplateResponse plus
     * guest_to_guest_templates_with_estab.
     */
    class ServerTemplateResponse {
        @Expose
        @SerializedName("templates")
        public List<String> templates;
        @Expose
        @SerializedName("guest_to_guest_templates")
        public List<String> guestGuestTemplates;
        @Expose
        @SerializedName("guest_to_guest_templates_with_estab")
        public List<String> guestGuestWithEstabTemplates;
        @Expose
        @SerializedName("guest_to_waiter_templates")
        public List<String> guestWaiterTemplates;
        @Expose
        @SerializedName("waiter_templates")
        public List<String> waiterTemplates;
    }

    class InviteBody {
        @Expose
        @SerializedName("contacts")
        public List<Contact> contacts;
        @Expose
        @SerializedName("target")
        public String target;
        @Expose
        @SerializedName("screen")
        public String screen;
    }

    class InviteAllBody {
        @Expose
        @SerializedName("target")
        public String target;
        @Expose
        @SerializedName("screen")
        public String screen;
    }

    class InviteNativeResponse {

        public Map<String, Long> mapPhoneInviteId;

        public static class InviteNativeResponseDeserializer implements JsonDeserializer<InviteNativeResponse> {

            @Override
            public InviteNativeResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

                // The map starts empty, so a body that is not an array yields a response with an
                // empty map rather than null.
                Map<String, Long> map = new HashMap<>();

                if (json.isJsonArray()) {
                    JsonArray array = json.getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        JsonElement jsonItem = array.get(i);
                        // Elements that are not objects, and objects missing either key, are
                        // skipped without error.
                        if (jsonItem.isJsonObject()) {
                            JsonObject jsonInvite = jsonItem.getAsJsonObject();
                            if (jsonInvite.has("phone") && jsonInvite.has("invite_id")) {
                                // A JSON null under either key makes the getter throw, which fails
                                // the whole parse.
                                String phone = jsonInvite.get("phone").getAsString();
                                long inviteId = jsonInvite.get("invite_id").getAsLong();
                                // For a duplicate phone the last invite_id wins. For example,
                                // [{phone:"1",invite_id:5},{phone:"1",invite_id:7}] maps "1" to 7.
                                map.put(phone, inviteId);
                            }
                        }
                    }
                }

                InviteNativeResponse response = new InviteNativeResponse();
                response.mapPhoneInviteId = map;

                return response;
            }
        }
    }

    @POST("/api/invites/all")
    Observable<String> inviteAll(@Body InviteAllBody body);

    @POST("/api/invites")
    Observable<String> inviteContacts(@Body InviteBody body);

    /**
     * Unlike inviteContacts, this call emits a parsed InviteNativeResponse instead of raw text.
     */
    @POST("/api/invites/native")
    Observable<InviteNativeResponse> inviteContactsNative(@Body InviteBody body);

    @GET("/api/invites/native_templates")
    Observable<TemplateResponse> fetchInviteTemplate();

    @GET("/api/invites/server_templates")
    Observable<ServerTemplateResponse> fetchServerInviteTemplate();

}
