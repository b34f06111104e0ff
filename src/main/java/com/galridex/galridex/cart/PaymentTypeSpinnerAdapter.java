/*
 * Shows PaymentType values in a spinner, both in the closed view and in the drop-down list, with
 * each row's text replaced by the localized name from Utils.getNameOfPaymentType. Both row methods
 * get the row from ArrayAdapter.getView and then relabel it. The list passed to the super
 * constructor is also kept in paymentTypeList so the PaymentType at a row's position can be read
 * back. setSelectedItem only stores a position in selection.
 */
package com.galridex.galridex.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.galridex.galridex.enums.PaymentType;
import com.galridex.galridex.utils.TextViewWithFont;
import com.galridex.galridex.utils.Utils;

import java.util.List;

public class PaymentTypeSpinnerAdapter extends ArrayAdapter<PaymentType> {

    /**
     * Raw list shared with ArrayAdapter; each entry is cast to PaymentType when a row is drawn.
     */
    public List paymentTypeList;
    public Context context;
    public int selection;

    public PaymentTypeSpinnerAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.paymentTypeList = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Rows that are not TextViewWithFont, positions past the list end and null entries keep
        // the text ArrayAdapter already set.
        if (view instanceof TextViewWithFont && position < paymentTypeList.size()) {
            PaymentType paymentType = (PaymentType) paymentTypeList.get(position);
            if (paymentType != null)
                ((TextViewWithFont) view).setText(Utils.getNameOfPaymentType(context, paymentType));
        }
        return view;
    }

    public void setSelectedItem(int position){
        this.selection = position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Same relabelling as the drop-down rows, so the closed spinner and the open list show the
        // same names.
        if (view instanceof TextViewWithFont && position < paymentTypeList.size()) {
            PaymentType paymentType = (PaymentType) paymentTypeList.get(position);
            if (paymentType != null)
                ((TextViewWithFont) view).setText(Utils.getNameOfPaymentType(context, paymentType));
        }
        return view;
    }
}
