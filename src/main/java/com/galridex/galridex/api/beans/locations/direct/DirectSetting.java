/*
 * Holds a venue's direct-ordering settings, filled by Gson from the JSON keys named in each
 * @SerializedName, and turns them into display text for the UI. The text builders join localized
 * labels with ", ", and all of them except getServices fall back to the "none" string when nothing
 * was added. Working-hour logic reads the workingHours list of DirectWorkingHours, whose days
 * bitmask uses bit 0 for Sunday through bit 6 for Saturday. The per-day lookups are skipped for
 * the always_open and no_hours working types. No method changes state except setWorkingHours.
 */
package com.galridex.galridex.api.beans.locations.direct;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.enums.PaymentType;
import com.galridex.galridex.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("SpellCheckingInspection")
public class DirectSetting {
    @SerializedName("parking_lot")
    private boolean parkingLot;
    @SerializedName("parking_street")
    private boolean parkingStreet;
    @SerializedName("free_wifi")
    private boolean freeWifi;
    @SerializedName("hide_prices")
    private boolean hidePrices;
    @SerializedName("blik_available")
    private boolean blik;

    @SerializedName("services")
    private List<DirectMode> modes;
    @SerializedName("payment_types")
    private List<PaymentType> paymentTypes;
    @SerializedName("specializations")
    private List<Specialization> specializations;
    /**
     * Delivery entries keyed and valued by doubles; getDeliveryString reads only the value of the
     * first key the map yields, and a null value means delivery is unavailable.
     */
    @SerializedName("deliveries")
    private Map<Double, Double> deliveres;

    @SerializedName("sale_enabled")
    private boolean saleEnabled;
    @SerializedName("average_delivery_time")
    private Double averageDeliveryTime;
    /**
     * Decides whether the per-day hour lookups apply: always_open and no_hours make
     * getWorkingHourForCurrentDay return null and getWorkingHoursForCurrentDay return an empty
     * list.
     */
    @SerializedName("working_type")
    private WorkingType workingType;
    @SerializedName("target_working_times")
    private TargetWorkingTimes targetTimes;
    /**
     * Each entry covers the days set in its bitmask with one open/close pair; a day may have
     * several entries, which getWorkingHoursByDay sorts by opening time.
     */
    @SerializedName("direct_working_hours")
    private List<DirectWorkingHours> workingHours;

    @SerializedName("min_order_price")
    private double minOrderPrice;
    @SerializedName("min_delivery_order_price")
    private double minDeliveryOrderPrice;
    /**
     * Text such as "2d"; parsed only by getMinSpecialOrderTime, and only when catering is offered.
     */
    @SerializedName("min_special_order_realization_time")
    private String minSpecialOrderRealizationTime;
    /**
     * Boxed so that a missing JSON key stays null; getFreeDeliveryEnabled reads null as false.
     */
    @SerializedName("free_delivery_enabled")
    private Boolean freeDeliveryEnabled;
    @SerializedName("free_delivery_treshold")
    private Double freeDeliveryThreshold;

    /**
     * A null price renders as the delivery_unavailable string; any other value, including 0,
     * becomes money text from Utils.getMoneyString.
     */
    public static String getDeliveryStringFromStatus(Context context, String currency, Double price) {
        if (price == null) {
            return context.getResources().getString(R.string.delivery_unavailable);
        } else {
            return Utils.getMoneyString(price, currency);
        }
    }

    /**
     * The browse label is always added first, so text is never empty when the later checks run and
     * every further mode is preceded by a comma. Modes are appended in the fixed order delivery,
     * takeout, catering, preorder, whatever their order in the list. Example: modes [preorder,
     * delivery] yields the browse, delivery and preorder labels in that order.
     */
    public String getServices(Context context) {
        StringBuilder text = new StringBuilder();
        text.append(context.getString(R.string.services_browse));

        if (modes.contains(DirectMode.delivery)) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(context.getString(R.string.services_delivery));
        }

