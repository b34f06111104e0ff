/*
 * Shows the signed-in client's email, name and phone, and keeps them in step with the server. The
 * screen first renders the Client cached on the hosting activity, then requests a fresh copy
 * through Service.getUser. The reply updates that Client, which is redrawn and saved as JSON in
 * shared preferences. Edit icons open the phone and name dialogs with this fragment as their
 * listener, and their success callbacks trigger another fetch. If the fetched profile has no
 * phone, the phone dialog opens by itself once.
 */
package com.galridex.galridex.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.interfaces.OnUserDetailsUpdated;
import com.galridex.galridex.api.interfaces.OnUserFetched;
import com.galridex.galridex.api.interfaces.OnUserPhoneUpdated;
import com.galridex.galridex.api.interfaces.OnUserUpdated;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;

public class ProfileFragment extends DirectAbstractFragment implements OnUserFetched, OnUserUpdated, OnUserPhoneUpdated, OnUserDetailsUpdated {
    @BindView(R.id.email)
    TextView emailTextView;
    @BindView(R.id.profile_TextView)
    TextView profileTextView;
    @BindView(R.id.phone)
    TextView phoneTextView;
    @BindView(R.id.name)
    TextView nameTextView;
    @BindView(R.id.profile_layout)
    CardView profileCardView;
    @BindView(R.id.edit_phone)
    ImageView editPhone;
    @BindView(R.id.edit_name)
    ImageView editName;

    public View view;

    /**
     * Set after the automatic phone prompt, so later fetches with an empty phone do not reopen the
     * dialog; setRetainInstance keeps the flag across configuration changes.
     */
    public boolean askUser = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container,false);

        ButterKnife.bind(this, view);

        setRetainInstance(true);

        // Renders cached data before the network request, so the fields are filled even if the
        // request fails.
        showUser();

        subscription = Service.getInstance().getUser(getDirectActivity().getClient(), AnchorUtils.getClientId(getDirectActivity()),this);

        // Zero elevation removes the card's shadow.
        profileCardView.setCardElevation(0);

        return view;
    }

    @OnClick(R.id.edit_phone)
    public void editPhone() {
        PhoneNoDialogFragment phoneNoDialogFragment = PhoneNoDialogFragment.getInstance(this);
        // getFragmentManager is null when the fragment is not attached, and in that case no dialog
        // is shown.
        if (getFragmentManager() != null) {
            phoneNoDialogFragment.show(getFragmentManager(), PhoneNoDialogFragment.class.getName());
        }
    }

    @OnClick(R.id.edit_name)
    public void editName() {
        EditUserDialogFragment editUserDialogFragment = EditUserDialogFragment.getInstance(this);
        if (getFragmentManager() != null) {
            editUserDialogFragment.show(getFragmentManager(), EditUserDialogFragment.class.getName());
        }
    }

    @Override
    public void checkExpiredToken(String method,String body) {
        getDirectActivity().checkTokenExpired(body);
    }

    @Override
    public void userFetched(Client user) {
        if (user != null) {
            // Only the name and phone are copied from the fetched user into the activity's
            // existing Client; its other fields, such as email, keep their current values.
            Client client = getDirectActivity().getClient();
            client.setName(user.getName());
            client.setPhone(user.getPhone());
            getDirectActivity().setClient(client);
            showUser();

            // The merged Client is stored as Gson JSON in the preferences file named after
            // DirectApplication, keyed by the app_name string, and replaces any earlier copy.
            getDirectActivity().getSharedPreferences(DirectApplication.class.getName(), Context.MODE_PRIVATE)
                    .edit()
                    .putString(getString(R.string.app_name), Service.getInstance().getGson().toJson(client))
                    .apply();

            // Ask for a phone number once if the profile has none
            if (!askUser && TextUtils.isEmpty(client.getPhone())) {
                editPhone();
                askUser = true;
            }
        }
    }

    /**
     * Same merge and save as userFetched, but it never prompts for a missing phone.
     */
    @Override
    public void userUpdated(Client user) {
        if (user != null) {
            Client client = getDirectActivity().getClient();
            client.setName(user.getName());
            client.setPhone(user.getPhone());
            getDirectActivity().setClient(client);
            showUser();

            getDirectActivity().getSharedPreferences(DirectApplication.class.getName(), Context.MODE_PRIVATE)
                    .edit()
                    .putString(getString(R.string.app_name), Service.getInstance().getGson().toJson(client))
                    .apply();


        }
    }

    /**
     * Server error codes are ignored here; only transport failures produce a message.
     */
    @Override
    public void failed(String method, String response) {
    }

    @Override
    public void failure(Throwable error) {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    public final void showUser() {

        Client client = getDirectActivity().getClient();

        if (client != null) {
            emailTextView.setText(client.getEmail());

            // A null phone or name leaves the previous text in place rather than clearing it,
            // while the email is always set.
            if (client.getPhone() != null) {
                phoneTextView.setText(client.getPhone());
            }

            if (client.getName() != null) {
                nameTextView.setText(client.getName());
            }
        }
    }

    /**
     * Both dialog callbacks refetch rather than apply local changes, so the screen shows what the
     * server stored.
     */
    @Override
    public void userPhoneUpdated() {
        subscription = Service.getInstance().getUser(getDirectActivity().getClient(),AnchorUtils.getClientId(getDirectActivity()),this);
    }

    @Override
    public void userDetailsUpdated() {
        subscription = Service.getInstance().getUser(getDirectActivity().getClient(),AnchorUtils.getClientId(getDirectActivity()),this);
    }
}
