/*
 * Finds the diner's table in two ways, by decoding a printed code with the camera or by ranging
 * nearby BLE beacons, then asks the backend for the matching location and opens the in-restaurant
 * location screen. A decoded code goes from handleResult to getLocationByCode, and the nearest
 * immediate beacon goes to getLocationByBeacon. Both report back through tableFounded,
 * tablesFounded, failed or failure. A single table then pulls the cart if a client is known, and
 * successCart, emptyCart or a non-token cart error all end in openRestaurantLocationFragment. The
 * camera side shares the cameraStopped flag, the overlay's visibility and a one-minute idle timer
 * (CameraRunnable). Lifecycle methods, the overlay tap and the failure handlers consult these to
 * decide whether to restart the camera or only resume its preview.
 */
package com.galridex.galridex.inrestaurant;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.cart.Cart;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.room.LocationWithRoomContainer;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnCartPulled;
import com.galridex.galridex.api.interfaces.OnTableNumberFounded;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.configuration.scan.ScanMode;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.ble.manager.ProximityManagerContract;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.rssi.RssiCalculators;
import com.kontakt.sdk.android.ble.spec.EddystoneFrameType;
import com.kontakt.sdk.android.common.Proximity;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.dm7.barcodescanner.core.CameraUtils;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class InRestaurantFragment extends DirectAbstractFragment implements ZBarScannerView.ResultHandler, OnTableNumberFounded, OnCartPulled, SensorEventListener{

    /**
     * Container for the scanner view; being a FrameLayout, its last child is drawn on top, which
     * is why the overlay is moved to the end before it is shown.
     */
    @BindView(R.id.layout)
    FrameLayout layout;
    /**
     * Overlay shown whenever the camera is paused or stopped; while it is visible, onStart and
     * onResumeScanner leave the preview alone until the user taps it.
     */
    @BindView(R.id.linear_disabled_camera)
    LinearLayout disabledCameraLinearLayout;
    @BindView(R.id.progress_layout)
    ProgressBar progressBar;

    /**
     * Built in onCreate before any view exists, and replaced by a fresh instance in
     * loadCameraAfterPermissionGranted.
     */
    public ZBarScannerView mScannerView;
    /**
     * The single pending idle timer; runHandler cancels the previous one before posting a new one.
     */
    public CameraRunnable cameraRunnable;
    public View view;
    /**
     * Stays null until startScanning finds BLE, an enabled adapter and location permission;
     * openRestaurantLocationFragment nulls it so the next startScanning builds and configures a
     * new manager.
     */
    public ProximityManagerContract proximityManager;
    public Sensor orientation;
    public SensorManager sensorManager;
    /**
     * Used only by onSensorChanged to reorient the preview; stopCamera nulls it, so orientation
     * updates stop once the camera is stopped.
     */
    public Camera camera;

    /**
     * Read once from the package manager in onCreate; startScanning and searchBeacon both refuse
     * beacon work when it is false.
     */
    public boolean bleAvailable;
    /**
     * True when this fragment stopped the camera itself (onStop, several tables, opening a
     * location). onStart and the overlay tap restart the camera only when it is set.
     */
    public boolean cameraStopped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        mScannerView = new ZBarScannerView(getDirectActivity());
        mScannerView.setAutoFocus(true);
        mScannerView.setFlash(false);
        mScannerView.setFormats(BarcodeFormat.ALL_FORMATS);
        mScannerView.setAspectTolerance(0.5f);
        // If no camera can be opened this is null: the preview is not wired and no idle timer
        // starts, but the scanner view still exists and is still added in onCreateView.
        camera = CameraUtils.getCameraInstance(-1);

        if(camera != null) {
            CameraWrapper cameraWrapper = CameraWrapper.getWrapper(camera, -1);
            mScannerView.setupCameraPreview(cameraWrapper);
            // Starts the one-minute idle timer that later pauses the preview and shows the
            // overlay.
            runHandler();
        }

        sensorManager = (SensorManager) getDirectActivity().getSystemService(Context.SENSOR_SERVICE);

        PackageManager packageManager = getDirectActivity().getPackageManager();
        bleAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        // Has no effect if Bluetooth is off or location permission is missing; the receiver
        // registered next retries once the adapter turns on.
        startScanning();

        IntentFilter IntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity rather than the fragment, and unregistered in onDestroy, so
        // these two calls must stay paired.
        ContextCompat.registerReceiver(getDirectActivity(), mReceiver, IntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        sensorManager = (SensorManager) getDirectActivity().getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is registered in onStart and unregistered in onStop.
        orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        // Removed again at the start of onDestroy.
        getFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);
    }

    /**
     * Restarts beacon scanning when the Bluetooth adapter reports it has turned on. Every other
     * adapter state falls through the switch with no action.
     */
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                return;
            }
            // ERROR is the fallback when the extra is missing; it matches no case, so nothing
            // happens.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    startScanning();
                    break;
            }

        }
    };


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_inrestaurant, container, false);
        // Binds the layout, overlay and progress bar fields plus the two click handlers; these
        // fields are null before this point.
        ButterKnife.bind(this, view);

        // Once the scanner view exists, the spinner is hidden and the scanner is placed inside the
        // container.
        if(null != mScannerView) {
            progressBar.setVisibility(View.GONE);
            layout.addView(mScannerView);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request flow runs when either camera or coarse location access is missing.
        if (!checkPermission()) {
            requestPermission();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The camera is restarted only if this fragment stopped it and the overlay is not up. When
        // the overlay is visible, the user's tap restarts it instead.
        if (cameraStopped && mScannerView != null &&
                (disabledCameraLinearLayout == null || disabledCameraLinearLayout.getVisibility() != View.VISIBLE)) {
            mScannerView.startCamera();
            cameraStopped = false;
        }
        // The preview resume is still scheduled when no restart happened; onResumeScanner applies
        // its own overlay check.
        onResumeScanner();
        if(sensorManager != null) {
            sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_NORMAL);
            // Retried on every start because onStop disconnects the proximity manager.
            startScanning();
        }
    }

    /**
     * Replaces the idle timer. For example, a timer posted at 0 s and an overlay tap at 30 s
     * cancels the first and posts a second, so the preview pauses at 90 s rather than 60 s. The
     * old runnable stays queued but finds its flag set and does nothing.
     */
    public final void runHandler(){
        if(cameraRunnable != null)
            cameraRunnable.setCanceled();
        cameraRunnable = new CameraRunnable();
        getDirectActivity().getHandler().postDelayed(cameraRunnable, 60000L);
    }

    @OnClick(R.id.linear_disabled_camera)
    public void onLinearDisabledCameraClick(){
        if(mScannerView != null) {
            if(cameraStopped) {
                mScannerView.startCamera();
            }
            mScannerView.resumeCameraPreview(this);
            runHandler();
            disabledCameraLinearLayout.setVisibility(View.GONE);
            cameraStopped = false;
        }
    }

    /**
     * Resumes the preview after one second, passing this fragment so the next decoded code reaches
     * handleResult; skipped while the overlay is visible.
     */
    public final void onResumeScanner(){
        if(mScannerView != null &&
                (disabledCameraLinearLayout == null || disabledCameraLinearLayout.getVisibility() != View.VISIBLE)) {
            getDirectActivity().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScannerView.resumeCameraPreview(InRestaurantFragment.this);
                }
            }, 1000L);
        }
    }

    /**
     * Nulling camera stops onSensorChanged from touching it. cameraStopped is not set here, so
     * callers set it when onStart should restart the camera.
     */
    public final void stopCamera(){
        if(null != mScannerView){
            mScannerView.stopCamera();
            camera = null;
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        try {
            stopCamera();
            String code = rawResult.getContents();
            if(code.contains("#")){
                code = code.substring(code.indexOf("#") + 1).trim();
                code = code.replace("/", "");
            }
            // The answer arrives through tableFounded, tablesFounded, failed or failure, all
            // implemented below; subscription holds the pending request.
            subscription = Service.getInstance()
                    .getLocationByCode(code, DirectMode.in_restaurant, Utils.getBusinessId(getDirectActivity()),
                            Utils.getBusinessType(getDirectActivity()), InRestaurantFragment.this);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onDestroy() {
        // The back stack listener is detached before the parent's teardown runs.
        getFragmentManager().removeOnBackStackChangedListener(onBackStackChangedListener);
        super.onDestroy();
        // Releases the camera, then unregisters the receiver added in onCreate.
        stopCamera();
        getDirectActivity().unregisterReceiver(mReceiver);

        // Clears the activity's current-fragment reference only while it still points at an
        // instance of this class.
        if (getDirectActivity().getFragment() instanceof InRestaurantFragment) {
            getDirectActivity().setFragment(null);
        }
    }

    @Override
    public void tableFounded(BistroLocation bistroLocation, Room room, Table table) {
        if (isAdded()) {
            DirectActivity directActivity = getDirectActivity();
            directActivity.setBistroLocation(bistroLocation);

            Utils.createAnalyticsEventForBistroLocation(directActivity, "In_restaurant", bistroLocation);

            if (directActivity.getClient() != null) {
                subscription = Service.getInstance()
                        .getCart(directActivity.getClient(), bistroLocation, room, table,
                                AnchorUtils.getClientId(InRestaurantFragment.this.getDirectActivity()), InRestaurantFragment.this);
            } else {
                directActivity.onBackPressed();
                openRestaurantLocationFragment(bistroLocation, room, table);
            }
        }
    }

    @Override
    public void tablesFounded(List<LocationWithRoomContainer> locationWithRoomContainers) {
        if (isAdded() && getDirectActivity() != null) {
            if (locationWithRoomContainers.size() == 1) {
                tableFounded(locationWithRoomContainers.get(0).getLocation(),
                        locationWithRoomContainers.get(0).getRoom(),
                        locationWithRoomContainers.get(0).getTable());
            } else {
                stopCamera();
                cameraStopped = true;
                // Moves the overlay to the end only when it is not already the last child, so it
                // is drawn above the scanner view.
                if (layout.indexOfChild(disabledCameraLinearLayout) != layout.getChildCount() - 1) {
                    disabledCameraLinearLayout.bringToFront();
                }
                disabledCameraLinearLayout.setVisibility(View.VISIBLE);
                // Locations are collected in the same order as their containers, and both lists
                // are handed to the activity.
                List<BistroLocation> locations = new ArrayList<>();
                for (LocationWithRoomContainer container : locationWithRoomContainers) {
                    locations.add(container.getLocation());
                }
                getDirectActivity().openLocationForTables(locations, null, locationWithRoomContainers);
            }
        }
    }

    /**
     * Records the location on the activity, shuts down camera and beacons, then adds the location
     * screen in in-restaurant mode.
     */
    public final void openRestaurantLocationFragment(BistroLocation bistroLocation, Room room, Table table) {
        if (getDirectActivity() != null) {
            DirectActivity directActivity = getDirectActivity();
            directActivity.setBistroLocation(bistroLocation);
            // Runs only when an idle timer exists, that is, when a camera was found in onCreate or
            // the overlay was tapped. Otherwise the camera is not stopped here.
            if (mScannerView != null && cameraRunnable != null) {
                cameraRunnable.setCanceled();
                stopCamera();
                cameraStopped = true;
                if (layout.indexOfChild(disabledCameraLinearLayout) != layout.getChildCount() - 1) {
                    disabledCameraLinearLayout.bringToFront();
                }
                disabledCameraLinearLayout.setVisibility(View.VISIBLE);
            }

            // Disconnected and cleared so beacon updates stop while the location screen is open
            // and a later startScanning builds a new manager.
            if (proximityManager != null) {
                proximityManager.disconnect();
                proximityManager = null;
            }

            DirectAbstractFragment fragment = new InRestaurantLocationFragment();
            DirectMode mode = DirectMode.in_restaurant;
            fragment.setMode(mode);
            fragment.setRoom(room);
            fragment.setTable(table);
            directActivity.addFragment(fragment);
            directActivity.setCurrentMode(mode);
            // The cart button is visible only when this location allows adding items in
            // in-restaurant mode.
            directActivity.setVisibleOfCartButton(bistroLocation.canAddItems(mode) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void failed() {
        DirectApplication directApplication = getDirectApp();
        if(null != directApplication) {
            directApplication.makeSnackbar(view, R.string.in_restaurant_search_no_location, Snackbar.LENGTH_SHORT);
            if(null != mScannerView){
                mScannerView.startCamera();
                getDirectActivity().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScannerView.resumeCameraPreview(InRestaurantFragment.this);
                    }
                }, 1000L);
            }
        }
    }

    @Override
    public void failed(String error, String message) {
        // Token errors are handled by the parent's check; any other error is treated as no
        // location found.
        if(!checkTokenError(error))
            failed();
    }

    @Override
    public void failure(Throwable e) {
        DirectApplication directApplication = getDirectApp();
        if(null != directApplication) {
            directApplication.makeSnackbar(view, R.string.in_restaurant_search_connection_error, Snackbar.LENGTH_SHORT);
            if (null != mScannerView) {
                mScannerView.startCamera();
                getDirectActivity().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScannerView.resumeCameraPreview(InRestaurantFragment.this);
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Beacon scanning needs all four conditions: BLE hardware, an adapter present, the adapter
     * enabled, and coarse location granted. If any is missing the method returns silently. The
     * manager is configured once and reused across calls until it is nulled.
     */
    public final void startScanning() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        int locationPermissionCheck = ContextCompat.checkSelfPermission(getDirectActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (bleAvailable && bluetoothAdapter != null && bluetoothAdapter.isEnabled() && locationPermissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (proximityManager == null) {
                proximityManager = new ProximityManager(this.getActivity());
                // Balanced ranging with device updates every 3000 ms, which drive the listeners'
                // "updated" callbacks; only Eddystone UID frames are reported.
                proximityManager.configuration()
                        .scanMode(ScanMode.BALANCED)
                        .scanPeriod(ScanPeriod.RANGING)
                        .activityCheckConfiguration(ActivityCheckConfiguration.DISABLED)
                        .forceScanConfiguration(ForceScanConfiguration.DISABLED)
                        .deviceUpdateCallbackInterval(3000)
                        .rssiCalculator(RssiCalculators.DEFAULT)
                        .cacheFileName("Example")
                        .resolveShuffledInterval(3)
                        .monitoringEnabled(true)
                        .monitoringSyncInterval(10)
                        .eddystoneFrameTypes(Collections.singletonList(EddystoneFrameType.UID));
                proximityManager.setIBeaconListener(createIBeaconListener());
                proximityManager.setEddystoneListener(createEddystoneListener());
            }

            // If already connected and scanning, only a message is shown. Otherwise scanning
            // starts inside the ready callback, because it can begin only after the service
            // connection is ready.
            if (proximityManager.isConnected() && proximityManager.isScanning()) {
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.beacon_working, Snackbar.LENGTH_SHORT);
                }
            } else {
                proximityManager.connect(new OnServiceReadyListener() {
                    @Override
                    public void onServiceReady() {
                        proximityManager.startScanning();
                    }
                });
            }
        }
    }

    /**
     * Only batch updates matter here; discovery and loss of single beacons are ignored.
     */
    public final IBeaconListener createIBeaconListener() {
        return new IBeaconListener() {
            @Override
            public void onIBeaconDiscovered(IBeaconDevice iBeacon, IBeaconRegion region) {
            }

            @Override
            public void onIBeaconsUpdated(List<IBeaconDevice> iBeacons, IBeaconRegion region) {
                // Among beacons in IMMEDIATE proximity, the smallest distance wins. For example, A
                // immediate at 0.4, B immediate at 0.2 and C near at 0.1 gives B, since C is not
                // immediate. With no immediate beacon, no request is made.
                if (iBeacons != null) {
                    IBeaconDevice iBeaconNearesIBeaconDevice = null;
                    for (IBeaconDevice iBeacon : iBeacons) {
                        new StringBuilder().append("Eddystone discovered: ")
                                .append(iBeacon.getUniqueId())
                                .append(", proximity: ")
                                .append(iBeacon.getProximity().name())
                                .append(", distance: ")
                                .append(iBeacon.getDistance());

                        if (iBeacon.getProximity() == Proximity.IMMEDIATE) {
                            if (iBeaconNearesIBeaconDevice == null || iBeacon.getDistance() < iBeaconNearesIBeaconDevice.getDistance()) {
                                iBeaconNearesIBeaconDevice = iBeacon;
                            }
                        }
                    }

                    DirectActivity directActivity = getDirectActivity();
                    if (iBeaconNearesIBeaconDevice != null && directActivity != null) {
                        new StringBuilder().append("Table discovered: ")
                                .append(iBeaconNearesIBeaconDevice.getUniqueId());

                        final String tableId = iBeaconNearesIBeaconDevice.getUniqueId();
                        // The lookup is issued through the activity's handler rather than inside
                        // the library callback. Results go to the same callbacks as a scanned
                        // code.
                        directActivity.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Each update that has an immediate beacon issues a new lookup and
                                // overwrites subscription, so requests can repeat at the update
                                // interval.
                                subscription = Service.getInstance()
                                        .getLocationByBeacon(tableId, InRestaurantFragment.this);
                            }
                        });
                    }
                }
            }

            @Override
            public void onIBeaconLost(IBeaconDevice iBeacon, IBeaconRegion region) {
            }
        };
    }

    /**
     * Uses the same nearest-immediate selection as the iBeacon listener, applied to Eddystone
     * devices.
     */
    public final EddystoneListener createEddystoneListener() {
        return new EddystoneListener() {
            @Override
            public void onEddystoneDiscovered(IEddystoneDevice eddystone, IEddystoneNamespace namespace) {
            }

            @Override
            public void onEddystonesUpdated(List<IEddystoneDevice> eddystones, IEddystoneNamespace namespace) {
                if (eddystones != null) {

                    IEddystoneDevice nearestEddystone = null;

                    for (IEddystoneDevice eddystone : eddystones) {
                        new StringBuilder().append("Eddystone discovered: ")
                                .append(eddystone.getUniqueId())
                                .append(", proximity: ")
                                .append(eddystone.getProximity().name())
                                .append(", distance: ")
                                .append(eddystone.getDistance());

                        if (eddystone.getProximity() == Proximity.IMMEDIATE) {
                            if (nearestEddystone == null || eddystone.getDistance() < nearestEddystone.getDistance()) {
                                nearestEddystone = eddystone;
                            }
                        }
                    }

                    DirectActivity directActivity = getDirectActivity();
                    if (nearestEddystone != null && directActivity != null) {
                        new StringBuilder().append("Table discovered: ")
                                .append(nearestEddystone.getUniqueId());

                        final String tableId = nearestEddystone.getUniqueId();
                        directActivity.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                subscription = Service.getInstance()
                                        .getLocationByBeacon(tableId, InRestaurantFragment.this);
                            }
                        });
                    }
                }
            }

            @Override
            public void onEddystoneLost(IEddystoneDevice eddystone, IEddystoneNamespace namespace) {
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (mScannerView != null) {
            stopCamera();
            cameraStopped = true;
        }
        if (proximityManager != null) {
            proximityManager.disconnect();
        }
    }

    /**
     * Idle timer posted by runHandler. It pauses the preview but does not release the camera and
     * does not set cameraStopped, so a later overlay tap only resumes the preview.
     */
    public class CameraRunnable implements Runnable{
        /**
         * Set by runHandler or openRestaurantLocationFragment, and read when the posted task
         * finally runs.
         */
        public volatile boolean canceled = false;

        @Override
        public void run() {
            if(!canceled && mScannerView != null) {
                mScannerView.stopCameraPreview();
                // Moves the overlay to the end only when needed, so it covers the frozen preview.
                if (layout.indexOfChild(disabledCameraLinearLayout) != layout.getChildCount() - 1) {
                    disabledCameraLinearLayout.bringToFront();
                }
                disabledCameraLinearLayout.setVisibility(View.VISIBLE);
            }
        }

        public void setCanceled(){
            canceled = true;
        }
    }

    /**
     * True only when both camera and coarse location are granted.
     */
    public final boolean checkPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(getDirectActivity(), Manifest.permission.CAMERA);
        int locationPermission = ContextCompat.checkSelfPermission(getDirectActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        return cameraPermission == PackageManager.PERMISSION_GRANTED &&
                locationPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If a rationale is due for either permission, a snackbar whose action opens app settings is
     * shown and nothing is requested. Otherwise only the missing permissions are requested: both
     * under 111, location under 114, camera under 113. onRequestPermissionsResult branches on
     * these same codes.
     */
    public final void requestPermission() {
        boolean shouldProvideRationaleCamera = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        boolean shouldProvideRationaleLocation = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);

        if(shouldProvideRationaleCamera && shouldProvideRationaleLocation) {
            getDirectApp().makeSnackbar(view,
                    R.string.permissions_camera_location,
                    Snackbar.LENGTH_LONG, R.string.permissions_change_permission, onClickListener);
            return;
        } else if (shouldProvideRationaleCamera) {
            getDirectApp().makeSnackbar(view,
                    R.string.permissions_camera,
                    Snackbar.LENGTH_LONG, R.string.permissions_change_permission, onClickListener);
            return;
        } else if (shouldProvideRationaleLocation) {
            getDirectApp().makeSnackbar(view,
                    R.string.permissions_location,
                    Snackbar.LENGTH_LONG, R.string.permissions_change_permission, onClickListener);
            return;
        }

        int cameraPermission = ContextCompat.checkSelfPermission(getDirectActivity(), Manifest.permission.CAMERA);
        int locationPermission = ContextCompat.checkSelfPermission(getDirectActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);

        if(cameraPermission != PackageManager.PERMISSION_GRANTED && locationPermission != PackageManager.PERMISSION_GRANTED){
            this.requestPermissions(
                    new String[] {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION},
                    111);
        } else if(locationPermission != PackageManager.PERMISSION_GRANTED){
            this.requestPermissions(
                    new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                    114);
        } else if(cameraPermission != PackageManager.PERMISSION_GRANTED){
            this.requestPermissions(
                    new String[] {Manifest.permission.CAMERA},
                    113);
        }
    }

    @OnClick(R.id.search_beacon_btn)
    public void searchBeacon() {
        if (bleAvailable) {
            startScanning();
            int locationPermissionCheck = ContextCompat.checkSelfPermission(getDirectActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager locationManager =  (LocationManager) getDirectActivity().getSystemService(Context.LOCATION_SERVICE);

            if(locationPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        114);
            } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 112);
            }

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
        } else {
            getDirectApp().makeSnackbar(view, R.string.search_beacon_error, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Reuses request code 112, the same code as the location settings screen, so returning from
     * either reloads camera and beacons.
     */
    public final void openAppSettings(){
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getDirectActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 112 );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked; returning from settings always rebuilds the camera and
        // retries scanning.
        if (requestCode == 112) {
            loadCameraAfterPermissionGranted();
            startScanning();
        }
    }

    /**
     * Action of the rationale snackbars shown by requestPermission.
     */
    public View.OnClickListener onClickListener = view -> openAppSettings();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        switch(requestCode) {
            case 111: {
                DirectApplication application = getDirectApp();
                if(null != application) {
                    boolean granted = false;
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getDirectApp().makeSnackbar(view, R.string.permissions_granted, Snackbar.LENGTH_SHORT);
                        granted = true;
                        loadCameraAfterPermissionGranted();
                    }
                    if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        getDirectApp().makeSnackbar(view, R.string.permissions_granted, Snackbar.LENGTH_SHORT);
                        granted = true;
                        startScanning();
                    }

                    if (!granted) {
                        getDirectApp().makeSnackbar(view, R.string.permissions_denied, Snackbar.LENGTH_SHORT);
                    }
                }
            } break;
            // Location alone, so index 0 is the location result.
            case 114: {
                DirectApplication application = getDirectApp();
                if(null != application) {
                    boolean granted = false;
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getDirectApp().makeSnackbar(view, R.string.permissions_granted, Snackbar.LENGTH_SHORT);
                        granted = true;
                        startScanning();
                    }

                    if (!granted) {
                        getDirectApp().makeSnackbar(view, R.string.permissions_denied, Snackbar.LENGTH_SHORT);
                    }
                }
            } break;
            // Camera alone, so index 0 is the camera result.
            case 113: {
                DirectApplication application = getDirectApp();
                if(null != application) {
                    boolean granted = false;
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getDirectApp().makeSnackbar(view, R.string.permissions_granted, Snackbar.LENGTH_SHORT);
                        granted = true;
                        loadCameraAfterPermissionGranted();
                    }

                    if (!granted) {
                        getDirectApp().makeSnackbar(view, R.string.permissions_denied, Snackbar.LENGTH_SHORT);
                    }
                }
            } break;
        }
    }

    /**
     * Discards any old scanner view and adds a new one with the same settings as onCreate. No idle
     * timer is started here, and cameraStopped is cleared before the delayed resume.
     */
    public final void loadCameraAfterPermissionGranted(){
        if (mScannerView != null) {
            stopCamera();
            layout.removeView(mScannerView);
        }
        mScannerView = new ZBarScannerView(getDirectActivity());
        mScannerView.setAutoFocus(true);
        mScannerView.setFlash(false);
        mScannerView.setFormats(BarcodeFormat.ALL_FORMATS);
        mScannerView.setAspectTolerance(0.5f);
        camera = CameraUtils.getCameraInstance(-1);
        // With no camera available, the view is still added but has no preview wired.
        if(camera != null) {
            CameraWrapper cameraWrapper = CameraWrapper.getWrapper(camera, -1);
            mScannerView.setupCameraPreview(cameraWrapper);
        }
        cameraStopped = false;
        if(null != mScannerView) {
            progressBar.setVisibility(View.GONE);
            layout.addView(mScannerView);
        }
        onResumeScanner();
    }

    @Override
    public void successCart(Cart cart, BistroLocation bistroLocation, Room room, Table table) {
        if (isAdded()) {
            getDirectActivity().onBackPressed();
            openRestaurantLocationFragment(bistroLocation, room, table);
        }
    }

    @Override
    public void emptyCart(BistroLocation bistroLocation, Room room, Table table) {
        if (isAdded()) {
            getDirectActivity().onBackPressed();
            openRestaurantLocationFragment(bistroLocation, room, table);
        }
    }

    @Override
    public void failureCartPulled(Throwable t, BistroLocation bistroLocation, Room room, Table table) {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    @Override
    public void failureCartPulled(String error, String message, BistroLocation bistroLocation, Room room, Table table) {
        if(!checkTokenError(error)) {
            emptyCart(bistroLocation, room, table);
        }
    }

    @Override
    public void onFragmentResume(Fragment fragment) {
        super.onFragmentResume(fragment);
        if (fragment instanceof InRestaurantFragment) {
            fragment.onResume();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (camera != null) {
            Utils.setCameraDisplayOrientation(getActivity(), 0, camera);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void checkExpiredToken(String message, String start) {
        getDirectActivity().checkTokenExpired(start);
    }
}