        if (modes.contains(DirectMode.takeout)) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(context.getString(R.string.services_takeout));
        }

        if (modes.contains(DirectMode.catering)) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(context.getString(R.string.services_catering));
        }

        if (modes.contains(DirectMode.preorder)) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(context.getString(R.string.services_preorder));
        }
        return text.toString();
    }

    /**
     * An empty map gives delivery_unavailable. Otherwise the value of whichever key the map
     * iterates first goes to getDeliveryStringFromStatus, so a null value there also yields
     * delivery_unavailable.
     */
    public String getDeliveryString(String currencySymbol, DirectActivity directActivity) {
        // Only the first delivery entry is used
        for (Double key : getDeliveres().keySet()) {
            return getDeliveryStringFromStatus(directActivity, currencySymbol, getDeliveres().get(key));
        }
        return directActivity.getResources().getString(R.string.delivery_unavailable);
    }

    /**
     * Joins the labels for free Wi-Fi, parking lot and street parking in that order; with none of
     * the three flags set the result is the localized "none" string.
     */
    public String getExtraServices(Context context) {
        StringBuilder text = new StringBuilder();

        if (freeWifi) {
            text.append(context.getString(R.string.services_extra_wifi));
        }

        if (parkingLot) {
            if (text.length() > 0) {
                text.append(", ");
            }

            text.append(context.getString(R.string.services_extra_parking_lot));
        }

        if (parkingStreet) {
            if (text.length() > 0) {
                text.append(", ");
            }

            text.append(context.getString(R.string.services_extra_parking_street));
        }

        if (text.length() == 0) {
            text.append(context.getString(R.string.none));
        }

        return text.toString();
    }

    /**
     * A null or empty paymentTypes list yields the "none" string; otherwise each type is named
     * through Utils.getNameOfPaymentType, keeping list order and any duplicates.
     */
    public String getPaymentForm(Context context) {
        StringBuilder text = new StringBuilder();

        if (paymentTypes != null) {
            for (PaymentType type : paymentTypes) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(Utils.getNameOfPaymentType(context, type));
            }
        }

        if (text.length() == 0) {
            text.append(context.getString(R.string.none));
        }

        return text.toString();
    }

    /**
     * Each entry is rendered by Specialization.toString(Context) in list order; a null or empty
     * list yields the "none" string.
     */
    public String getSpecializations(Context context) {
        StringBuilder text = new StringBuilder();

        if (specializations != null) {
            for (Specialization specialization : specializations) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(specialization.toString(context));
            }
        }

        if (text.length() == 0) {
            text.append(context.getString(R.string.none));
        }

        return text.toString();
    }

    /**
     * Returns hours, not days. The result is 0 unless catering is offered and the realization text
     * contains a digit followed by 'd'. Example: "2d" matches with group 1 = "2", giving 2 * 24 =
     * 48.
     */
    public int getMinSpecialOrderTime() {
        int minSpecialOrderRealizationDaysBefore = 0;
        if (getModes().contains(DirectMode.catering) && getMinSpecialOrderRealizationTime() != null) {
            // Days value (e.g. "2d") converted to hours
            Matcher m = Pattern.compile("(\\d)(d)").matcher(getMinSpecialOrderRealizationTime());
            if (m.find()) {
                minSpecialOrderRealizationDaysBefore = Integer.parseInt(m.group(1)) * 24;
            }
        }
        return minSpecialOrderRealizationDaysBefore;
    }

    /**
     * The average is truncated, not rounded, before the minutes label is appended: 45.7 gives "45
     * " plus the minutes string. No delivery mode, a null average, or a value of 0 or less gives
     * "none".
     */
    public String getMinDeliveryTime(Context context) {
        if (getModes().contains(DirectMode.delivery) && getAverageDeliveryTime() != null && getAverageDeliveryTime() > 0) {
            return ((int) (double) getAverageDeliveryTime()) + " " + context.getString(R.string.minutes);
        } else {
            return context.getString(R.string.none);
        }
    }

    public List<DirectWorkingHours> getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(List<DirectWorkingHours> workingHours) {
        this.workingHours = workingHours;
    }

    /**
     * Returns the first entry in list order whose bitmask includes today; unlike
     * getWorkingHoursForCurrentDay it does not look at overnight hours carried over from the
     * previous day.
     */
    public DirectWorkingHours getWorkingHourForCurrentDay() {
        if (workingType == WorkingType.always_open || workingType == WorkingType.no_hours) {
            return null;
        }
        for (DirectWorkingHours directWorkingHours : workingHours) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the bit
            // index: on Tuesday (3), bit 2 is tested.
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            if (((directWorkingHours.getDaysBitmask() >> currentDay) & 1) == 1) {
                return directWorkingHours;
            }
        }
        return null;
    }

    /**
     * Collects every entry that applies today, in list order and unsorted.
     */
    public List<DirectWorkingHours> getWorkingHoursForCurrentDay() {
        List<DirectWorkingHours> directWorkingHours1 = new ArrayList<>();
        if (workingType == WorkingType.always_open || workingType == WorkingType.no_hours) {
            return directWorkingHours1;
        }
        for (DirectWorkingHours directWorkingHours : workingHours) {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            // Also include previous day's hours that run past midnight
            if (((directWorkingHours.getDaysBitmask() >> currentDay) & 1) == 1) {
                directWorkingHours1.add(directWorkingHours);
            } else if (currentDay == 0 && ((directWorkingHours.getDaysBitmask() >> 6) & 1) == 1 && directWorkingHours.getTimeOpen() > directWorkingHours.getTimeClose()) {
                directWorkingHours1.add(directWorkingHours);
            } else if (((directWorkingHours.getDaysBitmask() >> (currentDay - 1)) & 1) == 1 && directWorkingHours.getTimeOpen() > directWorkingHours.getTimeClose()) {
                directWorkingHours1.add(directWorkingHours);
            }
        }

        return directWorkingHours1;
    }

    public TargetWorkingTimes getTargetTimes() {
        return targetTimes;
    }

    public WorkingType getWorkingType() {
        return workingType;
    }

    public double getMinOrderPrice() {
        return minOrderPrice;
    }

    public double getMinDeliveryOrderPrice() {
        return minDeliveryOrderPrice;
    }

    public final String getMinSpecialOrderRealizationTime() {
        return minSpecialOrderRealizationTime;
    }

    public List<DirectMode> getModes() {
        return modes;
    }

    public List<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }

    public List<Specialization> getSpecializations() {
        return specializations;
    }

    public Map<Double, Double> getDeliveres() {
        return deliveres;
    }

    public final Double getAverageDeliveryTime() {
        return averageDeliveryTime;
    }

    public Double getFreeDeliveryThreshold() {
        return freeDeliveryThreshold;
    }

    public boolean getFreeDeliveryEnabled() {
        return freeDeliveryEnabled == null ? false : freeDeliveryEnabled;
    }

    public boolean isHidePrices() {
        return hidePrices;
    }

    public boolean isBlik() {
        return blik;
    }

    /**
     * Treats delivery, takeout, catering and preorder as one group. For a null mode or any of
     * these four, the result is true when modes holds any of the four, not necessarily the one
     * asked for: asking for takeout with modes [delivery] returns true. in_restaurant is matched
     * only by itself, any other mode gives false, and a null modes list gives false.
     */
    public boolean hasServices(DirectMode mode) {
        if (modes != null) {
            if (mode == null || mode == DirectMode.catering || mode == DirectMode.preorder || mode == DirectMode.takeout || mode == DirectMode.delivery) {
                for (DirectMode m : modes) {
                    if (m == DirectMode.catering || m == DirectMode.preorder || m == DirectMode.takeout || m == DirectMode.delivery) {
                        return true;
                    }
                }
            } else if (mode == DirectMode.in_restaurant) {
                for (DirectMode m : modes) {
                    if (m == DirectMode.in_restaurant) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds one line per day from Monday to Sunday: the short day name in the default locale plus
     * ": " in bold, then the day's intervals joined by ", ", or the closed string. Every line, the
     * last one included, ends with a newline. workingType is not consulted here, so the text
     * reflects only the workingHours list.
     */
    public SpannableStringBuilder buildWorkingHours(Context context) {
        Calendar c = Calendar.getInstance();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<DirectWorkingHours> directWorkingHours;
        // Monday (2) through Sunday (8, translated to 1)
        for (int day = 2; day < 9; day++) {
            directWorkingHours = getWorkingHoursByDay(translateDay(day));
            if (!directWorkingHours.isEmpty()) {
                int i = sb.length();
                // The reused Calendar is moved to the target weekday only so that getDisplayName
                // can produce its localized short name.
                c.set(Calendar.DAY_OF_WEEK, translateDay(day));
                sb.append(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())).append(": ");
                // The span runs from start index i to the current end, so only the day label is
                // bold and the hours keep normal weight.
                sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), i, sb.length(), 0);
                for (int j = 0; j < directWorkingHours.size(); j++) {
                    if (j > 0) {
                        sb.append(", ");
                    }
                    sb.append(directWorkingHours.get(j).getOpenHours(context));
                }

                sb.append("\n");
            } else {
                int i = sb.length();
                c.set(Calendar.DAY_OF_WEEK, translateDay(day));
                sb.append(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())).append(": ");
                sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), i, sb.length(), 0);
                sb.append(context.getString(R.string.closed));
                sb.append("\n");
            }
        }
        return sb;
    }

    /**
     * day is a Calendar constant (SUNDAY = 1 to SATURDAY = 7) tested against each bitmask by
     * DirectWorkingHours.isDay. The result is a new list, so sorting it leaves workingHours in its
     * own order.
     */
    public final List getWorkingHoursByDay(int day) {
        List<DirectWorkingHours> list = new ArrayList<>();
        for (DirectWorkingHours workingHours : this.workingHours) {
            if (workingHours.isDay(day)) {
                list.add(workingHours);
            }
        }
        // Ascending by opening second, so a 12:00 slot is listed before an 18:00 slot whatever
        // their order in workingHours.
        Collections.sort(list, (o1, o2) -> Integer.compare(o1.getTimeOpen(), o2.getTimeOpen()));
        return list;
    }

    public boolean isSaleEnabled() {
        return saleEnabled;
    }

    // Maps the day after Saturday (8) back to Calendar.SUNDAY
    public final int translateDay(int day) {
        return day == 8 ? Calendar.SUNDAY : day;
    }

    /**
     * Gson matches these constant names to the working_type JSON values; always_open and no_hours
     * bypass the per-day hour lookups.
     */
    public enum WorkingType {
        always_open, no_hours, perm_closed, open_for_selected
    }
}
