/*
 * Connects PhoneNoDialogFragment's annotated fields and click methods to views of its inflated
 * layout, and undoes that link in unbind. The constructor looks up each view by id, assigns fields
 * directly on the target and wraps save, cancel, back and confirm in debounced click listeners. It
 * keeps each clicked view so unbind can detach its listener. Unbind may run only once: a second
 * call finds target null and throws.
 */
package com.galridex.galridex.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.galridex.galridex.utils.TextViewWithFont;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PhoneNoDialogFragment_ViewBinding implements Unbinder {
  public PhoneNoDialogFragment target;

  public View saveView;

  @UiThread
  public PhoneNoDialogFragment_ViewBinding(final PhoneNoDialogFragment target, View source) {
    this.target = target;

    View view;
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_no, "field 'phoneTextView'", TextInputEditText.class);
    target.phoneNoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_no_label, "field 'phoneNoTextInputLayout'", TextInputLayout.class);
    // The title is optional: if the layout lacks it, the field is set to null instead of failing,
    // unlike the required lookups, which throw when a view is missing.
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextViewWithFont.class);
    target.codeTextView = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeTextView'", TextInputEditText.class);
    target.codeNoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.code_label, "field 'codeNoTextInputLayout'", TextInputLayout.class);
    target.changePhoneLayout = Utils.findRequiredViewAsType(source, R.id.change_phone_layout, "field 'changePhoneLayout'", LinearLayout.class);
    target.confirmLayout = Utils.findRequiredViewAsType(source, R.id.confirm_layout, "field 'confirmLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the first has been
    // handled, so a quick double tap on save issues one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'maybeLater'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.maybeLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNoDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above, and the fields are then
    // nulled so the fragment stops referencing released views.
    this.target = null;

    target.phoneTextView = null;
    target.phoneNoTextInputLayout = null;
    target.title = null;
    target.codeTextView = null;
    target.codeNoTextInputLayout = null;
    target.changePhoneLayout = null;
    target.confirmLayout = null;

    // Listeners are removed from the stored views so those views no longer call into the fragment.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }

  public View cancelView;

  public View backView;

  public View confirmView;
}
