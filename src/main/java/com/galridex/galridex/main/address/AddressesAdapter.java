/*
 * Shows a client's addresses as cards in a RecyclerView and turns taps on a card into an edit
 * screen and taps on the remove icon into a confirmation snackbar. The owning fragment hands in
 * the backing list with setAddressList and changes it through removeAddressFromList and
 * changeAddressInList. Those methods never notify the RecyclerView, so the caller must call
 * notifyDataSetChanged after each change. Edits go back to the update listener through
 * EditAddressFragment. Removal requests go to the remove listener only from the snackbar's action
 * callback.
 */
package com.galridex.galridex.main.address;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.main.address.interfaces.OnAddressListUpdateListener;
import com.galridex.galridex.main.address.interfaces.OnAddressRemoveClickListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.AddressesHolder> {

    /**
     * Used to open the edit screen, to reach the app for snackbars and as the context for the icon
     * tint.
     */
    public final DirectActivity activity;

    /**
     * Raw list whose elements are cast to Address when read; setAddressList stores the caller's
     * reference, so changes made through either side affect the other.
     */
    public List addressList;

    public final OnAddressListUpdateListener onAddressListUpdateListener;
    public OnAddressRemoveClickListener onRemoveClickListener;

    public AddressesAdapter(DirectActivity activity, final OnAddressListUpdateListener onAddressListUpdateListener, OnAddressRemoveClickListener onRemoveClickListener) {
        this.addressList = new ArrayList<>();
        this.activity = activity;
        this.onRemoveClickListener = onRemoveClickListener;
        this.onAddressListUpdateListener = onAddressListUpdateListener;
    }

    public List getAddressList() {
        return addressList;
    }

    public void setAddressList(List addressList) {
        this.addressList = addressList;
    }

    /**
     * Removes every element that Address.equals matches, not just the first. Iterator.remove
     * avoids the ConcurrentModificationException that list.remove would raise inside this loop.
     */
    public void removeAddressFromList(Address address) {
        for (Iterator<Address> iterator = addressList.iterator(); iterator.hasNext(); ) {
            Address a = iterator.next();
            if (a.equals(address)) {
                iterator.remove();
            }
        }
    }

    /**
     * Swaps the first element equal to the given address for the given instance and stops. If
     * nothing matches, the list is left unchanged.
     */
    public void changeAddressInList(Address address) {
        ListIterator<Address> iterator = addressList.listIterator();
        while (iterator.hasNext()) {
            Address a = iterator.next();
            if (a.equals(address)) {
                iterator.set(address);
                break;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


    @NonNull
    @Override
    public AddressesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_address, parent, false);
        ((CardView) view).setCardElevation(0);
        return new AddressesAdapter.AddressesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressesHolder holder, int position) {
        // The position indexes the current backing list, so the list must not change size without
        // a matching notify call.
        Address address = (Address) addressList.get(position);

        /* NAME */
        if (address.getName() != null && !address.getName().isEmpty()) {
            holder.name.setText(address.getName());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        /* STREET */
        if (!TextUtils.isEmpty(address.getFullStreet())) {
            holder.street.setText(address.getFullStreet());
            holder.street.setVisibility(View.VISIBLE);
        } else {
            holder.street.setVisibility(View.GONE);
        }

        /* CITY */
        if (address.getCity() != null && !address.getCity().isEmpty()) {
            holder.city.setText(address.getCity());
            holder.city.setVisibility(View.VISIBLE);
        } else {
            holder.city.setVisibility(View.GONE);
        }

        /* POSTCODE */
        if (address.getPostCode() != null && !address.getPostCode().isEmpty()) {
            holder.postalCode.setText(address.getPostCode());
            holder.postalCode.setVisibility(View.VISIBLE);
        } else {
            holder.postalCode.setVisibility(View.GONE);
        }

        /* PHONE */
        if (address.getPhone() != null && !address.getPhone().isEmpty()) {
            holder.phone.setText(address.getPhone());
            holder.phone.setVisibility(View.VISIBLE);
        } else {
            holder.phone.setVisibility(View.GONE);
        }

        /* NIP */
        if (address.getNip() != null && !address.getNip().isEmpty()) {
            holder.nip.setText(address.getNip());
            holder.nip.setVisibility(View.VISIBLE);
            // The label is shown and hidden together with the value, so it never appears without a
            // number next to it.
            holder.nipLabel.setVisibility(View.VISIBLE);
        } else {
            holder.nip.setVisibility(View.GONE);
            holder.nipLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * Inner, non-static class, so click handlers can read the adapter's current list, activity and
     * listeners.
     */
    public class AddressesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name, street, postalCode, city, phone, nip, nipLabel;
        public ImageView remove;

        public AddressesHolder(View itemView) {

            super(itemView);
            remove = itemView.findViewById(R.id.remove);
            name = itemView.findViewById(R.id.name);
            street = itemView.findViewById(R.id.street);
            city = itemView.findViewById(R.id.city);
            postalCode = itemView.findViewById(R.id.postal_code);
            phone = itemView.findViewById(R.id.phone);
            nip = itemView.findViewById(R.id.nip);
            nipLabel = itemView.findViewById(R.id.nip_label);

            remove.setOnClickListener(view -> {
                // getAdapterPosition returns NO_POSITION (-1) while an item is being removed or a
                // layout is pending, so such taps are ignored instead of indexing the list with
                // -1.
                final int position = getAdapterPosition();
                if (position >= 0) {
                    // The address is captured at tap time, so the snackbar action acts on this
                    // address even if the list shifts before the action is pressed.
                    final Address address = (Address) addressList.get(position);
                    // The remove listener is passed to the snackbar as its action callback rather
                    // than called here, so tapping the icon alone removes nothing.
                    activity.getDirectApp().makeSnackbar(view, R.string.address_remove_snackbar_warn, Snackbar.LENGTH_LONG, R.string.address_remove_snackbar_action,
                            v -> onRemoveClickListener.onAddressRemoveClick(address));
                }
            });
            remove.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimaryDark));

            // A tap anywhere else on the card goes to onClick and opens the editor.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                // The update listener is handed to the editor so that saving or deleting there can
                // update this list.
                final EditAddressFragment editAddressFragment = new EditAddressFragment();
                editAddressFragment.setOnAddressListUpdateListener(onAddressListUpdateListener);

                final Address address = (Address) addressList.get(position);
                editAddressFragment.setCurrentAddress(address);
                activity.addFragment(editAddressFragment);
            }
        }
    }
}
