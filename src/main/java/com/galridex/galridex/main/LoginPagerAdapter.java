/*
 * Supplies the two pages of the login pager: page 0 is a LoginFragment and page 1 is a
 * RegisterFragment. Fragments are held through weak references in fragmentList, and getItem makes
 * a new one whenever the reference is missing or already cleared. setPrimaryItem records the page
 * that is currently shown, and page titles come from the activity's string resources.
 */
package com.galridex.galridex.main;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;

import java.lang.ref.WeakReference;

/**
 * Adapter for login page
 * Fragment container implementation of pager view
 *
 */
public class LoginPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps each page position to a WeakReference to its fragment, so the garbage collector may
     * reclaim the fragment and getItem then creates it again.
     */
    public SparseArray fragmentList = new SparseArray<>();
    /**
     * The fragment most recently made primary by the pager; it is null until the first
     * setPrimaryItem call.
     */
    public Fragment mCurrentFragment;
    public DirectActivity directActivity;

    public LoginPagerAdapter(FragmentManager fragmentManager, DirectActivity directActivity) {
        super(fragmentManager);
        this.directActivity = directActivity;
        // Both pages are pre-filled here, but getItem still copes with cleared references.
        fragmentList.put(0, new WeakReference<>(new LoginFragment()));
        fragmentList.put(1, new WeakReference<>(new RegisterFragment()));
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Updates the field only when the primary object changes, then lets the base class do its
        // own handling.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public @NonNull
    Fragment getItem(int position) {
        // Unchecked cast: every value put into fragmentList is a WeakReference to a fragment.
        WeakReference<DirectAbstractFragment> weakRef = (WeakReference<DirectAbstractFragment>) fragmentList.get(position);
        if (weakRef == null) {
            // Any position other than 0 yields a RegisterFragment, and so does a reference that
            // has been cleared.
            if (position == 0) {
                LoginFragment fragment = new LoginFragment();
                fragmentList.put(0, new WeakReference<DirectAbstractFragment>(fragment));
                return fragment;
            } else {
                RegisterFragment fragment = new RegisterFragment();
                fragmentList.put(position, new WeakReference<DirectAbstractFragment>(fragment));
                return fragment;
            }
        } else {
            DirectAbstractFragment fragment = weakRef.get();
            if (fragment != null) {
                return fragment;
            } else {
                if (position == 0) {
                    LoginFragment loginFragment = new LoginFragment();
                    fragmentList.put(0, new WeakReference<DirectAbstractFragment>(loginFragment));
                    return loginFragment;
                } else {
                    RegisterFragment registerFragment = new RegisterFragment();
                    fragmentList.put(position, new WeakReference<DirectAbstractFragment>(registerFragment));
                    return registerFragment;
                }
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return directActivity.getString(R.string.login_tab);
        } else if (position == 1) {
            return directActivity.getString(R.string.registration);
        }

        // Positions beyond 1 fall back to the base title.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // Fixed at two pages, login and registration.
        return 2;
    }
}
