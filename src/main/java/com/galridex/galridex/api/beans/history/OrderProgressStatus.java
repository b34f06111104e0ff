/*
 * Order progress states, each mapped to a display label, an icon and a colour resource. The
 * constant names are what Gson matches against an order's "status" string. The three switches
 * group states differently: labels give each state its own string, while the drawable and colour
 * lookups share one in-progress entry for pending and processing.
 */
package com.galridex.galridex.api.beans.history;

import android.content.Context;

import com.galridex.galridex.R;

public enum OrderProgressStatus {
    /**
     * The lowercase names, including on_the_way, must stay equal to the status values in the JSON;
     * renaming one stops that value from mapping to a constant.
     */
    accepted,
    pending,
    taken,
    rejected,
    on_the_way,
    completed,
    processing;

    /**
     * Needs a Context to resolve string resources. Pending maps to the in-progress label, not a
     * pending-specific one.
     */
    public String getOrderTargetString(Context context) {
        switch (this) {
            case pending:
                return context.getString(R.string.progress_status_in_progress);
            case processing:
                return context.getString(R.string.progress_status_processing);
            case taken:
                return context.getString(R.string.progress_status_taken);
            case rejected:
                return context.getString(R.string.progress_status_rejected);
            case on_the_way:
                return context.getString(R.string.progress_status_on_way);
            case accepted:
                return context.getString(R.string.progress_status_accepted);
            case completed:
                return context.getString(R.string.progress_status_completed);
            default:
                return context.getString(R.string.progress_status_created);
        }
    }

    /**
     * Returns a drawable resource id. Pending and processing fall through to the default
     * in-progress icon.
     */
    public int getOrderTargetDrawable() {
        switch (this) {
            case taken:
                return R.drawable.taken;
            case rejected:
                return R.drawable.rejected;
            case on_the_way:
                return R.drawable.on_the_way;
            case accepted:
                return R.drawable.accepted;
            case completed:
                return R.drawable.completed;
            default:
                return R.drawable.in_progress;
        }
    }

    /**
     * Returns a colour resource id, not a resolved colour value, so the caller still has to
     * resolve it. Taken uses the light gray colour rather than a status-specific colour.
     */
    public int getOrderTargetColor() {
        switch (this) {
            case taken:
                return R.color.gray_light;
            case rejected:
                return R.color.status_color_rejected;
            case on_the_way:
                return R.color.status_color_on_the_way;
            case accepted:
                return R.color.status_color_accepted;
            case completed:
                return R.color.status_color_completed;
            // Pending and processing are listed explicitly, but they share the default return.
            case pending:
            case processing:
            default:
                return R.color.status_color_in_progress;
        }
    }
}
