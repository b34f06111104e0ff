/*
 * Shows menu items and item sets as rows in a RecyclerView and routes taps on those rows. The
 * owning fragment supplies the list, the bistro location and the add listener through setters
 * before binding. onBindViewHolder then reads the location and the DirectMode to decide which
 * prices, discounts and add buttons appear. Tapping a row opens a details screen through the
 * activity, carrying mode, room and table from the owning ItemsFragment, while tapping the add
 * button hands the item to the listener.
 */
package com.galridex.galridex.browse;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.api.beans.items.ItemMealSize;
import com.galridex.galridex.api.beans.items.ItemSet;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter {
    public final ItemsFragment fragment;
    public final DirectActivity activity;
    /**
     * Raw list whose elements are cast to AbstractItem on bind and on click; setItemList replaces
     * it wholesale.
     */
    public List itemList = new ArrayList<>();
    public BistroLocation location;
    public DirectMode mode;

    public OnAddItemListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared raw, so this is the override RecyclerView calls. The cast sends
        // every holder to the typed overload below, which works because onCreateViewHolder only
        // ever builds ItemHolder.
        onBindViewHolder((ItemHolder) holder, position);
    }

    public ItemsAdapter(DirectActivity activity, ItemsFragment fragment, DirectMode mode) {
        this.activity = activity;
        this.fragment = fragment;
        this.mode = mode;
    }

    public void setItemList(List itemList) {
        this.itemList = itemList;
    }

    public void setLocation(BistroLocation location) {
        this.location = location;
    }

    public void setOnAddItemListener(OnAddItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
        return new ItemHolder(view);
    }

    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        AbstractItem abstractItem = (AbstractItem) itemList.get(position);
        holder.name.setText(abstractItem.getName());

        // location is dereferenced without a check, so setLocation must run before the first bind.
        String currency = location.getCurrency();
        if (location.canShowPrices(mode)) {
            holder.price.setVisibility(View.VISIBLE);
            if (abstractItem instanceof Item) {
                Item item = (Item) abstractItem;
                List<ItemMealSize> sortedMealSizes = item.getMealSizesSortedByPrice();
                // Index 0 of the price-sorted sizes is the lowest price, which assumes each Item
                // has at least one meal size. With sizes at 4.50 and 6.00 the row shows the from
                // string followed by the money text for 4.50; with a single size, only its price
                // is shown.
                double price = sortedMealSizes.get(0).getPrice();
                if (sortedMealSizes.size() > 1) {
                    holder.price.setText(activity.getResources().getString(R.string.from) +
                            " " + Utils.getMoneyString(price, currency));
                } else
                    holder.price.setText(Utils.getMoneyString(price, currency));
            } else if (abstractItem instanceof ItemSet) {
                ItemSet itemSet = (ItemSet) abstractItem;
                // Item sets always get the from prefix, using the price of their meal size.
                holder.price.setText(activity.getResources().getString(R.string.from) +
                        " " + Utils.getMoneyString(itemSet.getMealSize().getPrice(), currency));
            }

            String discountString = abstractItem.getDiscountString(activity);
            // An empty or null discount string hides the badge, so recycled rows never keep a
            // previous item's discount.
            if (TextUtils.isEmpty(discountString))
                holder.discount.setVisibility(View.GONE);
            else {
                holder.discount.setVisibility(View.VISIBLE);
                holder.discount.setText(discountString);
            }
        } else {
            holder.price.setVisibility(View.GONE);
            holder.discount.setVisibility(View.GONE);
        }

        holder.avatar.setVisibility(View.GONE);

        if (!location.canAddItems(mode)) {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
            // same whether or not items can be added.
            holder.addToCart.setVisibility(View.INVISIBLE);
        }
        else {
            holder.addToCart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Inner, not static, so it reads the adapter's itemList, listener, activity and fragment
     * directly.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.name) TextView name;
        @BindView(R.id.price) TextView price;
        @BindView(R.id.add_to_cart) ImageButton addToCart;
        @BindView(R.id.avatar) ImageView avatar;
        @BindView(R.id.discount) TextView discount;

        public ItemHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
            item.setOnClickListener(this);
            addToCart.setOnClickListener(view -> {
                // getAdapterPosition is negative once the row is removed or not yet laid out, so
                // such taps are ignored. listener must be set before any tap.
                int position = getAdapterPosition();
                if (position >= 0) {
                    AbstractItem abstractItem = (AbstractItem) itemList.get(position);
                    listener.addItem(abstractItem);
                }
            });
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position >= 0) {
                AbstractItem abstractItem = (AbstractItem) itemList.get(position);

                if (abstractItem instanceof Item) {
                    ItemDetailsFragment fragment = new ItemDetailsFragment();
                    fragment.setCurrentItem((Item) abstractItem);
                    // The local fragment shadows the adapter's field, hence the qualified
                    // ItemsAdapter.this.fragment to reach the owning ItemsFragment.
                    fragment.setMode(ItemsAdapter.this.fragment.getMode());
                    fragment.setRoom(ItemsAdapter.this.fragment.getRoom());
                    fragment.setTable(ItemsAdapter.this.fragment.getTable());
                    activity.addFragment(fragment);
                } else if (abstractItem instanceof ItemSet) {
                    ItemSetDetailsFragment fragment = new ItemSetDetailsFragment();
                    fragment.setCurrentItemSet((ItemSet) abstractItem);
                    fragment.setMode(ItemsAdapter.this.fragment.getMode());
                    fragment.setRoom(ItemsAdapter.this.fragment.getRoom());
                    fragment.setTable(ItemsAdapter.this.fragment.getTable());
                    activity.addFragment(fragment);
                }
            }
        }
    }
}
