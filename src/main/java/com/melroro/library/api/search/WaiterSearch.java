/*
 * Parses the user search response. The "hits" value is copied as is, and each result becomes a
 * MessageBean whose waiter is set from that result, while its other fields keep their defaults.
 */
package com.melroro.library.api.search;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.MessageBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WaiterSearch {

    public static class Response {

        public int hits;
        public List<MessageBean> waiterList;

    }

    public static class WaiterSearchDeserializer implements JsonDeserializer<Response> {

        @Override
        public Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            Response response = new Response();
            response.waiterList = new ArrayList<>();

            JsonObject rootJsonObj = json.getAsJsonObject();

            // Both "hits" and "results" must be present, since neither is checked with has().
            // Unlike SearchData, hits is assigned rather than summed.
            response.hits = rootJsonObj.get("hits").getAsInt();

            for (JsonElement waiterElem : rootJsonObj.get("results").getAsJsonArray()) {

                JsonObject waiterJsonObj = waiterElem.getAsJsonObject();

                MessageBean messageBean = new MessageBean();
                // The whole result object is read as a Waiter, one bean per result, so list order
                // matches the JSON array.
                messageBean.waiter = (Waiter) context.deserialize(waiterJsonObj, Waiter.class);

                response.waiterList.add(messageBean);

            }

            return response;

        }

    }

}
