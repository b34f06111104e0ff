/*
 * Meal-size variant tied to an item set, carrying the parent set's id and its groups. getParent
 * returns that set id, and getGroups returns the groups ordered by position.
 */
package com.galridex.galridex.api.beans.items.item_sets;

import com.galridex.galridex.api.beans.items.AbstractMealSize;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class ItemSetMealSizeWithDetails extends AbstractMealSize {

  @SerializedName("item_set_id")
  private UUID itemSetId;

  @SerializedName("groups")
  private List<ItemSetGroup> groups;

  public UUID getItemSetId() {
    return itemSetId;
  }

  public void setItemSetId(UUID itemSetId) {
    this.itemSetId = itemSetId;
  }

  public List<ItemSetGroup> getGroups() {

    // Sorts the stored list in place on each call. When no groups were set, null is returned as
    // is, unlike ItemSetGroup.getItems, which returns an empty list.
    if (groups != null) {
        Collections.sort(groups, new Comparator<ItemSetGroup>() {
            @Override
            public int compare(ItemSetGroup group1, ItemSetGroup group2) {
                return Integer.valueOf(group1.getPosition()).compareTo(group2.getPosition());
            }
        });
    }

    return groups;
  }

  public void setGroups(List<ItemSetGroup> groups) {
    this.groups = groups;
  }

  @Override
  public UUID getParent() {
    // The parent is the item set id, so this returns null whenever item_set_id was absent.
    return itemSetId;
  }
}
