package com.galridex.galridex.loyaltycard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.R;

/**
 * Explains the loyalty card: what it is for and how points are collected. Opened by the info
 * button of LoyaltyCardFragment; ok closes it.
 */
public class InfoCardDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before
        // inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_info_card, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.ok)
    public void okClick() {
        dismissAllowingStateLoss();
    }
}
