/*
 * Shows a notification in a dialog built from a FirebaseContainer passed under the "data" argument
 * key. The title and body come from one of two pairs of getters. An image is loaded from the
 * assets path when the container has an asset url. OK hands the container to the host activity's
 * handleNotification and closes the dialog, while close only dismisses it.
 */
package com.galridex.galridex.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.utils.FirebaseContainer;

public class NotificationDialogFragment extends DialogFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.body)
    TextView body;
    @BindView(R.id.image)
    ImageView image;

    public FirebaseContainer firebaseContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed before the content is inflated, because a window feature must
        // be requested before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_notification_dialog, container, false);

        ButterKnife.bind(this, view);

        // The dialog is not cancelable, so back presses and outside taps don't close it; only the
        // two buttons do.
        setCancelable(false);

        if (getArguments() != null) {
            firebaseContainer = (FirebaseContainer)getArguments().getSerializable("data");
        }

        if (firebaseContainer != null) {
            // The custom title and body are used only when both are non-null. If either is null,
            // both come from the notification title and body.
            if (firebaseContainer.getTitle() != null && firebaseContainer.getBody() != null) {
                title.setText(firebaseContainer.getTitle());
                body.setText(firebaseContainer.getBody());
            } else {
                title.setText(firebaseContainer.getNotificationTitle());
                body.setText(firebaseContainer.getNotificationBody());
            }

            if (firebaseContainer.getAssetsUrl() != null) {
                // The image url is the assets path with getAssetsUrl appended directly, with no
                // separator added here.
                DirectApplication.imageLoader.displayImage(
                        Service.getAssetsPath(getDirectApp()) + firebaseContainer.getAssetsUrl(), image);
            } else {
                image.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @OnClick(R.id.ok)
    public void onOkClick() {
        getDirectActivity().handleNotification(firebaseContainer);
        // Lets the dialog be dismissed even after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        dismissAllowingStateLoss();
    }

    /**
     * Returns null once the fragment is detached. The cast throws if the host is not a
     * DirectActivity.
     */
    public DirectActivity getDirectActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return ((DirectActivity)activity);
    }

    public DirectApplication getDirectApp() {
        return getDirectActivity() == null ? null: getDirectActivity().getDirectApp();
    }
}
