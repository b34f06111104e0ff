/*
 * Single callback a cart screen implements to be told to refresh.
 */
package com.galridex.galridex.cart;

public interface OnCartRefreshListener {
    void onCartRefresh();
}
