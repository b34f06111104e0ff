/*
 * Callback through which the adapter reports the tapped location.
 */
package com.galridex.galridex.browse.locations;

import com.galridex.galridex.api.beans.locations.BistroLocation;

public interface OnLocationSelectListener {

    void onLocationSelect(BistroLocation bistroLocation);
}
