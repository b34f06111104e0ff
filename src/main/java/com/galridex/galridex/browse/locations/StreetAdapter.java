/*
 * Backs an auto-complete field with Street objects, showing each street's name as its item. The
 * list comes from setStreetList, which has to run before count, items, clear or filtering, since
 * all of them read it. The filter returns every name whatever the typed text and then only asks
 * the view to redraw.
 */
package com.galridex.galridex.browse.locations;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.galridex.galridex.api.beans.streets.Street;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class StreetAdapter extends ArrayAdapter<String> implements Filterable {
  public ArrayList resultList;

  public StreetAdapter(Context context, int resource) {
    super(context, resource);
  }

  public void setStreetList(ArrayList<Street> streets) {
    // Holds the caller's list itself, so later changes by either side show in the adapter.
    this.resultList = streets;
  }

  public void addAllStreets(List<Street> streets) {
    resultList.addAll(streets);
  }

@Override
  public void clear()
  {
    resultList.clear();
    super.clear();
  }

  @Override
  public int getCount() {
    return resultList.size();
  }

  @Override
  public String getItem(int position)
  {
    return ((Street)resultList.get(position)).getName();
  }

  public Street getStreetItem(int position)
  {
    // A negative position, such as an unselected index of -1, gives null instead of an exception.
    return  position < 0 ? null : (Street)resultList.get(position);
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      public FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // A null constraint leaves count at 0, so publishResults invalidates the list.
        if (constraint != null) {

          List<String> strings = new ArrayList<>();

          for (Street street : ((ArrayList<Street>) resultList)) {

            strings.add(street.getName());
          }

          filterResults.values = strings;
          filterResults.count = strings.size();
        }
        return filterResults;
      }

      @Override
      public void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null && results.count > 0) {
          notifyDataSetChanged();
        } else {
          notifyDataSetInvalidated();
        }
      }
    };
  }

}
