package com.galridex.galridex.api.beans.client;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user. The app stores it as JSON in the preferences and reads it back on start,
 * so the field names must stay as they are. The password is transient: it is set by the login
 * and registration screens only for the request and never goes into the stored JSON.
 */
public class Client {

    /**
     * Used only through toString(), as in the push topic "domain-7" for the client with id 7.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    /**
     * May be empty; the app then asks for a phone number.
     */
    @SerializedName("phone")
    private String phone;

    /**
     * Sent as the access_token parameter of every request made for the user.
     */
    @SerializedName("access_token")
    private String accessToken;

    private transient char[] password;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }
}
