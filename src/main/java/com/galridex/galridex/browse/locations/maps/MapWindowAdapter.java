/*
 * Fills a marker's info window with its title, hiding the icon when the snippet is negative.
 * Because getInfoWindow returns null, the map keeps its default frame around this content.
 */
package com.galridex.galridex.browse.locations.maps;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galridex.galridex.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MapWindowAdapter implements GoogleMap.InfoWindowAdapter {

  public Context context;

  public MapWindowAdapter(Context context) {
    this.context = context;
  }

  @Override
  public View getInfoContents(Marker marker) {

    // The context has to be an Activity, since its layout inflater is used.
    View view = ((Activity) context).getLayoutInflater().inflate(R.layout.map_info_window, null);
    TextView title = view.findViewById(R.id.title);
    title.setText(marker.getTitle());

    // The snippet has to parse as an integer, or this throws.
    if (Integer.parseInt(marker.getSnippet()) < 0) {
      view.findViewById(R.id.icon).setVisibility(View.GONE);
    }

    return view;
  }

  @Override
  public View getInfoWindow(Marker marker) {
    return null;
  }

}
