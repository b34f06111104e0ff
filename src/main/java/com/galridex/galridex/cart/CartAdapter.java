/*
 * Shows a cart, or an order's details, as a RecyclerView list with one row per item set: quantity,
 * name, size, total price and the changes made to its ingredients. Rows come from an untyped list
 * that callers replace with setCartItemsList, which does not notify the adapter. In cart mode a
 * tap on a row asks to edit the item, and a tap on its remove icon asks through a snackbar before
 * removing it. Both requests go to the OnCartItemListener, which must be set first. Details mode,
 * and accepted items, show rows as read-only on a grey background.
 */
package com.galridex.galridex.cart;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.cart.card_item_ingredient.CartItemIngredient;
import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSet;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CategoryHolder> {

    /**
     * Fixed in the constructor; each holder reads it when it is created to decide whether to
     * attach click handlers.
     */
    public enum CartAdapterType {
        cart, details;
    }
    public OnCartItemListener listener;


    public final DirectActivity activity;

    /**
     * Raw list: elements are cast to CartItemSet when binding and editing, and to CartItem in the
     * remove paths, so every element must pass both casts.
     */
    public List cartItemsList = new ArrayList<CartItemSet>();

    /**
     * May be null, in which case prices are formatted with a null currency.
     */
    public BistroLocation location;

    public CartAdapterType type;

    public CartAdapter(DirectActivity activity, CartAdapterType type) {
        this.activity = activity;
        this.type = type;
        // Taken from the activity at creation; setLocation replaces it for later binds only.
        this.location = activity.getBistroLocation();
    }

    public void setCartItemsList(List cartItemsList) {
        this.cartItemsList = cartItemsList;
    }

    public void setLocation(BistroLocation location) {
        this.location = location;
    }

    public void setOnRemoveCartItemListener(OnCartItemListener listener) {
        this.listener = listener;
    }

    /**
     * Removes every entry whose id equals the given item's id, so duplicates all go. It uses the
     * iterator's own remove to avoid a concurrent modification error. The caller must notify the
     * adapter afterwards.
     */
    public void removeCartItemFromList(CartItem cartItem) {
        Iterator<CartItem> cartItemIterator = cartItemsList.iterator();
        while (cartItemIterator.hasNext()) {
            CartItem cartItemDB = cartItemIterator.next();
            if(cartItemDB.getId().equals(cartItem.getId())) {
                cartItemIterator.remove();
            }
        }

    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cart_item, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {

        CartItemSet cartItem = (CartItemSet) cartItemsList.get(position);

        // The quantity is printed with no decimals: 2.0 with name Soup gives "2x Soup", and 1.5
        // rounds to "2x".
        holder.name.setText(String.format(Locale.getDefault(), "%.0fx %s", cartItem.getQuantity(), cartItem.getItemName()));
        holder.size.setText(cartItem.getSizeName());

        holder.price.setText(
                Utils.getMoneyString(cartItem.getGrossPriceTotal(), location == null ? null : location.getCurrency(), true));

        // Rows are recycled, so the previous item's ingredient lines must be cleared before new
        // ones are added.
        holder.ingredientTableLayout.removeAllViews();

        holder.avatar.setVisibility(View.GONE);


        // A set with members lists each member as a "* name" line followed by that member's
        // ingredient changes; a plain item lists only its own changes.
        if (cartItem.getMembers() != null && !cartItem.getMembers().isEmpty() ) {
            for(CartItem member: cartItem.getMembers()) {
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_cart_item_member, null, false);
                textView.setText( "* "+member.getItemName() );

                holder.ingredientTableLayout.addView(textView);

                addIngredientsView(holder, member);
            }
        } else {
            addIngredientsView(holder, cartItem);
        }

        // Read-only rows keep the remove icon INVISIBLE rather than GONE, so the icon's space is
        // still reserved in the row.
        if (CartAdapterType.details == type || cartItem.isAccepted() ) {
            holder.remove.setVisibility(View.INVISIBLE);
            holder.itemView.setClickable(false);


            holder.itemView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.gray_lightest));

        } else {
            holder.remove.setVisibility(View.VISIBLE);
            holder.itemView.setClickable(true);

            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Adds one line per ingredient change. An included ingredient shows only when it was returned,
     * as "- name xN", and an ingredient that is not included shows as "+ name xN". The quantity is
     * cast to int, so 2.7 shows as x2. A null ingredient list adds nothing.
     */
    public final void addIngredientsView(CategoryHolder holder, CartItem cartItem) {
        if (cartItem.getIngredients() != null) {
            for (CartItemIngredient ingredient : cartItem.getIngredients()) {
                if (ingredient.isIncluded()) {
                    if (ingredient.isReturned()) {
                        TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_cart_item_ingredient, null, false);
                        textView.setText("- " + ingredient.getIngredientName() + " x" + (int) ingredient.getQuantity());
                        holder.ingredientTableLayout.addView(textView);
                    }
                } else {
                    TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_cart_item_ingredient, null, false);
                    textView.setText("+ " + ingredient.getIngredientName() + " x" + (int) ingredient.getQuantity());
                    holder.ingredientTableLayout.addView(textView);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return cartItemsList.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.price)
        TextView price;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.table_layout_ingredients)
        TableLayout ingredientTableLayout;

        @BindView(R.id.remove)
        ImageView remove;

        @BindView(R.id.avatar)
        ImageView avatar;

        @BindView(R.id.size)
        TextView size;

        /**
         * Only asks for confirmation here: the snackbar action calls onRemoveCartItem with the
         * item captured at tap time.
         */
        public View.OnClickListener onRemoveClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                // getAdapterPosition returns -1 when the holder has no current position, and such
                // a tap is ignored.
                if (position >= 0) {
                    final CartItem cartItem = (CartItem) cartItemsList.get(position);

                    activity.getDirectApp().makeSnackbar(view, R.string.cart_item_remove, 0, R.string.address_remove_snackbar_action, view1 -> {
                        listener.onRemoveCartItem(cartItem);
                    });
                }
            }
        };

        public CategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Handlers are attached only in cart mode, so rows in details mode react to no taps.
            // The type is read from the adapter when the holder is created.
            if( CartAdapterType.cart == type) {
                remove.setOnClickListener(onRemoveClick);
                itemView.setOnClickListener(this);
            }


        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                // Hides any pending remove snackbar before handing the item to the editor.
                activity.getDirectApp().hideSnackbar();
                listener.onEditCartItem((CartItemSet) cartItemsList.get(position));
            }
        }
    }
}
