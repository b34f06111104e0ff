/*
 * Shows city names from a separately set list of City objects rather than from the base adapter's
 * own storage. Count and items are read from that list. Adding to and clearing it both lock on the
 * list, and the filter reads it under the same lock on the filtering thread.
 */
package com.galridex.galridex.browse.locations;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import com.galridex.galridex.api.beans.cities.City;

import java.util.ArrayList;
import java.util.List;

public class CitiesAdapter extends ArrayAdapter<String> implements Filterable {
    /**
     * Must be set through setCitiesList before clear, addAllCities, getCount or filtering, since
     * each of them dereferences it.
     */
    public ArrayList resultList;

    public CitiesAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public List<City> getCities() {
        return resultList;
    }

    public void setCitiesList(ArrayList<City> resultList){
        this.resultList=resultList;
    }
    public void addAllCities(List<City> moreResults){
        synchronized (this.resultList) {
            this.resultList.addAll(moreResults);
        }
    }
    @Override
    public void clear() {
        synchronized (this.resultList) {
            this.resultList.clear();
        }
        // The base adapter's own storage is emptied too, though count and items come from
        // resultList.
        super.clear();
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int position) {
        return ((City)resultList.get(position)).getName();
    }
    public City getCityItem(int position) {
        // A negative position such as -1 yields null instead of an index error.
        if(position<0)
            return null;
        else
            return (City)resultList.get(position);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Collects every city name without matching against the constraint text; a null
                // constraint leaves the count at 0.
                if (constraint != null) {
                    List<String> lst = new ArrayList<>();
                    ArrayList<City> cities = (ArrayList<City>) resultList;
                    synchronized (cities) {
                        for(City city:cities) {
                            lst.add(city.getName());
                        }
                    }
                    filterResults.values = lst;
                    filterResults.count = lst.size();
                }
                return filterResults;
            }
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // A count of 0, as from a null constraint, invalidates the list instead of
                // refreshing it.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }};
            return filter;
        }
    }
