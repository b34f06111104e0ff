/*
 * Callbacks for choosing or clearing an address in a given select type, or choosing one without
 * NIP.
 */
package com.galridex.galridex.cart;

import com.galridex.galridex.api.beans.client.address.Address;

public interface OnAddressSelectedListener {
	void onAddressSelected(Address address,CartAddressListFragment.CartAddressSelectType selectType);
	void onAddressUnselect(CartAddressListFragment.CartAddressSelectType selectType);
	void onAddressWithoutNIPselected();
}
