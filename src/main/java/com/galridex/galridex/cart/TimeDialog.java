/*
 * Shows a time picker that starts from a Calendar the caller supplies, pulls that start time
 * inside optional min/max bounds, and writes the chosen hour and minute back into the same
 * Calendar object. Callers set the bounds and interval mode, then call setListener, all before the
 * dialog is created. onCreateDialog chooses RangeIntervalTimePickerDialog or RangeTimePickerDialog
 * from the interval flag and passes the bounds on to it. onTimeSet changes the Calendar in place
 * and then calls listener.onTimeSet(), so the listener reads the result from the Calendar it
 * handed in.
 */
package com.galridex.galridex.cart;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.galridex.galridex.utils.RangeIntervalTimePickerDialog;
import com.galridex.galridex.utils.RangeTimePickerDialog;

import java.util.Calendar;

public class TimeDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public Calendar currentCalendar;

    public Integer minHour = null;
    public Integer maxHour = null;
    public Integer minMinute = null;
    public Integer maxMinute = null;
    public boolean interval = false;

    /**
     * May stay null; onTimeSet then updates currentCalendar without notifying anyone.
     */
    public OnDateSetListener listener;

    public void setInterval(boolean interval){
        this.interval = interval;
    }

    public void setMaxTime(Integer maxHour, Integer maxMinute){
        this.maxHour = maxHour;
        this.maxMinute = maxMinute;
    }

    public void setMinTime(Integer minHour, Integer minMinute){
        this.minHour = minHour;
        this.minMinute = minMinute;
    }

    public void setListener(OnDateSetListener listener, Calendar currentCalendar) {
        this.listener = listener;
        this.currentCalendar = currentCalendar;
    }

    /**
     * setListener should run before the dialog is created; when currentCalendar is missing, as
     * after recreation, the current time is used.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (currentCalendar == null) {
            currentCalendar = Calendar.getInstance();
        }
        int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = currentCalendar.get(Calendar.MINUTE);

        // Only the hour is pulled inside the bounds here. For example, a current time of 22:30
        // with maxHour 20 gives hour 20.
        if(maxHour != null && maxHour < hour) {
            hour = maxHour;
        } else if(minHour != null && minHour > hour) {
            hour = minHour;
        }

        // Minutes are limited only when the hour already sits on that bound. Continuing the
        // example, hour 20 with maxMinute 15 turns minute 30 into 15, giving 20:15.
        if(maxMinute != null && maxMinute < minute && maxHour == hour) {
            minute = maxMinute;
        } else if(minMinute != null && minMinute > minute && minHour == hour) {
            minute = minMinute;
        }

        if(interval) {
            RangeIntervalTimePickerDialog picker = new RangeIntervalTimePickerDialog(getActivity(), this, hour, minute, true);
            // A bound reaches the picker only when both its hour and its minute are set; a lone
            // hour affects only the starting value above.
            if(maxHour != null && maxMinute != null ) {
                picker.setMax(maxHour, maxMinute);
            }
            if(minHour != null && minMinute != null ) {
                picker.setMin(minHour, minMinute);
            }
            return picker;
        } else {
            RangeTimePickerDialog picker = new RangeTimePickerDialog(getActivity(), this, hour, minute, true);
            if(maxHour != null && maxMinute != null ) {
                picker.setMax(maxHour, maxMinute);
            }
            if(minHour != null && minMinute != null ) {
                picker.setMin(minHour, minMinute);
            }
            return picker;
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Only the hour and minute change; the date and any other fields of the caller's Calendar
        // are left as they were.
        currentCalendar.set(Calendar.HOUR_OF_DAY, hour);
        currentCalendar.set(Calendar.MINUTE, minute);
        if (listener != null) {
            listener.onTimeSet();
        }
    }
}
