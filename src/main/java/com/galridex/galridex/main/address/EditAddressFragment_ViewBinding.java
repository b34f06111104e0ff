/*
 * Connects EditAddressFragment to its inflated layout. The constructor looks up each view by id,
 * checks its type and stores it in the fragment's fields, then wires the remove and save views to
 * the fragment's remove and save methods. unbind undoes this by setting those fields to null and
 * detaching both click listeners, and it may run only once per binding.
 */
package com.galridex.galridex.main.address;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Keeps the fragment and the two clickable views from binding until unbind.
 */
public class EditAddressFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the binding as already released.
     */
    public EditAddressFragment target;

    /**
     * The remove view, kept so unbind can detach its click listener.
     */
    public View view7f09029a;

    /**
     * The save view, kept for the same reason.
     */
    public View view7f0902b7;

    /**
     * Must run on the UI thread after the layout is inflated. Each required lookup throws an
     * exception naming the field when an id is missing or its view has the wrong type.
     */
    @UiThread
    public EditAddressFragment_ViewBinding(final EditAddressFragment target, View source) {
        this.target = target;

        View view;
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEditText'", TextInputEditText.class);
        target.streetEditText = Utils.findRequiredViewAsType(source, R.id.street, "field 'streetEditText'", TextInputEditText.class);
        target.postalCodeEditText = Utils.findRequiredViewAsType(source, R.id.postal_code, "field 'postalCodeEditText'", TextInputEditText.class);
        target.cityEditText = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityEditText'", TextInputEditText.class);
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEditText'", TextInputEditText.class);
        target.nipEditText = Utils.findRequiredViewAsType(source, R.id.nip, "field 'nipEditText'", TextInputEditText.class);
        target.buildingEditText = Utils.findRequiredViewAsType(source, R.id.building_number, "field 'buildingEditText'", TextInputEditText.class);
        target.apartmentEditText = Utils.findRequiredViewAsType(source, R.id.apartment_number, "field 'apartmentEditText'", TextInputEditText.class);
        target.floorEditText = Utils.findRequiredViewAsType(source, R.id.floor_number, "field 'floorEditText'", TextInputEditText.class);
        target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'nameTextInputLayout'", TextInputLayout.class);
        target.streetTextInputLayout = Utils.findRequiredViewAsType(source, R.id.street_label, "field 'streetTextInputLayout'", TextInputLayout.class);
        target.postalCodeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.postal_label, "field 'postalCodeTextInputLayout'", TextInputLayout.class);
        target.cityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.city_label, "field 'cityTextInputLayout'", TextInputLayout.class);
        target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_label, "field 'phoneTextInputLayout'", TextInputLayout.class);
        target.nipTextInputLayout = Utils.findRequiredViewAsType(source, R.id.nip_label, "field 'nipTextInputLayout'", TextInputLayout.class);
        target.buildingTextInputLayout = Utils.findRequiredViewAsType(source, R.id.building_label, "field 'buildingTextInputLayout'", TextInputLayout.class);
        target.apartmentTextInputLayout = Utils.findRequiredViewAsType(source, R.id.apartment_label, "field 'apartmentTextInputLayout'", TextInputLayout.class);
        target.floorTextInputLayout = Utils.findRequiredViewAsType(source, R.id.floor_label, "field 'floorTextInputLayout'", TextInputLayout.class);
        // The remove view is looked up once and serves both as the removeButton field and as the
        // click target for remove().
        view = Utils.findRequiredView(source, R.id.remove, "field 'removeButton' and method 'remove'");
        target.removeButton = Utils.castView(view, R.id.remove, "field 'removeButton'", CardView.class);
        view7f09029a = view;
        // DebouncingOnClickListener filters rapid repeated clicks before the fragment's own
        // clicked guard is consulted.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.remove();
            }
        });
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", CardView.class);
        // save has no field of its own; its view is stored only so its listener can be cleared
        // later.
        view = Utils.findRequiredView(source, R.id.save, "method 'save'");
        view7f0902b7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
    }

    /**
     * A second call throws IllegalStateException because target is already null. Otherwise it sets
     * every bound field to null, then detaches both listeners so the views no longer call into the
     * fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditAddressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEditText = null;
        target.streetEditText = null;
        target.postalCodeEditText = null;
        target.cityEditText = null;
        target.phoneEditText = null;
        target.nipEditText = null;
        target.buildingEditText = null;
        target.apartmentEditText = null;
        target.floorEditText = null;
        target.nameTextInputLayout = null;
        target.streetTextInputLayout = null;
        target.postalCodeTextInputLayout = null;
        target.cityTextInputLayout = null;
        target.phoneTextInputLayout = null;
        target.nipTextInputLayout = null;
        target.buildingTextInputLayout = null;
        target.apartmentTextInputLayout = null;
        target.floorTextInputLayout = null;
        target.removeButton = null;
        target.layout = null;

        // The stored views are still held at this point, which is why the listeners can be
        // detached after the fragment fields are cleared.
        view7f09029a.setOnClickListener(null);
        view7f09029a = null;
        view7f0902b7.setOnClickListener(null);
        view7f0902b7 = null;
    }
}
