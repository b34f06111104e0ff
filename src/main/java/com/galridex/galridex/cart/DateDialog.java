package com.galridex.galridex.cart;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Shows a date picker seeded from a shared Calendar. Call setListener before the dialog is
 * created; without it the picker starts at today's date and the chosen date is not reported.
 */
public class DateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    public OnDateSetListener listener;
    public Calendar currentCalendar;

    public long maxDate;
    public long minDate;

    public void setListener(OnDateSetListener listener, Calendar currentCalendar) {
        this.listener = listener;
        this.currentCalendar = currentCalendar;
    }

    public void setMaxDate(long maxDate){
        this.maxDate = maxDate;
    }

    public void setMinDate(long minDate){
        this.minDate = minDate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the given calendar's date as the default date in the picker

        if (currentCalendar == null) {
            currentCalendar = Calendar.getInstance();
        }
        final Calendar c = currentCalendar;
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed through
        // unchanged.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // Zero means "no limit", so a bound of exactly the epoch cannot be applied.
        if(maxDate !=0){
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        if(minDate!=0){
            dialog.getDatePicker().setMinDate(minDate);
        }

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // This writes into the caller's Calendar object. Only the year, month and day change; time
        // fields are kept.
        currentCalendar.set(year, monthOfYear, dayOfMonth);
        if (listener != null) {
            listener.onDateSet();
        }

    }
}
