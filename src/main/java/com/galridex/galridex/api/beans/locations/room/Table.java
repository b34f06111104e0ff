package com.galridex.galridex.api.beans.locations.room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

/**
 * A table in a room. Serializable, as the fragments keep it in their saved state.
 */
public class Table implements Serializable {

    @SerializedName("id")
    private UUID id;

    @SerializedName("name")
    private String name;

    @SerializedName("number")
    private Integer number;

    public UUID getId() {
        return id;
    }

    /**
     * The name and the number joined by a space, e.g. "Window 5"; either one alone when the other
     * is missing, and "" when both are.
     */
    public String getFullName() {
        StringBuilder builder = new StringBuilder();
        if (name != null && !name.isEmpty()) {
            builder.append(name);
        }
        if (number != null) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(number);
        }
        return builder.toString();
    }
}
