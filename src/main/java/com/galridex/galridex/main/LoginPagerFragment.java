/*
 * Hosts the login and registration pages in a ViewPager with a tab strip. On creating its view it
 * binds the pager and strip and installs a LoginPagerAdapter on the child fragment manager, so the
 * pages are nested in this fragment. It then sets the strip's labels to the bold custom typeface.
 */
package com.galridex.galridex.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.R;
import com.galridex.galridex.utils.CustomeSans;

/**
 * Container for default login and registration screen
 */
public class LoginPagerFragment extends DirectAbstractFragment {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.pager_title)
    PagerTabStrip pagerStrip;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_pager, container, false);
        ButterKnife.bind(this, view);
        // The child fragment manager is used because the pages are nested inside this fragment.
        LoginPagerAdapter adapter = new LoginPagerAdapter(getChildFragmentManager(), getDirectActivity());
        pager.setAdapter(adapter);
        // A limit of 2 covers every other page of the two-page adapter, so neither page is
        // destroyed while the other is shown.
        pager.setOffscreenPageLimit(2);

        // Only the TextView children of the strip, which hold its titles, get the bold typeface.
        for (int i = 0; i < pagerStrip.getChildCount(); i++) {
            View v = pagerStrip.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypefaceBold());
            }
        }

        return view;
    }
}
