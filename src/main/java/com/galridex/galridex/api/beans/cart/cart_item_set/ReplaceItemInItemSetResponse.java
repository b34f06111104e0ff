/*
 * Merges the replies of two requests, one about a cart item and one about cart validation, into a
 * single status, message and code, so that one subscriber can report the combined outcome. The
 * derived fields are filled only by checkResponse, which must run after both parts are set.
 */
package com.galridex.galridex.api.beans.cart.cart_item_set;

import com.galridex.galridex.api.AbstractResponse;
import com.galridex.galridex.api.beans.cart.CartValidateResponse;
import com.galridex.galridex.api.beans.cart.cart_item.CartItemResponse;

public class ReplaceItemInItemSetResponse extends AbstractResponse {

    public CartItemResponse cartItemResponse;
    public CartValidateResponse cartValidateResponse;


    public ReplaceItemInItemSetResponse() {
    }

    public ReplaceItemInItemSetResponse(CartItemResponse cartItemResponse, CartValidateResponse cartValidateResponse) {
        this.cartItemResponse = cartItemResponse;
        this.cartValidateResponse = cartValidateResponse;
    }

    public CartItemResponse getCartItemResponse() {
        return cartItemResponse;
    }

    public void setCartItemResponse(CartItemResponse cartItemResponse) {
        this.cartItemResponse = cartItemResponse;
    }

    public CartValidateResponse getCartValidateResponse() {
        return cartValidateResponse;
    }

    public void setCartValidateResponse(CartValidateResponse cartValidateResponse) {
        this.cartValidateResponse = cartValidateResponse;
    }

    /**
     * Both parts must be non-null, and a validation failure takes precedence. If validation and
     * the item are both true, status becomes true and message and code are left untouched. If
     * validation is true but the item is false, the item's message and code are copied. If
     * validation is false, the validation message and code are copied, whatever the item said.
     */
    public void checkResponse() {
        if (this.cartValidateResponse.isStatus() && this.cartItemResponse.isStatus())
            this.status = true;
        else if (this.cartValidateResponse.isStatus() && !this.cartItemResponse.isStatus()) {
            this.status = false;
            this.message = this.cartItemResponse.getMessage();
            this.code = this.cartItemResponse.getCode();
        } else {
            this.status = false;
            this.message = this.cartValidateResponse.getMessage();
            this.code = this.cartValidateResponse.getCode();
        }
    }
}
