/*
 * Gson model of a client address, mapped from snake_case JSON keys, with helpers that render it as
 * multi-line text. getAddressString and getInvoiceAddressString build the same name, street and
 * city lines and differ only in the last line: a labelled phone or a labelled nip. Both use
 * getFullStreet for the street line. Identity rests on id alone.
 */
package com.galridex.galridex.api.beans.client.address;

import android.content.Context;
import android.text.TextUtils;

import com.galridex.galridex.R;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class Address {

    @SerializedName("id")
    private UUID id;

    @SerializedName("street")
    private String street;

    @SerializedName("building_number")
    private String buildingNumber;

    @SerializedName("apartment_number")
    private String apartmentNumber;

    @SerializedName("floor_number")
    private String floorNumber;

    @SerializedName("city")
    private String city;

    @SerializedName("post_code")
    private String postCode;

    @SerializedName("nip")
    private String nip;

    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    /**
     * Returns null for a null address and an empty string when no field is set; only the last,
     * phone line has no trailing newline. Example: name "Home", street "Main" with building "5",
     * post code "00-001", city "Town" and phone "123" gives "Home\nMain 5\n00-001 Town\n", then
     * the phone label, a space and "123".
     */
    public static String getAddressString(Context context, Address address) {
        StringBuilder addressBuilder = new StringBuilder();

        if (address != null) {
            // Name and city are tested only for null, so an empty name still adds a blank line;
            // the street line, by contrast, needs a non-empty street.
            if (address.getName() != null) {
                addressBuilder.append(address.getName()).append("\n");
            }
            if (!TextUtils.isEmpty(address.getStreet())) {
                addressBuilder.append(address.getFullStreet()).append("\n");
            }
            // A post code is printed only together with a city; with no city, neither appears.
            if (address.getPostCode() != null && address.getCity() != null) {
                addressBuilder.append(address.getPostCode()).append(" ").append(address.getCity()).append("\n");
            } else if (address.getCity() != null) {
                addressBuilder.append(address.getCity()).append("\n");
            }
            if (address.getPhone() != null) {
                addressBuilder.append(context.getString(R.string.address_phone_label)).append(" ").append(address.getPhone());
            }

            return addressBuilder.toString();
        }
        return null;
    }

    /**
     * Same layout as getAddressString, but the last line is the labelled nip instead of the phone,
     * and the phone is never shown.
     */
    public static String getInvoiceAddressString(Context context, Address address) {
        StringBuilder addressBuilder = new StringBuilder();

        if (address != null) {
            if (address.getName() != null) {
                addressBuilder.append(address.getName()).append("\n");
            }
            if (!TextUtils.isEmpty(address.getStreet())) {
                addressBuilder.append(address.getFullStreet()).append("\n");
            }
            if (address.getPostCode() != null && address.getCity() != null) {
                addressBuilder.append(address.getPostCode()).append(" ").append(address.getCity()).append("\n");
            } else if (address.getCity() != null) {
                addressBuilder.append(address.getCity()).append("\n");
            }
            if (address.getNip() != null) {
                addressBuilder.append(context.getString(R.string.address_nip_label)).append(" ").append(address.getNip());
            }
            return addressBuilder.toString();
        }
        return null;
    }

    public UUID getId() {
        return id;
    }

    /**
     * Setters return this so calls can be chained, except the coordinate setters, which return
     * nothing.
     */
    public Address setId(UUID id) {
        this.id = id;
        return this;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Builds "street building/apartment (floor)" and skips empty parts. Street "Main", building
     * "5", apartment "3" and floor "2" give "Main 5/3 (2)"; a building "5" alone gives "5"; a
     * floor "2" alone gives " (2)".
     */
    public String getFullStreet() {
        String fullStreet = "";

        if (!TextUtils.isEmpty(getStreet())) {
            fullStreet += getStreet();
            // The space after the street stays even when no number follows, so a bare street
            // "Main" yields "Main ".
            fullStreet += " ";
        }

        if (!TextUtils.isEmpty(getBuildingNumber()) && !TextUtils.isEmpty(getApartmentNumber())) {
            fullStreet += getBuildingNumber();
            fullStreet += "/";
            fullStreet += getApartmentNumber();
        } else if (!TextUtils.isEmpty(getBuildingNumber())) {
            fullStreet += getBuildingNumber();
        } else if (!TextUtils.isEmpty(getApartmentNumber())) {
            // An apartment without a building is printed alone, with no slash.
            fullStreet += getApartmentNumber();
        }

        if (!TextUtils.isEmpty(getFloorNumber())) {
            fullStreet += " (";
            fullStreet += getFloorNumber();
            fullStreet += ")";
        }

        return fullStreet;
    }

    public Address setStreet(String street) {
        this.street = street;
        return this;
    }

    public String getCity() {
        return city;
    }

    public Address setCity(String city) {
        this.city = city;
        return this;
    }

    public String getPostCode() {
        return postCode;
    }

    public Address setPostCode(String postCode) {
        this.postCode = postCode;
        return this;
    }

    public String getNip() {
        return nip;
    }

    public Address setNip(String nip) {
        this.nip = nip;
        return this;
    }

    public String getName() {
        return name;
    }

    public Address setName(String name) {
        this.name = name;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public Address setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getApartmentNumber() {
        return apartmentNumber;
    }

    public Address setApartmentNumber(String apartmentNumber) {
        this.apartmentNumber =  apartmentNumber;
        return this;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public Address setFloorNumber(String floorNumber) {
        this.floorNumber =  floorNumber;
        return this;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public Address setBuildingNumber(String buildingNumber) {
        this.buildingNumber =  buildingNumber;
        return this;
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

    /**
     * equals and hashCode both depend only on id, so they stay consistent with each other. An
     * address without an id is equal only to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Address address = (Address) o;
        return id != null && id.equals(address.id);
    }

    @Override
    public int hashCode() {
        // Changing the id with setId changes the hash, so an address should not get a new id while
        // it sits in a hash-based collection.
        return id != null ? id.hashCode() : super.hashCode();
    }
}
