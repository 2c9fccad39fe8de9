package com.melroro.library.api.base;

import java.util.List;

/**
 * Interface for a response object in response to a ListJsonDeserializer
 */
public interface ListResponse<T> {
    /**
     * ListJsonDeserializer calls this with the parsed list, which is empty when the JSON isn't an
     * array.
     */
    void setList(List<T> list);
}
