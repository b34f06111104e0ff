/*
 * One opening interval, shared by every weekday whose bit is set in daysBitmask (bit 0 Sunday to
 * bit 6 Saturday), with open and close times stored as seconds after midnight. getOpenHours
 * formats the interval as HH:mm text, and isOpen compares it with the current local second of the
 * day from getCurrentSeconds. Both treat a span of exactly DAY, 0/0, and 22:00/22:00 as open all
 * day. An interval that closes earlier than it opens runs past midnight.
 */
package com.galridex.galridex.api.beans.locations.direct;

import android.content.Context;

import com.galridex.galridex.R;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DirectWorkingHours {
    public static final int DAY = 24 * 60 * 60;
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    static {
        // UTC makes a seconds-after-midnight value, used as an epoch offset in getOpenHours, print
        // as that clock time with no shift for the device zone.
        DirectWorkingHours.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @SerializedName("days_bitmask")
    private int daysBitmask;

    @SerializedName("time_open")
    private int timeOpen;

    @SerializedName("time_close")
    private int timeClose;

    public int getDaysBitmask() {
        return daysBitmask;
    }

    public void setDaysBitmask(int daysBitmask) {
        this.daysBitmask = daysBitmask;
    }

    public int getTimeOpen() {
        return timeOpen;
    }

    public void setTimeOpen(int timeOpen) {
        this.timeOpen = timeOpen;
    }

    public int getTimeClose() {
        return timeClose;
    }

    public void setTimeClose(int timeClose) {
        this.timeClose = timeClose;
    }

    public String getOpenHours(Context context) {
        int diff = timeClose - timeOpen;

        // Example: timeOpen 32400 and timeClose 79200 fail all three all-day tests and print
        // "09:00 - 22:00".
        if ((diff == DAY) || (timeClose == 0 && timeOpen == 0) || (timeOpen == 22 * 60 * 60 && timeClose == 22 * 60 * 60)) {
            return context.getString(R.string.always_opened);
        }
        Calendar cStart = Calendar.getInstance();
        cStart.setTimeInMillis(timeOpen * 1000);

        Calendar cstop = Calendar.getInstance();
        cstop.setTimeInMillis(timeClose * 1000);

        return DATE_FORMAT.format(cStart.getTime()) + " - " + DATE_FORMAT.format(cstop.getTime());
    }

    public boolean isOpen() {
        if ((timeClose - timeOpen) == DAY || (timeClose == 0 && timeOpen == 0) || (timeOpen == 22 * 60 * 60 && timeClose == 22 * 60 * 60)) {
            return true;
        }
        int currentSecond = getCurrentSeconds();
        // Both bounds are exclusive, so at exactly the opening or closing second the result is
        // false.
        if (timeClose > timeOpen) {
            return (currentSecond > timeOpen && currentSecond < timeClose);
        } else {
            // Hours spanning midnight
            if (currentSecond > timeOpen - DAY && currentSecond < timeClose) {
                return true;
            } else if (currentSecond > timeOpen && currentSecond < timeClose + DAY) {
                return true;
            } else {
                return false;
            }
        }
    }

    // Seconds elapsed since local midnight
    public static int getCurrentSeconds() {
        Calendar calendar = Calendar.getInstance();
        long diff = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        diff -= calendar.getTimeInMillis();

        return (int) (diff / 1000);
    }

    public boolean isDay(int day) {
        // Example: bitmask 62 (binary 0111110) sets bits 1 to 5, so the result is true for MONDAY
        // (2) through FRIDAY (6).
        return (((daysBitmask >> (day - 1)) & 1) == 1);
    }

    /**
     * Compares open and close times only; the days bitmask is ignored.
     */
    public boolean isTheSame(DirectWorkingHours hours) {
        return (hours != null && (getTimeOpen() == hours.getTimeOpen()) && (getTimeClose() == hours.getTimeClose()));
    }
}
