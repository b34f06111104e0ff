/*
 * Connects the edit-name layout to EditUserDialogFragment. The constructor assigns the fragment's
 * four view fields and sets debouncing click listeners that call cancel and save. unbind clears
 * those fields and listeners again. Every view is looked up as required except name, which may be
 * missing from the layout, and nameLabel is then left null.
 */
package com.galridex.galridex.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.galridex.galridex.utils.TextViewWithFont;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class EditUserDialogFragment_ViewBinding implements Unbinder {
  public EditUserDialogFragment target;

  public View view7f0900ab;

  public View view7f0902b7;

  @UiThread
  public EditUserDialogFragment_ViewBinding(final EditUserDialogFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, and the message
    // names the field.
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTextView'", TextInputEditText.class);
    target.nameLabel = Utils.findOptionalViewAsType(source, R.id.name, "field 'nameLabel'", TextViewWithFont.class);
    // The cancel view is both the cancelLabel field and a click target, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelLabel' and method 'cancel'");
    // castView throws if the view is not a TextViewWithFont.
    target.cancelLabel = Utils.castView(view, R.id.cancel, "field 'cancelLabel'", TextViewWithFont.class);
    view7f0900ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.userNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.user_name_label, "field 'userNameTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    view7f0902b7 = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap on save sends only
    // one update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fragment's fields be cleared after this.target is set to null; a
    // second unbind throws.
    EditUserDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's hold on the views, so any later read of them sees
    // null.
    target.userNameTextView = null;
    target.nameLabel = null;
    target.cancelLabel = null;
    target.userNameTextInputLayout = null;

    view7f0900ab.setOnClickListener(null);
    view7f0900ab = null;
    view7f0902b7.setOnClickListener(null);
    view7f0902b7 = null;
  }
}
