/*
 * Groups one WorkingTime per service, read from the delivery, reservation, catering, preorder,
 * takeout and in_restaurant JSON keys and exposed through plain getters and setters. DirectSetting
 * holds one instance, read from target_working_times. A key absent from the JSON leaves its field
 * null, so the matching getter returns null.
 */
package com.galridex.galridex.api.beans.locations.direct;

import com.google.gson.annotations.SerializedName;

public class TargetWorkingTimes {
    @SerializedName("delivery")
    private WorkingTime delivery;
    @SerializedName("reservation")
    private WorkingTime reservation;
    @SerializedName("catering")
    private WorkingTime catering;
    @SerializedName("preorder")
    private WorkingTime preorder;
    @SerializedName("takeout")
    private WorkingTime takeout;
    /**
     * The JSON key in_restaurant maps to the camel-case field inRestaurant; the other five keys
     * match their field names.
     */
    @SerializedName("in_restaurant")
    private WorkingTime inRestaurant;

    public WorkingTime getDelivery() {
        return delivery;
    }

    public void setDelivery(WorkingTime delivery) {
        this.delivery = delivery;
    }

    public WorkingTime getReservation() {
        return reservation;
    }

    public void setReservation(WorkingTime reservation) {
        this.reservation = reservation;
    }

    public WorkingTime getCatering() {
        return catering;
    }

    public void setCatering(WorkingTime catering) {
        this.catering = catering;
    }

    public WorkingTime getPreorder() {
        return preorder;
    }

    public void setPreorder(WorkingTime preorder) {
        this.preorder = preorder;
    }

    public WorkingTime getTakeout() {
        return takeout;
    }

    public void setTakeout(WorkingTime takeout) {
        this.takeout = takeout;
    }

    public WorkingTime getInRestaurant() {
        return inRestaurant;
    }

    public void setInRestaurant(WorkingTime inRestaurant) {
        this.inRestaurant = inRestaurant;
    }
}
