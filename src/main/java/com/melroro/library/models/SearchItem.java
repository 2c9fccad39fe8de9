/*
 * Lets search results of different kinds share one list, each reporting one of the type codes
 * below.
 */
package com.melroro.library.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SearchItem {

    @Retention(RetentionPolicy.SOURCE)
    @interface SearchTypes { }

    int getType();
    int TYPE_RESTAURANTS = 0;
    int TYPE_USERS = 1;
    int TYPE_MESSAGE = 2;
    int TYPE_OFFER = 3;
}
