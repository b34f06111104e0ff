package com.galridex.galridex.browse;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.api.beans.items.ItemMealSize;
import com.galridex.galridex.api.beans.items.ItemSet;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The promoted items of several locations: each location's name and avatar, then its items with
 * prices and discounts as in the category list. The add button reports the item with its
 * location; a tap on an item makes its location the activity's location and opens the details.
 */
public class ItemsPromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_ITEM = 1;

    public final DirectActivity activity;
    public final DirectMode mode;
    public OnAddItemListener listener;

    /**
     * One entry per row. A location row has a null item; an item row has its item and the
     * location it belongs to.
     */
    public final List<BistroLocation> rowLocations = new ArrayList<>();
    public final List<AbstractItem> rowItems = new ArrayList<>();

    public ItemsPromotionAdapter(DirectActivity activity, DirectMode mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Every location is expected to have promoted items (ItemsFragment passes only those).
     */
    public void setItemsForPromotions(List<BistroLocation> locations) {
        rowLocations.clear();
        rowItems.clear();
        for (BistroLocation location : locations) {
            rowLocations.add(location);
            rowItems.add(null);
            for (AbstractItem item : location.getPromotedItems().getAbstractItems()) {
                rowLocations.add(location);
                rowItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnAddItemListener(OnAddItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return rowItems.get(position) == null ? TYPE_LOCATION : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOCATION) {
            return new LocationHolder(inflater.inflate(R.layout.view_promotion_location, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BistroLocation location = rowLocations.get(position);
        if (holder instanceof LocationHolder) {
            LocationHolder locationHolder = (LocationHolder) holder;
            locationHolder.name.setText(location.getName());
            DirectApplication.imageLoader.displayImage(Service.getAssetsPath(activity) + location.getImageMediumPath(), locationHolder.avatar);
        } else {
            onBindItemHolder((ItemHolder) holder, rowItems.get(position), location);
        }
    }

    public final void onBindItemHolder(ItemHolder holder, AbstractItem abstractItem, BistroLocation location) {
        holder.name.setText(abstractItem.getName());

        String currency = location.getCurrency();
        if (location.canShowPrices(mode)) {
            holder.price.setVisibility(View.VISIBLE);
            if (abstractItem instanceof Item) {
                // Sorted by price, so index 0 is the cheapest size; several sizes get "from".
                List<ItemMealSize> sortedMealSizes = ((Item) abstractItem).getMealSizesSortedByPrice();
                double price = sortedMealSizes.get(0).getPrice();
                if (sortedMealSizes.size() > 1) {
                    holder.price.setText(activity.getResources().getString(R.string.from) +
                            " " + Utils.getMoneyString(price, currency));
                } else
                    holder.price.setText(Utils.getMoneyString(price, currency));
            } else if (abstractItem instanceof ItemSet) {
                holder.price.setText(activity.getResources().getString(R.string.from) +
                        " " + Utils.getMoneyString(((ItemSet) abstractItem).getMealSize().getPrice(), currency));
            }

            String discountString = abstractItem.getDiscountString(activity);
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

        // Rows are recycled, so a row without an image gets the default one explicitly.
        if (abstractItem.getImageMediumPath() != null) {
            DirectApplication.imageLoader.displayImage(location.getAssetsPath() + abstractItem.getImageMediumPath(), holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.image_item_default);
        }

        // INVISIBLE keeps the button's space, so rows line up whether or not adding is allowed.
        holder.addToCart.setVisibility(location.canAddItems(mode) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return rowItems.size();
    }

    public class LocationHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;
        public final TextView name;

        public LocationHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView name;
        public final TextView price;
        public final TextView discount;
        public final ImageView avatar;
        public final ImageView addToCart;

        public ItemHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            discount = view.findViewById(R.id.discount);
            avatar = view.findViewById(R.id.avatar);
            addToCart = view.findViewById(R.id.add_to_cart);

            view.setOnClickListener(this);
            addToCart.setOnClickListener(v -> {
                // A holder without a current position (e.g. during an update) drops the tap.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.addPromotedItem(rowItems.get(position), rowLocations.get(position));
                }
            });
        }

        /**
         * The details screens price and add the item for the activity's location, so the item's
         * location becomes the activity's location first.
         */
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            AbstractItem abstractItem = rowItems.get(position);
            activity.setBistroLocation(rowLocations.get(position));

            DirectAbstractFragment fragment;
            if (abstractItem instanceof ItemSet) {
                fragment = new ItemSetDetailsFragment();
                ((ItemSetDetailsFragment) fragment).setCurrentItemSet((ItemSet) abstractItem);
            } else {
                fragment = new ItemDetailsFragment();
                ((ItemDetailsFragment) fragment).setCurrentItem((Item) abstractItem);
            }
            fragment.setMode(mode);
            activity.addFragment(fragment);
        }
    }
}
