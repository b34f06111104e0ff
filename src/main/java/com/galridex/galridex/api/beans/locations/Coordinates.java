/*
 * Holds a latitude and longitude pair read by Gson and turns it into a short place label through
 * the Android Geocoder. getCity asks for one address and starts the label with the text of
 * R.string.location. It then adds the street if one is known, followed by the most specific area
 * name available.
 */
package com.galridex.galridex.api.beans.locations;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.galridex.galridex.R;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class Coordinates {

    /**
     * Boxed so that a missing coordinate stays null, which makes getCity return null.
     */
    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    public String getCity(Context context) {
        if (latitude != null && longitude != null) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude,
                        longitude, 1);
                // No match falls through to null, the same result as missing coordinates or a
                // failed lookup.
                if (!addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    StringBuilder myCity = new StringBuilder();
                    myCity.append(context.getString(R.string.location));
                    if (!TextUtils.isEmpty(address.getThoroughfare())) {
                        myCity.append(address.getThoroughfare());
                        // If no area name follows, the label ends with this separator.
                        myCity.append(", ");
                    }
                    // Only the first non-empty value among locality, sub-admin area, admin area
                    // and country is appended. Example: street "High Street", empty locality and
                    // sub-admin area, admin area "Kent" give the location prefix followed by "High
                    // Street, Kent".
                    if (!TextUtils.isEmpty(address.getLocality())) {
                        myCity.append(address.getLocality());
                    } else if (!TextUtils.isEmpty(address.getSubAdminArea())) {
                        myCity.append(address.getSubAdminArea());
                    } else if (!TextUtils.isEmpty(address.getAdminArea())) {
                        myCity.append(address.getAdminArea());
                    } else if (!TextUtils.isEmpty(address.getCountryName())) {
                        myCity.append(address.getCountryName());
                    }
                    return myCity.toString();
                }
            } catch (Exception e) {
                e.toString();
            }
        }
        // Reached when a coordinate is null, no address matches, or the lookup throws.
        return null;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
