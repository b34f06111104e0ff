/*
 * Gets a device location for SelectAddressFragment from the fused location provider, either as one
 * fresh high-accuracy fix or as the last known location. Results reach the fragment through
 * searchLocation only while it is added, and a null argument there means no location. When the
 * provider reports location unavailable, updates stop and a settings check runs that can open the
 * system dialog to enable location. Without fine or coarse permission nothing happens, and
 * exceptions thrown while setting up are swallowed.
 */
package com.galridex.galridex.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.browse.locations.SelectAddressFragment;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationUtils {

    /**
     * Activity.checkSelfPermission exists from API 23 on, which the annotation marks. Either the
     * fine or the coarse permission is enough.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void getBestLocation(final DirectActivity activity, boolean withUpdate, final SelectAddressFragment fragment) {
        try {
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                final FusedLocationProviderClient fusedLocationProviderClient =  LocationServices.getFusedLocationProviderClient(activity);
                // True asks for a single fresh fix. False reads the cached last location, which
                // can be null.
                if (withUpdate) {
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(200);
                    locationRequest.setFastestInterval(100);
                    // With one update allowed, the request ends after the first fix, so the 200 ms
                    // and 100 ms intervals only affect how quickly that fix is sought.
                    locationRequest.setNumUpdates(1);
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, new LocationCallback(){
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            // A null result is still passed on as searchLocation(null), so the
                            // fragment is not left waiting.
                            if(locationResult == null){
                                if (fragment != null && fragment.isAdded()) {
                                    fragment.searchLocation(null);
                                }
                            } else {
                                // The loop breaks after the first element, so only the first
                                // location is delivered. An empty list produces no call at all.
                                for(Location location: locationResult.getLocations()){
                                    if (fragment != null && fragment.isAdded()) {
                                        fragment.searchLocation(location);
                                    }
                                    break;
                                }
                            }
                        }
                        @Override
                        public void onLocationAvailability(LocationAvailability availability) {
                            super.onLocationAvailability(availability);
                            // When location becomes unavailable, the callback unregisters itself
                            // and asks whether the device settings can serve a request.
                            if (!availability.isLocationAvailable()) {
                                fusedLocationProviderClient.removeLocationUpdates(this);
                                // The check uses getLocationRequest, with 10 s and 5 s intervals,
                                // not the single-shot request above.
                                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                                        .addLocationRequest(getLocationRequest());
                                SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
                                settingsClient.checkLocationSettings(builder.build())
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                int statusCode = ((ApiException) e).getStatusCode();
                                                // Only RESOLUTION_REQUIRED is acted on. Any other
                                                // status ends here without calling the fragment.
                                                switch (statusCode) {
                                                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                                                        try {
                                                            ResolvableApiException rae = (ResolvableApiException) e;
                                                            // The system settings dialog reports back to the
                                                            // activity with REQUEST_LOCATION, the code its
                                                            // result handling checks.
                                                            rae.startResolutionForResult(activity, DirectActivity.REQUEST_LOCATION);
                                                        } catch (IntentSender.SendIntentException sie) {
                                                            e.toString();
                                                        }
                                                        // This runs right after the dialog is launched, or
                                                        // after launching it failed, without waiting for the
                                                        // user's choice, so the fragment sees no location
                                                        // for now.
                                                        if (fragment != null && fragment.isAdded())
                                                            fragment.searchLocation(null);
                                                        break;
                                                }
                                            }
                                        });
                            }
                        }
                    }, Looper.getMainLooper());
                } else {
                    // Only success is handled, and the listener is registered without a lifecycle
                    // owner.
                    fusedLocationProviderClient.getLastLocation()
                            .addOnSuccessListener(new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    if (fragment != null && fragment.isAdded()) {
                                        // Unlike the update path, a null last location leads to no
                                        // call, so the fragment gets nothing.
                                        if (location != null)
                                            fragment.searchLocation(location);
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            // Any exception thrown during setup is swallowed, and the fragment is not told.
            e.toString();
        }
    }

    /**
     * High accuracy with a 10 s interval and a 5 s fastest interval. Here it only describes the
     * needs passed to the settings check.
     */
    public static LocationRequest getLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }
}
