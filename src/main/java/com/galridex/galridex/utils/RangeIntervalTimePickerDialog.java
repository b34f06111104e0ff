/*
 * Shows a time picker dialog whose minute spinner moves in 15-minute steps and which refuses times
 * outside a set range. The spinner stores an index from 0 to 3, not minutes. The constructor and
 * onClick convert with minute/15 and index*15, and onTimeChanged compares index*15 against the
 * bounds. On each change, onTimeChanged either accepts the new time or puts the spinners back to
 * the last accepted one, then refreshes the title. onAttachedToWindow narrows the minute spinner
 * to four labelled values once the dialog's views exist.
 */
package com.galridex.galridex.utils;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RangeIntervalTimePickerDialog extends TimePickerDialog {
    /**
     * Kept so onClick can report real minutes (index*15) rather than the spinner index that
     * TimePickerDialog would pass.
     */
    public final TimePickerDialog.OnTimeSetListener callback;

    public DateFormat dateFormat;
    public Calendar calendar;

    /**
     * The -1 and 25/60 defaults can never fail the checks in onTimeChanged, so with no
     * setMin/setMax call every time is accepted.
     */
    public int minHour = -1;
    public int minMinute = -1;

    public int maxHour = 25;
    public int maxMinute = 60;

    /**
     * currentMinute is a spinner index from 0 to 3, while currentHour is a 0–23 hour.
     */
    public int currentHour = 0;
    public int currentMinute = 0;
    public TimePicker timePicker;

    public RangeIntervalTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        // Integer division rounds down, so 37 becomes index 2 and later shows as "30".
        super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, hourOfDay, minute/15, is24HourView);
        calendar = Calendar.getInstance();

        currentHour = hourOfDay;
        currentMinute = minute/15;

        // The calendar holds real minutes, so index 2 is stored as 30 for the first title.
        calendar.set(Calendar.MINUTE, currentMinute*15);
        calendar.set(Calendar.HOUR_OF_DAY, currentHour);

        dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        callback = callBack;

        // Reads the superclass's private picker field so its changes reach onTimeChanged here. On
        // any failure timePicker stays null until onAttachedToWindow assigns it.
        try {
            Class<?> superclass = getClass().getSuperclass();
            Field mTimePickerField = superclass.getDeclaredField("mTimePicker");
            mTimePickerField.setAccessible(true);
            timePicker = (TimePicker) mTimePickerField.get(this);
            timePicker.setOnTimeChangedListener(this);
        }
        catch (NoSuchFieldException e) {
        }
        catch (IllegalArgumentException e) {
        }
        catch (IllegalAccessException e) {
        }
    }

    /**
     * Bounds are inclusive and in real minutes, so setMin(8, 30) rejects 8:15 but accepts 8:30.
     */
    public void setMin(int newMinHour, int newMinMinute) {
        minHour = newMinHour;
        minMinute = newMinMinute;
    }

    public void setMax(int maxHour, int maxMinute) {
        this.maxHour = maxHour;
        this.maxMinute = maxMinute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour24, int minute) {
        // the minute spinner holds an index of a 15-minute step
        int minuteValue = minute*15;

        // Example: with setMax(17, 0), choosing hour 17 with index 1 gives minuteValue 15 > 0, so
        // the time is rejected.
        boolean validTime = true;
        if (hour24 < minHour || (hour24 == minHour && minuteValue < minMinute))
            validTime = false;

        if (hour24 > maxHour || (hour24 == maxHour && minuteValue > maxMinute))
            validTime = false;

        if (validTime) {
            currentHour = hour24;
            currentMinute = minute;
        }

        // Writing the stored values back undoes a rejected change and leaves an accepted one as it
        // is.
        view.setMinute(currentMinute);
        view.setHour(currentHour);

        updateDialogTitle(view, currentHour, minuteValue);
    }

    public final void updateDialogTitle(TimePicker timePicker, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        String title = dateFormat.format(calendar.getTime());
        setTitle(title);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reports a time, and it converts the index to minutes, so index
        // 3 is sent as 45.
        if(timePicker != null && which == DialogInterface.BUTTON_POSITIVE) {
            timePicker.clearFocus();
            callback.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute().intValue() * 15);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Looks up the platform's internal view ids by name. Any failure is caught and
            // printed, which leaves the spinner with its default range.
            Class<?> classForid = Class.forName("com.android.internal.R$id");

            Field timePickerField = classForid.getField("timePicker");
            timePicker = ((TimePicker) findViewById(timePickerField.getInt(null)));

            Field field = classForid.getField("minute");

            NumberPicker mMinuteSpinner = (NumberPicker) timePicker.findViewById(field.getInt(null));
            // The range 0–3 matches the four labels "00", "15", "30" and "45" built by the loop.
            mMinuteSpinner.setMinValue(0);
            mMinuteSpinner.setMaxValue(3);
            List<String> displayedValues = new ArrayList<>();
            for (int i = 0; i < 60; i += 15) {
                displayedValues.add(String.format("%02d", i));
            }
            mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));
            // Sets the first title from the time the constructor stored, before the user changes
            // anything.
            updateDialogTitle(timePicker, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
