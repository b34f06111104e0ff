/*
 * Binds BarcodeDialogFragment's views and click handlers from its inflated layout, and undoes that
 * binding again. The constructor looks up the number field, its label layout and the barcode
 * image. It then wires the save, open_scanner and ok views to save(), openScanner() and okClick()
 * through debouncing listeners. Those three clicked views are kept so that unbind can detach their
 * listeners.
 */
package com.galridex.galridex.loyaltycard;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class BarcodeDialogFragment_ViewBinding implements Unbinder {
  public BarcodeDialogFragment target;

  public View saveView;
  public View openScannerView;
  public View okView;

  @UiThread
  public BarcodeDialogFragment_ViewBinding(final BarcodeDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // names only appear in that error message.
    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.number, "field 'autoCompleteTextView'", TextInputEditText.class);
    target.autoCompleteTextInputLayout = Utils.findRequiredViewAsType(source, R.id.number_label, "field 'autoCompleteTextInputLayout'", TextInputLayout.class);
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode, "field 'barcodeView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap does not run save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_scanner, "method 'openScanner'");
    openScannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScanner();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'okClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeDialogFragment target = this.target;
    // Unbind may run only once: a second call finds target null and throws. Clearing the fields
    // and listeners stops the fragment and its views from holding each other after the view is
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoCompleteTextView = null;
    target.autoCompleteTextInputLayout = null;
    target.barcodeView = null;

    saveView.setOnClickListener(null);
    saveView = null;
    openScannerView.setOnClickListener(null);
    openScannerView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
