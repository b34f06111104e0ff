package com.galridex.galridex.utils;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A time picker that will not leave the range set with setMin and setMax: a time outside it snaps
 * back to the last accepted one. Same bounds as RangeIntervalTimePickerDialog, but every minute
 * can be picked. TimePickerDialog registers itself as its picker's OnTimeChangedListener, so the
 * override below hears every change; OK reports the picked time through TimePickerDialog's own
 * handling, and cancel reports nothing.
 */
public class RangeTimePickerDialog extends TimePickerDialog {

    public DateFormat dateFormat;
    public Calendar calendar;

    /**
     * Defaults of -1 and 25/60 lie outside every real hour and minute, so no bound applies until
     * setMin or setMax is called.
     */
    public int minHour = -1;
    public int minMinute = -1;

    public int maxHour = 25;
    public int maxMinute = 60;

    public int currentHour = 0;
    public int currentMinute = 0;

    public RangeTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, hourOfDay, minute, is24HourView);
        calendar = Calendar.getInstance();

        currentHour = hourOfDay;
        currentMinute = minute;

        dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    }

    public void setMin(int minHour, int minMinute) {
        this.minHour = minHour;
        this.minMinute = minMinute;
    }

    public void setMax(int maxHour, int maxMinute) {
        this.maxHour = maxHour;
        this.maxMinute = maxMinute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour24, int minute) {
        // Hours are compared first and minutes only on the boundary hour; with a minimum of 10:30,
        // 10:29 is rejected and 11:00 is accepted.
        boolean validTime = true;
        if (hour24 < minHour || (hour24 == minHour && minute < minMinute))
            validTime = false;

        if (hour24 > maxHour || (hour24 == maxHour && minute > maxMinute))
            validTime = false;

        if (validTime) {
            currentHour = hour24;
            currentMinute = minute;
        }

        // The picker is always set back to the last accepted time, so an out-of-range choice snaps
        // back.
        view.setMinute(currentMinute);
        view.setHour(currentHour);

        updateDialogTitle(currentHour, currentMinute);
    }

    public final void updateDialogTitle(int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        setTitle(dateFormat.format(calendar.getTime()));
    }
}
