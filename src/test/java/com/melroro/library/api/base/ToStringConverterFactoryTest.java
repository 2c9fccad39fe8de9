/*
 * Checks the converter order used for API calls. ToStringConverterFactory is added ahead of Gson,
 * so String bodies in both directions pass through it as raw text. Any other type falls through to
 * GsonConverterFactory.
 */
package com.melroro.library.api.base;

import com.melroro.library.models.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToStringConverterFactoryTest {

    /**
     * Converter lookup here needs no parameter or method annotations.
     */
    private static final Annotation[] NONE = new Annotation[0];
    /**
     * Response bodies are labelled as JSON, which shows that a String result keeps the text
     * unchanged, quotes included, instead of being parsed.
     */
    private static final MediaType JSON = MediaType.parse("application/json");

    /** The converters in the order BaseData adds them. */
    private final Retrofit retrofit = new Retrofit.Builder()
            .addConverterFactory(new ToStringConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("http://127.0.0.1/")
            .build();

    @Test
    public void stringBodiesPassAsTextAndOtherTypesGoToGson() throws Exception {
        // The String request body is written out byte for byte and typed text/plain.
        RequestBody request = retrofit.<String>requestBodyConverter(String.class, NONE, NONE).convert("{\"a\":1}");
        Buffer sent = new Buffer();
        request.writeTo(sent);
        assertEquals("{\"a\":1}", sent.readUtf8());
        assertEquals("text", request.contentType().type());
        assertEquals("plain", request.contentType().subtype());

        assertEquals("\"ok\"", retrofit.<String>responseBodyConverter(String.class, NONE)
                .convert(ResponseBody.create(JSON, "\"ok\"")));
        // Restaurant.YelpInfo is not a String, so the first factory declines it and Gson parses
        // the rating into a double.
        Restaurant.YelpInfo yelp = retrofit.<Restaurant.YelpInfo>responseBodyConverter(Restaurant.YelpInfo.class, NONE)
                .convert(ResponseBody.create(JSON, "{\"rating\":4.5}"));
        assertEquals(4.5, yelp.rating, 0);
    }
}
