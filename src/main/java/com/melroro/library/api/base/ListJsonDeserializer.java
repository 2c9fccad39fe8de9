package com.melroro.library.api.base;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Deserializer for use with server response of simple object array
 * Passes results into ListResponse interface method for populating response object
 * @param <R> Response class (should be defined in each API)
 */
public class ListJsonDeserializer<R extends ListResponse<T>, T> implements JsonDeserializer<R> {
    private Class<T> objectClazz;

    public ListJsonDeserializer(Class<T> clazz) {
        objectClazz = clazz;
    }

    @Override
    public R deserialize(JsonElement json, Type typeOfResponse, JsonDeserializationContext context) {
        R response = null;
        try {
            // The response type comes from the runtime type name with its "class " prefix removed,
            // so R needs a public no-arg constructor. If creating it fails, the error is logged
            // and null is returned.
            response = (R) Class.forName(typeOfResponse.toString().replace("class ", "")).newInstance();
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }

        List<T> list = new ArrayList<>();

        // Non-array JSON gives an empty list. Array elements are parsed as objectClazz and kept in
        // array order.
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                list.add(context.<T>deserialize(array.get(i), objectClazz));
            }
        }

        if (response != null) {
            response.setList(list);
        }
        return response;
    }
}
