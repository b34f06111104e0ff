/*
 * Looks up each view of the fragment's layout under the source root, stores it in the matching
 * field of the target fragment, and attaches click handlers that call the fragment's methods. The
 * four clickable views are also kept in fields here, so that unbind can detach their listeners.
 * unbind then clears every view field on the fragment and drops the fragment reference, so a
 * second call fails. The constructor needs the layout already inflated and runs on the UI thread;
 * unbind belongs before the view hierarchy is discarded.
 */
package com.galridex.galridex.browse.locations;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.google.android.material.textfield.TextInputLayout;

public class SelectAddressFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  public SelectAddressFragment target;

  /**
   * Kept only so unbind can remove the listener; the same holds for the next three view fields.
   */
  public View searchByAddressView;

  public View btnFindView;

  public View btnGpsView;

  public View searchByNameView;

  @UiThread
  public SelectAddressFragment_ViewBinding(final SelectAddressFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted text names the field in that message.
    target.nameAutoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameAutoCompleteTextView'", AutoCompleteTextView.class);
    target.cityAutoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityAutoCompleteTextView'", AutoCompleteTextView.class);
    target.streetAutoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.street, "field 'streetAutoCompleteTextView'", AutoCompleteTextView.class);
    target.cityAutoCompleteTextInputLayout = Utils.findRequiredViewAsType(source, R.id.city_label, "field 'cityAutoCompleteTextInputLayout'", TextInputLayout.class);
    target.streetAutoCompleteTextInputLayout = Utils.findRequiredViewAsType(source, R.id.street_label, "field 'streetAutoCompleteTextInputLayout'", TextInputLayout.class);
    target.label = Utils.findRequiredView(source, R.id.location_label, "field 'label'");
    target.gpsIcon = Utils.findRequiredViewAsType(source, R.id.btn_gps_icon, "field 'gpsIcon'", ImageView.class);
    target.layoutUserAddresses = Utils.findRequiredViewAsType(source, R.id.address_card_view, "field 'layoutUserAddresses'", CardView.class);
    // This view is both a field and a click target, so it is found once without a type and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.search_by_address, "field 'buttonUserAddresses' and method 'searchByAddressClick'");
    target.buttonUserAddresses = Utils.castView(view, R.id.search_by_address, "field 'buttonUserAddresses'", CardView.class);
    searchByAddressView = view;
    // The debouncing listener drops a click that arrives while an earlier bound click is still
    // being handled, so a double tap does not run searchByAddressClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchByAddressClick();
      }
    });
    target.spinnerUserAddresses = Utils.findRequiredViewAsType(source, R.id.user_addresses, "field 'spinnerUserAddresses'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_find, "method 'onFindClick'");
    btnFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gps, "method 'onGPSClick'");
    btnGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGPSClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_by_name, "method 'searchByNameClick'");
    searchByNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchByNameClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAddressFragment target = this.target;
    // Guards a second unbind, which would otherwise call setOnClickListener on view fields already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.nameAutoCompleteTextView = null;
    target.cityAutoCompleteTextView = null;
    target.streetAutoCompleteTextView = null;
    target.cityAutoCompleteTextInputLayout = null;
    target.streetAutoCompleteTextInputLayout = null;
    target.label = null;
    target.gpsIcon = null;
    target.layoutUserAddresses = null;
    target.buttonUserAddresses = null;
    target.spinnerUserAddresses = null;

    // Removing each listener drops its reference to the fragment, which every anonymous listener
    // captures.
    searchByAddressView.setOnClickListener(null);
    searchByAddressView = null;
    btnFindView.setOnClickListener(null);
    btnFindView = null;
    btnGpsView.setOnClickListener(null);
    btnGpsView = null;
    searchByNameView.setOnClickListener(null);
    searchByNameView = null;
  }
}
