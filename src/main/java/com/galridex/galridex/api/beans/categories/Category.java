package com.galridex.galridex.api.beans.categories;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * A menu category of a location. CategoryResponse sorts categories by position, lowest first.
 */
public class Category {

    @SerializedName("id")
    private UUID id;

    @SerializedName("name")
    private String name;

    @SerializedName("position")
    private int position;

    /**
     * Relative to the assets path, like the other image paths.
     */
    @SerializedName("image_medium_path")
    private String imageMediumPath;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public String getImageMediumPath() {
        return imageMediumPath;
    }
}
