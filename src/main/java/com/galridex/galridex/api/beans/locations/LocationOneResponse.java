/*
 * Reply for one location: Gson maps the "data" field to a BistroLocation, while status, code and
 * message come from AbstractResponse.
 */
package com.galridex.galridex.api.beans.locations;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class LocationOneResponse extends AbstractResponse {

  @SerializedName("data")
  private BistroLocation location;

  public BistroLocation getLocation() {
    return location;
  }

  public void setLocation(BistroLocation location) {
    this.location = location;
  }
}
