/*
 * Checks ListJsonDeserializer as registered for RequestList with TableRequest elements. A JSON
 * array is mapped element by element, in order, into tableRequestList. A JSON object instead of an
 * array gives an empty list.
 */
package com.melroro.library.api.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.tablerequests.TableRequestApi.RequestList;
import com.melroro.library.models.TableRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListJsonDeserializerTest {

    /** As DeepLinkDataImpl registers it. */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(RequestList.class, new ListJsonDeserializer<>(TableRequest.class))
            .create();

    @Test
    public void arrayBecomesTheListInOrder() {
        List<TableRequest> list = gson.fromJson(
                "[{\"tablerequest_id\":5,\"how_many\":2,\"status\":\"open\"},{\"tablerequest_id\":6}]",
                RequestList.class).tableRequestList;
        assertEquals(2, list.size());
        assertEquals(5, list.get(0).requestId);
        assertEquals(2, list.get(0).party);
        assertEquals("open", list.get(0).status);
        assertEquals(6, list.get(1).requestId);
        // The second element has no waiter field, and its waiterId reads -1.
        assertEquals(-1, list.get(1).waiterId);
    }

    @Test
    public void nonArrayGivesAnEmptyList() {
        // An object where an array is expected gives a list of size zero rather than an error.
        assertEquals(0, gson.fromJson("{\"tablerequest_id\":5}", RequestList.class).tableRequestList.size());
    }
}
