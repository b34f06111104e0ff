/*
 * Adapts a list of DirectMode values to a spinner. The closed spinner shows each mode's localised
 * name in upper case. Dropdown rows add the mode's description in a smaller size and highlight the
 * position last passed to setSelectedItem.
 */
package com.galridex.galridex.cart;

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
import com.galridex.galridex.enums.DirectMode;

import java.util.List;

public class TargetSpinnerAdapter extends ArrayAdapter<DirectMode> {

    public Context context;
    public List modeList;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedItem is called.
     */
    public int selection;

    public TargetSpinnerAdapter(Context context, int textViewResourceId, List<DirectMode> modeList) {
        super(context, textViewResourceId, modeList);
        this.modeList = modeList;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // getView already sets the plain upper-case name. When the mode is non-null, the spanned
        // text below replaces it.
        View view = getView(position, convertView, parent);
        if (selection == position) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_lighter));
        } else {
            view.setBackgroundResource(R.drawable.selector_dropdown);
        }

        DirectMode targetMode = (DirectMode) modeList.get(position);

        if (targetMode != null) {

            SpannableStringBuilder spanTxt = new SpannableStringBuilder();
            String firstTxt = targetMode.getName(context).toUpperCase();
            SpannableString ss = new SpannableString(firstTxt);
            ss.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.text_normal)), 0, ss.length(), 0);
            spanTxt.append(ss);

            String secondTxt = targetMode.getDescription(context);
            // Descriptions of three characters or fewer are left out. For longer ones, the small
            // size covers index 3 to the end. For example, a ten-character description keeps its
            // first three characters at the default size and shrinks the other seven. The
            // description is appended right after the name with no separator.
            if (!TextUtils.isEmpty(secondTxt) && secondTxt.length() > 3) {
                SpannableString ss2 = new SpannableString(secondTxt);
                ss2.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.text_small)), 3, secondTxt.length(), 0);
                spanTxt.append(ss2);
            }
            ((TextView) view).setText(spanTxt, TextView.BufferType.SPANNABLE);
        }

        return view;
    }

    public void setSelectedItem(int position){
        this.selection = position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // If either the position guard or the instanceof check fails, the row is left as the
        // superclass built it.
        if (v instanceof TextView && position < modeList.size()) {
            DirectMode targetMode = (DirectMode) modeList.get(position);
            if (targetMode != null) {
                ((TextView) v).setText(targetMode.getName(context).toUpperCase());
            }
        }
        return v;
    }

    public List<DirectMode> getModeList() {
        return modeList;
    }
}
