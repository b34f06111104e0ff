package com.galridex.galridex.cart;

import com.galridex.galridex.DirectAbstractFragment;

/**
 * A cart page (the order summary step). DirectActivity counts it among the cart pages: the cart
 * button closes it, and leaving the cart pops it with CartDetailsFragment and the cart address
 * pages. Nothing opens it, and it has no view of its own.
 */
public class CartSummaryFragment extends DirectAbstractFragment {
}
