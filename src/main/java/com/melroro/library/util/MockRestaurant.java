/*
 * Produces random Restaurant objects: build() calls getRestaurant once per item, with the number
 * of items defaulting to 25 and set through numberOfItems. Each restaurant gets random numeric
 * fields, fixed names and image links, and waiter and staff lists of random size.
 */
package com.melroro.library.util;

import com.melroro.library.models.Restaurant;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MockRestaurant {

public static class Builder {

    private int number = 25;
    private Random randomizer = new Random();

    private Restaurant getRestaurant() {
        List<Long> ids = new ArrayList<Long>();
        List<Waiter> waiters = new ArrayList<Waiter>();
        List<User> staff = new ArrayList<User>();

        // This single random id is passed to every waiter of this restaurant.
        ids.add(randomizer.nextLong());

        // nextInt(9) + 1 gives 1..9 loop passes, each adding two waiters, so a restaurant has 2 to
        // 18 waiters, each with its own random following flag.
        int waiterCount = randomizer.nextInt(9) + 1;
        for(int i = 0; i < waiterCount; i++) {
            Waiter waiter = new Waiter(randomizer.nextInt(), "GarthMeow", "Garth", "Hornswoggle", ids, randomizer.nextInt(3) + 2
                    , "http://loremflickr.com/300/300/waiter", randomizer.nextLong(), false, false);
            waiter.following = randomizer.nextBoolean();
            Waiter waiterTwo = new Waiter(randomizer.nextInt(), "SamanthanWoof", "Samantha", "Meow", ids, randomizer.nextInt(3) + 2
                    , "http://loremflickr.com/300/300/waiter", randomizer.nextLong(), false, false);
            waiterTwo.following = randomizer.nextBoolean();
            waiters.add(waiter);
            waiters.add(waiterTwo);
        }

        // Staff follow the same scheme: 1..9 passes of two users give 2 to 18 staff.
        int staffCount = randomizer.nextInt(9) + 1;
        for(int i = 0; i < staffCount; i++) {
            User user = new User(randomizer.nextInt(), "staff", "GarthMeow", "Garth", "Hornswoggle", randomizer.nextInt(3) + 2
                    , "http://loremflickr.com/300/300/waiter", randomizer.nextLong(), false);
            User userTwo = new User(randomizer.nextInt(), "staff", "SamanthanWoof", "Samantha", "Meow", randomizer.nextInt(3) + 2
                    , "http://loremflickr.com/300/300/waiter", randomizer.nextLong(), false);
            staff.add(user);
            staff.add(userTwo);
        }

        // Uses a random int id. The next two values lie in 2..4 and 1..3, and the doubles in [0,
        // 1).
        return new Restaurant(randomizer.nextInt(), randomizer.nextInt(3) + 2, randomizer.nextInt(3) + 1, randomizer.nextDouble(), randomizer.nextDouble(), randomizer.nextLong(),
                "Bored!", "1 Sample Street", waiters, staff);
    }

    private List<Restaurant> getRestaurantMocks(int numberOfRestaurants) {
        List<Restaurant> restaurants = new ArrayList<Restaurant>();

        for(int i = 0; i < numberOfRestaurants; i++) {
            restaurants.add(getRestaurant());
        }

        return restaurants;
    }


    public List<Restaurant> build() {
        return getRestaurantMocks(number);
    }

    /**
     * Sets how many restaurants build() creates and returns this for chaining. Zero or a negative
     * number gives an empty list.
     */
    public Builder numberOfItems(int number) {
        this.number = number;
        return this;
    }
}


}
