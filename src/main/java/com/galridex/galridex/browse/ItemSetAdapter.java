/*
 * Supplies an expandable list in which each group is an item-set group showing its name and
 * minimum price, and each child is an item offered in that group. Every count and element is read
 * live from the listener on each call, so the adapter keeps no data of its own. Rows are recycled
 * through view holders stored in each row's tag. A child row is shown as selected when the
 * listener's added-items map already holds the same item and first size for that child's group.
 */
package com.galridex.galridex.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.api.beans.items.item_sets.ItemSetGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemSetAdapter extends BaseExpandableListAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * The listener is the only data source. getGroups, getItems and getAddedItems are called again
     * on every count query and every row bind.
     */
    public OnCreateSetAdapterListener listener;

    public class GroupViewHolder{
        @BindView(R.id.name_label) TextView nameLabel;
        @BindView(R.id.price_label) TextView priceLabel;

        public GroupViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

    public class ChildViewHolder{
        @BindView(R.id.check_view) ImageView checkView;
        @BindView(R.id.name_label) TextView nameLabel;
        @BindView(R.id.body) LinearLayout bodyLayout;
        @BindView(R.id.divider_view) View dividerView;

        public ChildViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

    /**
     * getItems takes a group position, so each group's children come from the listener.
     * getAddedItems maps a group to the cart item chosen for it.
     */
    public interface OnCreateSetAdapterListener{
        public List<ItemSetGroup> getGroups();
        public List<Item> getItems(int groupPosition);
        public HashMap<ItemSetGroup, CartItem> getAddedItems();
    }

    public ItemSetAdapter(Context context, OnCreateSetAdapterListener listener){
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        ItemSetGroup group = getGroup(groupPosition);

        // A fresh row is inflated and its holder is cached as the tag. A recycled convertView
        // reuses that holder and skips the id lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.view_item_set_details_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }
        else holder = (GroupViewHolder) convertView.getTag();

        // A null group leaves a new or recycled row with whatever text it already had.
        if(group == null) return convertView;

        holder.nameLabel.setText(group.getName());
        // The minimum price is shown as its plain String.valueOf form, without formatting.
        holder.priceLabel.setText(String.valueOf(group.getMinPrice()));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        boolean isChecked = false;
        Item item = getChild(groupPosition, childPosition);

        if(convertView == null){
            convertView = inflater.inflate(R.layout.view_item_set_details_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }
        else holder = (ChildViewHolder) convertView.getTag();

        if(item == null) return convertView;
        // The label uses only the first meal size, so every item needs at least one size or get(0)
        // throws.
        holder.nameLabel.setText(context.getString(R.string.set_member_with_size, item.getName(), item.getMealSizes().get(0).getName()));

        // The child is selected when the same item and size was already added for this group
        for(Map.Entry<ItemSetGroup, CartItem> entry : listener.getAddedItems().entrySet()){
            ItemSetGroup key = entry.getKey();
            CartItem value = entry.getValue();

            // An entry matches only when all three ids agree. For example, an entry keyed by group
            // id 4 holding item 9 with size 2 checks the child for item 9 with first size 2 only
            // in group 4. The same item listed in another group stays unchecked.
            if(value.getItemId().equals(item.getId()) && getGroup(groupPosition).getId().equals(key.getId())
               && value.getSizeId().equals(item.getMealSizes().get(0).getId())){
                isChecked = true;
                break;
            }
        }

        // Selection is set on every bind in both directions, because a recycled row would
        // otherwise keep the previous child's state.
        if(isChecked) holder.bodyLayout.setSelected(true);
        else holder.bodyLayout.setSelected(false);
        // INVISIBLE keeps the divider's space but hides it under a group's last child.
        if(isLastChild) holder.dividerView.setVisibility(View.INVISIBLE);
        else holder.dividerView.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public int getGroupCount() {
        List<ItemSetGroup> groups = listener.getGroups();
        // When the listener has no group list, the list shows zero groups.
        if(groups == null) return 0;
        else return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Item> items = listener.getItems(groupPosition);
        if(items == null) return 0;
        return items.size();
    }

    @Override
    public Item getChild(int groupPosition, int childPosition) {
        // When the group is null, null is returned and getChildView leaves the row unfilled.
        if(getGroup(groupPosition) != null) return listener.getItems(groupPosition).get(childPosition);
        return null;
    }

    @Override
    public ItemSetGroup getGroup(int groupPosition) {
        return listener.getGroups().get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0. This matches hasStableIds returning false, so positions rather than ids
        // identify rows.
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
