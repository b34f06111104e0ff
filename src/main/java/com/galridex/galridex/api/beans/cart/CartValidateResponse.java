/*
 * A response carrying only the base status, code and message, with nothing added.
 */
package com.galridex.galridex.api.beans.cart;

import com.galridex.galridex.api.AbstractResponse;

public class CartValidateResponse extends AbstractResponse {
}
