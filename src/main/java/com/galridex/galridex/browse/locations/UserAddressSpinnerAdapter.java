/*
 * Shows Address objects in a spinner, each as its full street followed by ", city" when the city
 * is not empty, at the text size R.dimen.text_normal. getView fills the closed spinner and
 * getDropDownView reuses it for each open row, then highlights the row whose position matches the
 * one stored by setSelectedItem. The adapter never changes that stored position itself.
 */
package com.galridex.galridex.browse.locations;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.client.address.Address;

import java.util.List;

public class UserAddressSpinnerAdapter extends ArrayAdapter<Address> {

  public List addressList;
  /**
   * Starts at 0, so the first row is highlighted until setSelectedItem is called.
   */
  public int selection;
  public Context context;

  public UserAddressSpinnerAdapter(Context context, int res, List list) {
    super(context, res, list);
    this.addressList = list;
    this.context = context;
  }

  @Override
  public View getDropDownView(int position, View cnvtView, @NonNull ViewGroup prnt) {

    View view = getView(position, cnvtView, prnt);

    if (selection == position) {
      view.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_lighter));
    } else {
      // Other rows get the selector background, which also removes a highlight left on a recycled
      // view.
      view.setBackgroundResource(R.drawable.selector_dropdown);
    }

    Address address = (Address) addressList.get(position);

    if (address != null) {

      SpannableStringBuilder res = new SpannableStringBuilder();

      // For example, full street "Main St 5" with city "Springfield" gives "Main St 5,
      // Springfield"; with an empty or null city it stays "Main St 5".
      String str = address.getFullStreet() + (TextUtils.isEmpty(address.getCity()) ? "" : (", " + address.getCity()));

      SpannableString spannable = new SpannableString(str);

      spannable.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.text_normal)), 0, spannable.length(), 0);
      res.append(spannable);

      ((TextView) view).setText(res, TextView.BufferType.SPANNABLE);

    }

    return view;
  }

  public void setSelectedItem(int selection) {
    this.selection = selection;
  }

  @NonNull
  @Override
  public View getView(int position, View cnvtView, @NonNull ViewGroup prnt) {

    View view = super.getView(position, cnvtView, prnt);

    // Text is set only on a TextView row within the list; any other view is returned as the parent
    // built it.
    if (view instanceof TextView && position < addressList.size()) {

      Address address = (Address) addressList.get(position);

      if (address != null) {

        SpannableStringBuilder res = new SpannableStringBuilder();

        String str = address.getFullStreet() + (TextUtils.isEmpty(address.getCity()) ? "" : (", " + address.getCity()));

        SpannableString spannable = new SpannableString(str);

        spannable.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.text_normal)), 0, spannable.length(), 0);
        res.append(spannable);

        ((TextView) view).setText(res, TextView.BufferType.SPANNABLE);

      }
    }
    return view;
  }

}
