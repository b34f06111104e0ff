/*
 * Feeds a RecyclerView with recommended items that repeat without end: getItemCount reports
 * Integer.MAX_VALUE for a non-empty list, and getItem folds every position back into the list with
 * modulo. onBindViewHolder fills the name, price, discount, image and add button, with price
 * display and the add button decided by the BistroLocation for the given DirectMode. A tap on the
 * row or on its add button passes the item at that position and the location to the
 * OnAddItemListener. items and listener are read at bind and tap time, so they must be set by
 * then.
 */
package com.galridex.galridex.cart;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.api.beans.items.ItemMealSize;
import com.galridex.galridex.api.beans.items.ItemSet;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.browse.OnAddItemListener;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.Utils;

import java.util.List;

public class RecommendedItemsAdapter extends RecyclerView.Adapter {

    public OnAddItemListener listener;
    public final DirectActivity activity;
    /**
     * Holds AbstractItem entries; getItemCount reads its size directly.
     */
    public List items;
    public final DirectMode mode;
    /**
     * Supplies the currency, the assets path prefix for images, and the show-prices and add-items
     * checks.
     */
    public BistroLocation bistroLocation;

    public RecommendedItemsAdapter(DirectActivity activity,DirectMode mode,BistroLocation loc) {
        this.activity = activity;
        this.mode = mode;
        this.bistroLocation = loc;
    }

    public void setOnAddItemListener(OnAddItemListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the reference; no change notification is sent from here.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View holder = inflater.inflate(R.layout.recommended_item, parent, false);
        return new ItemHolder(holder);
    }

    // Positions wrap around the list so it scrolls endlessly
    public AbstractItem getItem(int position) {
        return (AbstractItem)items.get(position%items.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        AbstractItem item = getItem(position);

        itemHolder.name.setText(item.getName());

        String currency = bistroLocation.getCurrency();
        if (bistroLocation.canShowPrices(mode)){
            itemHolder.price.setVisibility(View.VISIBLE);

            if (item instanceof Item){
                // An Item shows the price of the first entry in its price-sorted meal sizes, for
                // example a price of 8 out of sizes 8 and 12 is shown as "from" plus 8 formatted
                // in the currency, while a single size drops the prefix.
                List<ItemMealSize> mealSizesSortedByPrice = ((Item) item).getMealSizesSortedByPrice();
                double price = mealSizesSortedByPrice.get(0).getPrice();
                if (mealSizesSortedByPrice.size()>1)
                    itemHolder.price.setText(activity.getResources().getString(R.string.from) + " " + Utils.getMoneyString(price, currency));
                else
                    itemHolder.price.setText(Utils.getMoneyString(price, currency));

            } else if (item instanceof ItemSet){
                // An ItemSet always gets the "from" prefix with its meal size price.
                itemHolder.price.setText(activity.getResources().getString(R.string.from) + " " + Utils.getMoneyString(((ItemSet) item).getMealSize().getPrice(), currency));
            }

            // The discount badge is updated only inside the show-prices branch.
            String discountString = item.getDiscountString(activity);
            if (TextUtils.isEmpty(discountString)){
                itemHolder.discount.setVisibility(View.GONE);
            } else {
                itemHolder.discount.setVisibility(View.VISIBLE);
                itemHolder.discount.setText(discountString);
            }
        } else {
            itemHolder.price.setVisibility(View.GONE);
        }

        // The image URL is the location's assets path followed by the item's medium image path;
        // without a path the default drawable is set so a reused row does not keep an earlier
        // image.
        if (item.getImageMediumPath() != null) {
            DirectApplication.imageLoader.displayImage(bistroLocation.getAssetsPath() + item.getImageMediumPath(), itemHolder.avatar);
        } else {
            itemHolder.avatar.setImageResource(R.drawable.image_item_default);
        }

        itemHolder.addToCart.setVisibility(bistroLocation.canAddItems(mode)? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Returning 0 for an empty list keeps getItem from taking a modulo by zero.
        return (items.size() == 0) ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Inner class so clicks can reach listener, getItem and bistroLocation of the adapter.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.add_to_cart)
        ImageView addToCart;
        @BindView(R.id.image)
        ImageView avatar;
        @BindView(R.id.discount)
        TextView discount;

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            addToCart.setOnClickListener(view1 -> {
                // getAdapterPosition gives NO_POSITION while the holder is not tied to a position,
                // so the tap is ignored then.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.addPromotedItem(getItem(position), bistroLocation);
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Same action as the add button: the whole row adds the item too.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.addPromotedItem(getItem(position), bistroLocation);
            }
        }
    }
}
