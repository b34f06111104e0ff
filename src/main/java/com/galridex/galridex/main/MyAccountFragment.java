/*
 * Shows the account menu as three cards. A tap on profile, order history or addresses creates a
 * new fragment for that screen and hands it to the host activity's addFragment.
 */
package com.galridex.galridex.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.R;
import com.galridex.galridex.main.address.AddressesFragment;
import com.galridex.galridex.main.history.OrderHistoryFragment;

public class MyAccountFragment extends DirectAbstractFragment {

    /**
     * Holds the order_history_card_view card.
     */
    @BindView(R.id.order_history_card_view)
    CardView loginCardView;
    @BindView(R.id.address_card_view)
    CardView addressCardView;
    @BindView(R.id.profile_card_view)
    CardView profileCardView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        ButterKnife.bind(this, view);
        // Sets all three card elevations to zero. This must follow ButterKnife.bind, because the
        // fields are null before it.
        profileCardView.setCardElevation(0);
        loginCardView.setCardElevation(0);
        addressCardView.setCardElevation(0);
        return view;
    }

    /**
     * Each tap creates a new ProfileFragment and passes it to addFragment. The other two handlers
     * do the same for their screens.
     */
    @OnClick(R.id.profile)
    public void onProfileClick() {
        ProfileFragment fragment = new ProfileFragment();
        getDirectActivity().addFragment(fragment);
    }
    @OnClick(R.id.order_history)
    public void onOrderHistoryClick() {
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        getDirectActivity().addFragment(fragment);
    }
    @OnClick(R.id.addresses)
    public void onAddressesClick() {
        AddressesFragment fragment = new AddressesFragment();
        getDirectActivity().addFragment(fragment);
    }
}
