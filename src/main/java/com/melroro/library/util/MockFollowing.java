/*
 * Builds a placeholder Restaurant from a Random, with fixed text and empty waiter and staff lists.
 */
package com.melroro.library.util;

import com.melroro.library.models.Restaurant;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;

import java.util.ArrayList;
import java.util.Random;

public class MockFollowing {

public static class Builder {
    private int number = 25;
    private Random randomizer = new Random();

    private Restaurant getRestaurant() {
        ArrayList<Waiter> waiters = new ArrayList<Waiter>();
        ArrayList<User> staff = new ArrayList<User>();
        // The id is always 0. The two counts fall in 2..4 and 1..3, and the doubles in [0, 1).
        return new Restaurant(0L, randomizer.nextInt(3) + 2, randomizer.nextInt(3) + 1, randomizer.nextDouble(), randomizer.nextDouble(), randomizer.nextLong(),
                "Bored and looking to do something", "1 Sample Street", waiters, staff);
    }

    public Builder numberOfItems(int number) {
        this.number = number;
        return this;
    }
}
}
