/*
 * Binds a list of BistroLocation items to location cards in a RecyclerView, filling in each card's
 * name, image, minimum order value, delivery info, services and a status label. onBindViewHolder
 * uses the location, the mode and the optional user coordinates to set each view's text and
 * visibility. It calls showClosedLabel, which builds the status text from the sale state and
 * working hours and appends the distance made by getDistanceString. The owner supplies the list
 * and the listener, and a tap on a card hands the location at that adapter position to
 * OnLocationSelectListener.
 */
package com.galridex.galridex.browse.locations;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.Coordinates;
import com.galridex.galridex.api.beans.locations.direct.DirectSetting;
import com.galridex.galridex.api.beans.locations.direct.DirectWorkingHours;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.LocationHolder> {

    public final DirectActivity activity;
    /**
     * Raw list whose elements are cast to BistroLocation in onBindViewHolder and in onClick, so
     * any other element type fails there with a ClassCastException.
     */
    public List locationList = new ArrayList<>();
    public OnLocationSelectListener onLocationSelectListener;
    /**
     * Passed to canShowPrices to decide whether minimum order values are shown at all.
     */
    public DirectMode mode;
    /**
     * User position; when null no distance is shown and the delivery-specific minimum order branch
     * is never taken.
     */
    public Coordinates coordinates;

    public LocationsAdapter(DirectActivity activity, OnLocationSelectListener onLocationSelectListener, DirectMode mode, Coordinates coordinates) {
        this.activity = activity;
        this.onLocationSelectListener = onLocationSelectListener;
        this.mode = mode;
        this.coordinates = coordinates;
    }

    /**
     * Only replaces the list reference without notifying the RecyclerView, so a change made after
     * the adapter is attached is drawn only once the RecyclerView is notified or rebinds.
     */
    public void setLocationList(List locationList) {
        this.locationList = locationList;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    @NonNull
    public LocationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_location, viewGroup, false);
        return new LocationHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final LocationHolder locationHolder, final int i) {
        BistroLocation location = (BistroLocation) locationList.get(i);
        locationHolder.name.setText(location.getName());

        // Stays empty when coordinates are unknown, and showClosedLabel treats an empty string as
        // no distance to append.
        String distanceString = "";
        if (coordinates != null)
            distanceString = getDistanceString(location.getDistance());

        // Delivery case: the location delivers, the user position is known and the deliveries list
        // is non-empty, so the minimum delivery order price is shown; hidden prices use INVISIBLE
        // here, which keeps the row's space in the layout.
        if (location.hasDelivery() && coordinates != null && location.getDirectSetting().getDeliveres() != null && !location.getDirectSetting().getDeliveres().isEmpty()) {
            if (!location.canShowPrices(mode)) {
                locationHolder.minOrderValueLabel.setVisibility(View.INVISIBLE);
                locationHolder.minOrderValue.setVisibility(View.INVISIBLE);
            } else {
                locationHolder.minOrderValueLabel.setVisibility(View.VISIBLE);
                locationHolder.minOrderValue.setVisibility(View.VISIBLE);
                //place min order value
                locationHolder.minOrderValue.setText(Utils.getMoneyString(location.getDirectSetting().getMinDeliveryOrderPrice(), location.getCurrency()));
            }
        } else {
            // Non-delivery case: the general minimum order price applies, and hidden prices
            // collapse with GONE instead.
            if (!location.canShowPrices(mode)) {
                locationHolder.minOrderValueLabel.setVisibility(View.GONE);
                locationHolder.minOrderValue.setVisibility(View.GONE);
            } else {
                locationHolder.minOrderValueLabel.setVisibility(View.VISIBLE);
                locationHolder.minOrderValue.setVisibility(View.VISIBLE);
                locationHolder.minOrderValue.setText(Utils.getMoneyString(location.getDirectSetting().getMinOrderPrice(), location.getCurrency()));
            }
        }

        // Runs after the minimum order block and can override it: unavailable delivery or no
        // delivery, with prices hidden, turns an earlier INVISIBLE into GONE.
        if (location.getDirectSetting().getDeliveres() != null && location.hasDelivery()) {
            String deliveryInfo = location.getDirectSetting().getDeliveryString(location.getCurrency(), activity);
            // Unavailability is detected by comparing the built string with the
            // delivery_unavailable resource text, so this depends on getDeliveryString returning
            // exactly that text in that case.
            if (activity.getResources().getString(R.string.delivery_unavailable).equals(deliveryInfo)) {
                locationHolder.deliveryLabel.setVisibility(View.GONE);
                locationHolder.delivery.setVisibility(View.GONE);
                if (!location.canShowPrices(mode)) {
                    locationHolder.minOrderValueLabel.setVisibility(View.GONE);
                    locationHolder.minOrderValue.setVisibility(View.GONE);
                }
            } else {
                locationHolder.delivery.setText(deliveryInfo);
                locationHolder.deliveryLabel.setVisibility(View.VISIBLE);
                locationHolder.delivery.setVisibility(View.VISIBLE);
            }
        } else {
            locationHolder.deliveryLabel.setVisibility(View.GONE);
            locationHolder.delivery.setVisibility(View.GONE);
            if (!location.canShowPrices(mode)) {
                locationHolder.minOrderValueLabel.setVisibility(View.GONE);
                locationHolder.minOrderValue.setVisibility(View.GONE);
            }
        }

        //open hours and closed
        String label = showClosedLabel(location, locationHolder, distanceString);
        // An empty label, for example an open location with no known distance, removes the view
        // from the layout.
        if (label.isEmpty())
            locationHolder.label.setVisibility(View.GONE);
        else {
            locationHolder.label.setText(label);
            locationHolder.label.setVisibility(View.VISIBLE);
        }

        //services
        if (location.getDirectSetting() != null) {
            // INVISIBLE rather than GONE keeps the card layout stable when there are no
            // specializations.
            if (location.getDirectSetting().getSpecializations() != null && !(location.getDirectSetting().getSpecializations().isEmpty())) {
                locationHolder.services.setText(location.getDirectSetting().getSpecializations(activity));
                locationHolder.services.setVisibility(View.VISIBLE);
            } else {
                locationHolder.services.setVisibility(View.INVISIBLE);
            }

            //blik
            if (location.getDirectSetting().isBlik()) {
                locationHolder.blik.setVisibility(View.GONE);
            } else {
                locationHolder.blik.setVisibility(View.GONE);
            }

        } else {
            locationHolder.blik.setVisibility(View.GONE);
        }


        // Image URL is the assets base path followed directly by the location's medium image path.
        DirectApplication.imageLoader.displayImage(com.galridex.galridex.api.Service.getAssetsPath(activity) + location.getImageMediumPath(), locationHolder.avatar);
        setArrowIconColor(locationHolder.arrow);
    }

    /**
     * Formats a distance in kilometres: exactly 0 gives an empty string; above 1 km gives one
     * decimal with a dot separator (3.26 gives "3.3 km", and the replace turns a locale's "3,3"
     * into "3.3"); 1 km or less gives whole metres truncated (0.4567 gives "456 m", 1.0 gives
     * "1000 m").
     */
    public final String getDistanceString(double distanceInKm) {
        StringBuilder distanceString = new StringBuilder();
        if (distanceInKm == 0)
            return distanceString.toString();
        if (distanceInKm > 1) {
            distanceString.append(new DecimalFormat("0.#").format(distanceInKm).replace(",", "."));
            distanceString.append(" km");
        } else {
            distanceString.append((int) (distanceInKm * 1000));
            distanceString.append(" m");
        }
        return distanceString.toString();
    }

    /**
     * Builds the card's status text by joining a status and the distance with " | ", or returning
     * just one when the other is empty. Disabled sale takes precedence, then the working type
     * picks permanently closed, open for selected hours or no hours; any other type returns only
     * the distance unless delivery is unavailable. A null location or setting yields only the
     * distance.
     */
    public final String showClosedLabel(BistroLocation location, LocationHolder holder, String distanceString) {
        if (location != null && location.getDirectSetting() != null) {
            DirectSetting directSetting = location.getDirectSetting();
            if (!location.isSaleEnabled()) {
                if (distanceString.isEmpty()) {
                    return activity.getString(R.string.sale_disabled_info);
                }
                return activity.getString(R.string.sale_disabled_info) + " | " + distanceString;
            }

            if (directSetting != null && directSetting.getWorkingType() == DirectSetting.WorkingType.perm_closed) {
                if (distanceString.isEmpty()) {
                    return activity.getString(R.string.always_closed);
                }
                return activity.getString(R.string.always_closed) + " | " + distanceString;
            } else if (directSetting != null && directSetting.getWorkingType() == DirectSetting.WorkingType.open_for_selected) {
                // Only today's entries are scanned, and the first entry that is open now ends the
                // loop.
                List<DirectWorkingHours> workingHoursList = directSetting.getWorkingHoursForCurrentDay();
                //check if open
                boolean isOpen = false;
                //find the nearest opening time
                int nearerTime = Integer.MAX_VALUE;
                // nearerTime holds the earliest later opening found in getTimeOpen's units, with
                // MAX_VALUE meaning none yet; the flag records whether a value replaced it.
                boolean foundNearerTime = false;

                //current day week index
                Calendar calendar = Calendar.getInstance();
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 gives bit index
                // 0..6; Tuesday (3) tests bit 2, mask value 4.
                int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                for (DirectWorkingHours workingHours : workingHoursList) {
                    if (workingHours.isOpen()) {
                        isOpen = true;
                        break;
                    } else if (workingHours.getTimeOpen() > DirectWorkingHours.getCurrentSeconds()) {
                        // The current seconds are subtracted on both sides, so this just keeps the
                        // smaller opening time; while nearerTime is still MAX_VALUE any later
                        // opening passes.
                        if (workingHours.getTimeOpen() - DirectWorkingHours.getCurrentSeconds() < nearerTime - DirectWorkingHours.getCurrentSeconds()) {
                            //check for current day working hours, Calendar.DAY_OF_WEEK starts from Sunday=1, so Sunday is bit 0
                            boolean isCurrentDay = ((workingHours.getDaysBitmask() >> (currentDayOfWeek)) & 1) == 1;
                            if (isCurrentDay) {
                                nearerTime = workingHours.getTimeOpen();
                                foundNearerTime = true;
                            }

                        }
                    }
                }

                // Open now: only the distance is shown, prefixed by the delivery-unavailable
                // notice when the deliveries list is non-null but empty and a distance exists.
                if (isOpen) {
                    if (!distanceString.isEmpty() && location.getDirectSetting().getDeliveres() != null && location.getDirectSetting().getDeliveres().isEmpty())
                        return activity.getString(R.string.delivery_unavailable_info) + " | " + distanceString;
                    return distanceString;
                } else if (foundNearerTime) {
                    Calendar nearestTime = Calendar.getInstance();
                    // The opening value is treated as seconds and converted to milliseconds for
                    // the Calendar that DATE_FORMAT formats.
                    nearestTime.setTimeInMillis(nearerTime * 1000);
                    if (distanceString.isEmpty()) {
                        return activity.getString(R.string.open_from, DirectWorkingHours.DATE_FORMAT.format(nearestTime.getTime()));
                    }
                    return activity.getString(R.string.open_from, DirectWorkingHours.DATE_FORMAT.format(nearestTime.getTime())) + " | " + distanceString;
                }
                // Nothing open now and no later opening on today's weekday bit, so the location
                // counts as closed.
                if (distanceString.isEmpty()) {
                    return activity.getString(R.string.closed);
                }
                return activity.getString(R.string.closed) + " | " + distanceString;
            } else if (directSetting != null && directSetting.getWorkingType() == DirectSetting.WorkingType.no_hours) {
                if (distanceString.isEmpty()) {
                    return activity.getString(R.string.no_hours);
                }
                return activity.getString(R.string.no_hours) + " | " + distanceString;
            } else {
                if (!distanceString.isEmpty() && location.getDirectSetting().getDeliveres() != null && location.getDirectSetting().getDeliveres().isEmpty())
                    return activity.getString(R.string.delivery_unavailable_info) + " | " + distanceString;
            }
        }
        return distanceString;
    }

    /**
     * Reads the size of whatever list setLocationList last assigned.
     */
    @Override
    public int getItemCount() {
        return locationList.size();
    }

    //Provide a reference to the views for each data item
    public class LocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView avatar;
        public TextView name, label, minOrderValue, delivery, services;
        public ImageView blik, arrow, deliveryLabel, minOrderValueLabel;

        /**
         * Looks up every card view once per holder and registers the holder as the click listener
         * for the whole card.
         */
        public LocationHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            label = itemView.findViewById(R.id.label);
            minOrderValue = itemView.findViewById(R.id.min_order_value);
            delivery = itemView.findViewById(R.id.delivery);
            deliveryLabel = itemView.findViewById(R.id.delivery_label);
            services = itemView.findViewById(R.id.services);
            minOrderValueLabel = itemView.findViewById(R.id.min_order_value_label);
            blik = itemView.findViewById(R.id.blik);
            arrow = itemView.findViewById(R.id.arrow_browse);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is negative (NO_POSITION) while the item is being removed or a
            // layout is pending, so such taps are ignored.
            int position = getAdapterPosition();
            if (position >= 0)
                onLocationSelectListener.onLocationSelect((BistroLocation) locationList.get(position));
        }
    }

    public final void setArrowIconColor(ImageView arrowIcon) {
    }

}
