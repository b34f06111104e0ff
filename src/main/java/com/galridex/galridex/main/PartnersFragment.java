/*
 * Shows the partner list as a vertical scrolling list: the fragment layout is inflated, its
 * recycler is bound through ButterKnife, and it then gets a linear layout manager and a
 * PartnersAdapter built from the hosting activity.
 */
package com.galridex.galridex.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.R;

public class PartnersFragment extends DirectAbstractFragment {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partners, container, false);
        // Binding must come before recyclerView is touched, because the field is only set by
        // ButterKnife.bind.
        ButterKnife.bind(this, view);

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getDirectActivity());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.Adapter adapter = new PartnersAdapter(getDirectActivity());
        recyclerView.setAdapter(adapter);

        return view;
    }
}
