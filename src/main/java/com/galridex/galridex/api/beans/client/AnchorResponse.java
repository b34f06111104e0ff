package com.galridex.galridex.api.beans.client;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The device anchor: the public token sent with every later request, the short device id, the
 * prefix of every image path, and the server domain that names the push topic of a user. Like
 * every response it keeps its payload under "data". The whole object is stored as JSON in the
 * preferences and read back on the next start, so the field names must stay as they are.
 */
public class AnchorResponse extends AbstractResponse {

    @SerializedName("data")
    private Anchor anchor;

    /**
     * Null when the response carries no "data" object; AnchorResponseSubscriber then skips the
     * anchor.
     */
    public String getToken() {
        return anchor != null ? anchor.token : null;
    }

    public String getShortId() {
        return anchor != null ? anchor.shortId : null;
    }

    public String getAssetsPath() {
        return anchor != null ? anchor.assetsPath : null;
    }

    public String getServerDomain() {
        return anchor != null ? anchor.serverDomain : null;
    }

    /**
     * The "data" object of the anchor answer.
     */
    public static class Anchor {

        @SerializedName("public_token")
        private String token;

        @SerializedName("short_id")
        private String shortId;

        @SerializedName("assets_path")
        private String assetsPath;

        @SerializedName("server_domain")
        private String serverDomain;
    }
}
