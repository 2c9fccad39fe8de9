/*
 * Keeps the current table request, waiter and restaurant in static fields shared by the whole
 * process. Setters store values without checks, and hasActiveRequest reports true only for a
 * stored request whose status is not declined, canceled or failed.
 */
package com.melroro.library.util;

import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;

public class TableSessionUtil {
    private static TableRequest activeRequest = null;
    private static Waiter activeWaiter = null;
    private static Restaurant activeRestaurant = null;

    public static TableRequest getActiveRequest() { return activeRequest; }
    public static Restaurant getActiveRestaurant() { return activeRestaurant; }
    public static Waiter getActiveWaiter() { return activeWaiter; }

    public static boolean hasActiveRequest() { return activeRequest != null && isActiveRequest(activeRequest); }
    /**
     * Status matches are exact and case-sensitive, so any other value, including unknown ones,
     * counts as active; a null status throws NullPointerException.
     */
    public static boolean isActiveRequest(TableRequest tableRequest) { return !tableRequest.status.equals("declined") && !tableRequest.status.equals("canceled") && !tableRequest.status.equals("failed"); }

    public static void setActiveRequest(TableRequest activeRequest) { TableSessionUtil.activeRequest = activeRequest; }
    public static void setActiveRestaurant(Restaurant restaurant) { activeRestaurant = restaurant; }
    public static void setActiveWaiter(Waiter waiter) { TableSessionUtil.activeWaiter = waiter; }
}
