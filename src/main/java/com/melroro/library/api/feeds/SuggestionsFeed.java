/*
 * Parses suggested-user results into MessageBean wrappers, along with the total "hits" count. Each
 * wrapper holds only a Waiter, which the Gson context deserializes from one element of "results".
 */
package com.melroro.library.api.feeds;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.MessageBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SuggestionsFeed {

    public static class Response {

        public int hits;

        public List<MessageBean> waiterList;
    }

    public static class SuggestionsDeserializer implements JsonDeserializer<Response> {

        @Override
        public Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            Response response = new Response();
            response.waiterList = new ArrayList<>();

            JsonObject rootObj = json.getAsJsonObject();
            // Both "hits" and "results" must be present. For a missing key, get returns null and
            // the next call throws, so the whole response fails.
            response.hits = rootObj.get("hits").getAsInt();
            JsonArray array = rootObj.get("results").getAsJsonArray();

            for (JsonElement element : array) {
                JsonObject objectItem = element.getAsJsonObject();
                MessageBean item = new MessageBean();
                // Only the waiter field is set; any other MessageBean fields stay as the
                // constructor left them.
                item.waiter = context.deserialize(objectItem, Waiter.class);
                response.waiterList.add(item);
            }

            return response;
        }
    }
}
