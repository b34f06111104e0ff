/*
 * Immutable partner entry holding a name, description, URL and logo path, all set once in the
 * constructor. The fields are public final and are also exposed through getters, and no value is
 * checked, so any of them may be null.
 */
package com.galridex.galridex.api.beans.partners;

public class Partner {

    public final String name;

    public final String description;

    public final String url;

    public final String logoPath;

    public Partner(String name, String description, String url, String logoPath) {
        this.name = name;
        this.description = description;
        this.url = url;
        this.logoPath = logoPath;
    }

    public String getName() {
        return name;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
