/*
 * DateDialog calls onDateSet after writing the picked date into its calendar.
 */
package com.galridex.galridex.cart;

public interface OnDateSetListener {

    void onDateSet();

    void onTimeSet();

}
