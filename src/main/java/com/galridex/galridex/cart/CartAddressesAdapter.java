package com.galridex.galridex.cart;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.client.address.Address;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The client's addresses to pick a delivery or invoice address from, on the same cards as the
 * address book but without the remove button. A tap selects the address for the given type, or
 * unselects it when it is the one already chosen, and closes the list; an invoice address needs a
 * NIP. The list is shared with the fragment, which adds to it directly.
 */
public class CartAddressesAdapter extends RecyclerView.Adapter<CartAddressesAdapter.CartAddressHolder> {

    public final DirectActivity activity;
    public final OnAddressSelectedListener listener;
    public final CartAddressListFragment.CartAddressSelectType type;
    public final Address previousAddress;

    public List<Address> addressList = new ArrayList<>();

    public CartAddressesAdapter(DirectActivity activity, OnAddressSelectedListener listener, CartAddressListFragment.CartAddressSelectType type, Address previousAddress) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
        this.previousAddress = previousAddress;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    /**
     * Removes every equal entry. The caller notifies the adapter.
     */
    public void removeAddressFromList(Address address) {
        for (Iterator<Address> iterator = addressList.iterator(); iterator.hasNext(); ) {
            if (iterator.next().equals(address)) {
                iterator.remove();
            }
        }
    }

    /**
     * Puts the updated address in the slot of the first equal entry. The caller notifies the
     * adapter.
     */
    public void changeAddressInList(Address address) {
        ListIterator<Address> iterator = addressList.listIterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(address)) {
                iterator.set(address);
                break;
            }
        }
    }

    @NonNull
    @Override
    public CartAddressHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_address, parent, false);
        ((CardView) view).setCardElevation(0);
        return new CartAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartAddressHolder holder, int position) {
        Address address = addressList.get(position);

        setTextOrHide(holder.name, address.getName());
        setTextOrHide(holder.street, address.getFullStreet());
        setTextOrHide(holder.city, address.getCity());
        setTextOrHide(holder.postalCode, address.getPostCode());
        setTextOrHide(holder.phone, address.getPhone());
        setTextOrHide(holder.nip, address.getNip());
        holder.nipLabel.setVisibility(holder.nip.getVisibility());

        // The address chosen before this list opened is marked, since tapping it unselects it.
        holder.itemView.setSelected(address.equals(previousAddress));
    }

    /**
     * Holders are recycled, so every view's visibility is set on each bind.
     */
    public final void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    public class CartAddressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name, street, postalCode, city, phone, nip, nipLabel;
        public ImageView remove;

        public CartAddressHolder(View itemView) {
            super(itemView);
            remove = itemView.findViewById(R.id.remove);
            name = itemView.findViewById(R.id.name);
            street = itemView.findViewById(R.id.street);
            city = itemView.findViewById(R.id.city);
            postalCode = itemView.findViewById(R.id.postal_code);
            phone = itemView.findViewById(R.id.phone);
            nip = itemView.findViewById(R.id.nip);
            nipLabel = itemView.findViewById(R.id.nip_label);

            // Addresses are removed in the address book, not while choosing one for the cart.
            remove.setVisibility(View.GONE);

            itemView.setOnClickListener(this);
        }

        /**
         * Same choice as a tap on the address's map marker in CartAddressListFragment.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }

            Address selectedAddress = addressList.get(position);

            // An invoice address without a NIP is reported and the list stays open.
            if (type == CartAddressListFragment.CartAddressSelectType.invoice && TextUtils.isEmpty(selectedAddress.getNip())) {
                listener.onAddressWithoutNIPselected();
                return;
            }

            if (selectedAddress.equals(previousAddress)) {
                listener.onAddressUnselect(type);
            } else {
                listener.onAddressSelected(selectedAddress, type);
            }

            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
