/*
 * Gson response wrapper whose "data" key holds an ItemAndSetContainer; the subscribers read
 * status, message and code from it through AbstractResponse.
 */
package com.galridex.galridex.api.beans.items;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class ItemAndSetResponse extends AbstractResponse {

	@SerializedName(value = "data")
	private ItemAndSetContainer itemAndSetContainer;

	public ItemAndSetContainer getItemAndSetContainer() {
		return itemAndSetContainer;
	}

	public void setItemAndSetContainers(ItemAndSetContainer itemSetContainer) {
		this.itemAndSetContainer = itemSetContainer;
	}
}
