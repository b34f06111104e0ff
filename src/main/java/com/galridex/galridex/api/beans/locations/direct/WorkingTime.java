package com.galridex.galridex.api.beans.locations.direct;

import com.google.gson.annotations.SerializedName;

/**
 * Time limits of one service mode, in seconds. Each is boxed and stays null when its key is
 * absent, so callers check before use.
 */
public class WorkingTime {

    /**
     * With min_offset, the least time from now to a requested time.
     */
    @SerializedName("min_time")
    private Integer minTime;

    /**
     * A negative value counts back from the closing time.
     */
    @SerializedName("max_time")
    private Integer maxTime;

    @SerializedName("min_offset")
    private Integer minOffset;

    public Integer getMinTime() {
        return minTime;
    }

    public Integer getMaxTime() {
        return maxTime;
    }

    public Integer getMinOffset() {
        return minOffset;
    }
}
