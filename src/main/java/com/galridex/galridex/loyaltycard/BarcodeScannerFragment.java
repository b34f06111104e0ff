/*
 * Camera screen that reads a barcode with the ZBar scanner view and submits its contents to add
 * loyalty points. onCreate builds the scanner view and opens the camera, and onCreateView places
 * that view in the bound frame. The pause and resume pair stops the camera, then reopens it when
 * cameraStopped is set. Each decoded result goes to Service.addPoints. On success the list
 * fragment is refreshed and given the points, and this fragment removes itself; on any failure a
 * snackbar appears and scanning restarts after a delay. Camera permission is requested once the
 * view exists, and a grant or a return from app settings rebuilds the scanner.
 */
package com.galridex.galridex.loyaltycard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.loyaltycards.LoyaltyPointsContainer;
import com.galridex.galridex.api.interfaces.OnAddLoyaltyCardPoints;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.Disposable;

import me.dm7.barcodescanner.core.CameraUtils;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class BarcodeScannerFragment extends DirectAbstractFragment implements OnAddLoyaltyCardPoints,
        ZBarScannerView.ResultHandler, SensorEventListener {
    /**
     * Scanner view; created in onCreate and replaced in loadCameraAfterPermissionGranted, which
     * then swaps it into layout.
     */
    public ZBarScannerView mScannerView;
    @BindView(R.id.layout)
    FrameLayout layout;
    /**
     * Camera currently open for the preview, which onSensorChanged uses to adjust the display
     * orientation; set to null in onPause.
     */
    public Camera camera;
    public View view;
    public LoyaltyCardFragment fragment;
    public SensorManager sensorManager;
    public Sensor orientation;
    public Disposable subscription;
    /**
     * Set in onPause after the camera is stopped, so that onResume knows to open a new camera
     * instance; loadCameraAfterPermissionGranted clears it.
     */
    private boolean cameraStopped;
    /**
     * Action for the permission-rationale snackbar: opens this app's system settings page.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openAppSettings();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        // Programmatically initialize the scanner view
        mScannerView = new ZBarScannerView(getDirectActivity());
        mScannerView.setAutoFocus(true);
        mScannerView.setFlash(false);
        mScannerView.setFormats(BarcodeFormat.ALL_FORMATS);
        mScannerView.setAspectTolerance(0.5f);
        // The camera is opened here, before any view exists; if getCameraInstance returns null, no
        // preview is set up at this point.
        camera = CameraUtils.getCameraInstance(-1);
        if (camera != null) {
            CameraWrapper cameraWrapper = CameraWrapper.getWrapper(camera, -1);
            mScannerView.setupCameraPreview(cameraWrapper);
        }
        sensorManager = (SensorManager) (getDirectActivity()).getSystemService(Context.SENSOR_SERVICE);
        // Orientation sensor whose events, registered in onResume and removed in onPause, drive
        // the display-orientation update in onSensorChanged.
        orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Permission is checked only after the view exists, because requestPermission anchors its
        // rationale snackbar on view.
        if (!checkPermission()) {
            requestPermission();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause the old camera was stopped, so a fresh instance is opened and attached
        // before scanning resumes; on the first resume the camera from onCreate is used.
        if (cameraStopped) {
            cameraStopped = false;
            camera = CameraUtils.getCameraInstance(-1);
            if (camera != null) {
                mScannerView.setupCameraPreview(CameraWrapper.getWrapper(camera, -1));
            }
        }
        onResumeScanner();

        sensorManager.registerListener(this, orientation,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Scanning restarts after 1000 ms, and resumeCameraPreview makes this fragment receive the
     * next result. Like failed(), this does nothing without an attached activity.
     */
    public final void onResumeScanner() {
        if (getDirectActivity() != null && mScannerView != null) {
            getDirectActivity().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScannerView.resumeCameraPreview(BarcodeScannerFragment.this);
                }
            }, 1000);
        }
    }

    public void failed() {
        if (getDirectActivity() != null && mScannerView != null) {
            getDirectActivity().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScannerView.resumeCameraPreview(BarcodeScannerFragment.this);
                }
            }, 1000);
        }
    }

    public final boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(getDirectActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    public final void requestPermission() {
        // When the user has denied before and Android advises a rationale, no system dialog
        // appears; a snackbar explains instead, and its action leads to app settings. Otherwise
        // the system prompt is requested with code 113, which onRequestPermissionsResult matches.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            getDirectApp().makeSnackbar(view, R.string.permissions_camera,
                    Snackbar.LENGTH_LONG, R.string.permissions_change_permission, onClickListener);
        } else if (ContextCompat.checkSelfPermission(getDirectActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 113);
        }
    }

    public void setLoyaltyCardFragment(LoyaltyCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_barcode_scanner, container, false);
        ButterKnife.bind(this, view);

        if (mScannerView != null) {
            layout.removeAllViews();
            layout.addView(mScannerView);
        }

        return view;
    }

    @Override
    public DirectActivity getDirectActivity() {
        return getActivity() == null ? null : ((DirectActivity) getActivity());
    }

    @Override
    public DirectApplication getDirectApp() {
        return getDirectActivity() == null ? null : getDirectActivity().getDirectApp();
    }

    @Override
    public void successPointsAdded(LoyaltyPointsContainer loyaltyPointsContainer) {
        // Reacts only while the app, the list fragment and that fragment's view exist; otherwise
        // nothing happens and onResumeScanner is not called on this path.
        if (getDirectApp() != null && fragment != null && fragment.getView() != null) {
            fragment.onRefresh();
            fragment.showAddedPointsDialog(loyaltyPointsContainer.getPoints());

            // This fragment is removed and the back stack popped; commitAllowingStateLoss keeps
            // the removal from throwing if the activity has already saved its state.
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
                manager.popBackStack();
            }
        }
    }

    public final void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getDirectActivity().getPackageName(), null);
        intent.setData(uri);
        // Request code 112 is matched in onActivityResult, which rebuilds the scanner when the
        // user comes back from settings.
        startActivityForResult(intent, 112);
    }

    @Override
    public void failedPointsAdded(String message, String code) {
        // The error message is shown first, then scanning restarts after the delay so the user can
        // scan again.
        checkResponse(code);
        onResumeScanner();
    }

    public final void checkResponse(String code) {
        if (getDirectActivity() == null || getDirectActivity().checkTokenError(code)) {
            return;
        }

        // Same code-to-message mapping as the manual-entry dialog: six known codes get their own
        // strings, and anything else gets the generic error.
        switch (code) {
            case "card_expired":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_card_expired, Snackbar.LENGTH_LONG);
                }
                break;
            case "loyalty_card_not_found":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error_no_loyalty_card,
                            Snackbar.LENGTH_LONG);
                }
                break;
            case "order_expired":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error_expired,
                            Snackbar.LENGTH_LONG);
                }
                break;
            case "order_already_processed":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error_already_used,
                            Snackbar.LENGTH_LONG);
                }
                break;
            case "order_not_found":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error_order_not_found,
                            Snackbar.LENGTH_LONG);
                }
                break;
            case "order_not_paid":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error_order_not_paid,
                            Snackbar.LENGTH_LONG);
                }
                break;
            default:
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error,
                            Snackbar.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings round trip (112) triggers a rebuild; resultCode is not checked, so the
        // scanner is rebuilt whether or not permission was granted in the meantime.
        if (requestCode == 112) {
            loadCameraAfterPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        boolean needToShowSnackBar = true;
        DirectApplication directApplication = getDirectApp();
        switch (requestCode) {
            case 113:
                if (directApplication != null) {
                    // A grant shows a confirmation, loads the camera and clears the flag. An empty
                    // or denied result leaves the flag set, so the denied message appears. Nothing
                    // is shown when the app is unavailable.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getDirectApp().makeSnackbar(view, R.string.permissions_granted,
                                Snackbar.LENGTH_LONG);
                        loadCameraAfterPermissionGranted();
                        needToShowSnackBar = false;
                    }
                    if (needToShowSnackBar) {
                        getDirectApp().makeSnackbar(view, R.string.permissions_denied,
                                Snackbar.LENGTH_LONG);
                    }
                }
                break;
        }
    }

    @Override
    public void failurePointsAdded(Throwable e) {
        // Shows the connection-error snackbar, then scanning resumes after the delay.
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
        onResumeScanner();
    }

    /**
     * Builds a new scanner view with the same settings as onCreate, opens the camera and replaces
     * the frame's content with the new view. It needs layout to be bound, so it has to run after
     * onCreateView.
     */
    public final void loadCameraAfterPermissionGranted() {
        mScannerView = new ZBarScannerView(getDirectActivity());
        mScannerView.setAutoFocus(true);
        mScannerView.setFlash(false);
        mScannerView.setFormats(BarcodeFormat.ALL_FORMATS);
        mScannerView.setAspectTolerance(0.5f);
        camera = CameraUtils.getCameraInstance(-1);
        if (camera != null) {
            CameraWrapper cameraWrapper = CameraWrapper.getWrapper(camera, -1);
            mScannerView.setupCameraPreview(cameraWrapper);
        }
        cameraStopped = false;

        if (mScannerView != null) {
            layout.removeAllViews();
            layout.addView(mScannerView);
        }

        onResumeScanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopCamera here as well as in onPause.
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
        // Disposing the pending request stops its callbacks from reaching this fragment after
        // destruction.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScannerView != null) {
            // camera is set to null so that onSensorChanged stops using it, and cameraStopped
            // makes onResume open a new one.
            mScannerView.stopCameraPreview();
            mScannerView.stopCamera();
            camera = null;
            cameraStopped = true;
        }
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Each orientation event reapplies the display orientation for the back-facing camera;
        // between onPause and the next resume camera is null and events are ignored.
        if (camera != null) {
            Utils.setCameraDisplayOrientation(getActivity(), Camera.CameraInfo.CAMERA_FACING_BACK, camera);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void checkExpiredToken(String id, String tag) {
        getDirectActivity().checkTokenExpired(tag);
    }

    @Override
    public void handleResult(Result result) {
        // The scanned contents are sent with this fragment as the callback, and both failure
        // callbacks call onResumeScanner to listen again. An exception thrown while starting the
        // call is reported like a connection failure.
        if (getDirectActivity() != null) {
            try {
                subscription = Service.getInstance().addPoints(result.getContents(),
                        getDirectActivity().getClient(), AnchorUtils.getClientId(getDirectActivity()),
                        this);
            } catch (Exception e) {
                failurePointsAdded(e);
            }
        }
    }
}
