/*
 * A single callback for when the cart has been emptied. InRestaurantLocationFragment handles it by
 * clearing the back stack and reopening the in-restaurant screen.
 */
package com.galridex.galridex.inrestaurant;

public interface OnCartClearedListener {

    void onCartCleared();

}
