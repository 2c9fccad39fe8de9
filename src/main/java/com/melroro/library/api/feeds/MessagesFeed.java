/*
 * Defines the nearby-messages response and a deserializer that expects the JSON root to be a bare
 * array. The deserializer hands each element to the Gson context to build a Message and collects
 * the results in array order.
 */
package com.melroro.library.api.feeds;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melroro.library.models.Message;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessagesFeed {

    public static class Get {

        public static class Response {

            public List<Message> messages;
        }
    }

    public static class NearbyMessagesFeedDeserializer implements JsonDeserializer<Get.Response> {

        @Override
        public Get.Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            List<Message> messages = new ArrayList<Message>();
            Get.Response response = new Get.Response();
            // The list is attached before the loop; since the response holds the same reference,
            // the messages added below appear in it.
            response.messages = messages;

            // getAsJsonArray throws IllegalStateException if the root is not an array. An empty
            // array gives an empty, non-null list.
            JsonArray rootObject = json.getAsJsonArray();
            for (int i = 0; i < rootObject.size(); i++) {

                JsonObject item = rootObject.get(i).getAsJsonObject();
                Message message = context.deserialize(item, Message.class);
                messages.add(message);
            }

            return response;
        }
    }

}
