/*
 * Base fragment for the app's screens. It holds the selected table, room, mode, promotion flag and
 * clicked flag, writes them into the instance-state Bundle and reads them back in onCreate. It
 * reports each resumed screen to Firebase Analytics and disposes any Rx subscription when
 * destroyed. Host access goes through getDirectActivity, which casts the hosting activity and
 * yields null once the fragment is detached; getDirectApp and checkTokenError build on it.
 * Subclasses fill in the hooks onFragmentResume and onLogged, which do nothing here.
 */
package com.galridex.galridex;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.enums.DirectMode;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.disposables.Disposable;

public abstract class DirectAbstractFragment extends Fragment {

    /**
     * Rx subscription set by a subclass; onDestroy disposes it after the superclass call, so a
     * subclass only needs to assign it.
     */
    protected Disposable subscription;

    protected DirectMode mode;
    protected boolean promotion = false;

    public Table table;
    public Room room;

    protected boolean clicked = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getDirectApp().hideSnackbar();
        getDirectActivity().setCurrentMode(mode);

        // The Bundle keys read here must match those written in onSaveInstanceState. Each value is
        // restored only when its key is present, so a field keeps its current value when the key
        // is absent.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("table"))

                table = (Table) savedInstanceState.getSerializable("table");

            if (savedInstanceState.containsKey("room"))

                room = (Room) savedInstanceState.getSerializable("room");

            // Mode is stored as its enum name, and valueOf throws IllegalArgumentException if that
            // name matches no DirectMode constant.
            if (savedInstanceState.containsKey("mode"))

                mode = DirectMode.valueOf(savedInstanceState.getString("mode"));

            if (savedInstanceState.containsKey("clicked"))

                clicked = savedInstanceState.getBoolean("clicked", false);

            if (savedInstanceState.containsKey("promotion"))

                promotion = savedInstanceState.getBoolean("promotion", false);

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        DirectActivity activity = getDirectActivity();
        if (activity != null) {
            FirebaseAnalytics tracker = getDirectActivity().getDirectApp().getDefaultTracker();

            if (tracker != null) {
                // Reports the fragment's simple class name as the screen and the activity's simple
                // class name as the screen class.
                tracker.setCurrentScreen(getDirectActivity(), getClass().getSimpleName(), getDirectActivity().getClass().getSimpleName());
            }

        }

    }

    /**
     * Returns null while the fragment is not attached. Otherwise it casts the host, so a host that
     * is not a DirectActivity throws ClassCastException.
     */
    public DirectActivity getDirectActivity() {

        FragmentActivity activity = getActivity();

        if (activity == null)

            return null;

        return (DirectActivity) activity;

    }

    public DirectApplication getDirectApp() {

        if (getDirectActivity() == null)

            return null;

        return getDirectActivity().getDirectApp();

    }

    public DirectMode getMode() {

        return mode;

    }

    public void setMode(DirectMode mode) {

        this.mode = mode;

    }

    @Override
    public void onDestroy() {

        getDirectApp().hideSnackbar();

        super.onDestroy();

        if (subscription != null) {

            subscription.dispose();

        }

    }

    /**
     * Once registered on a FragmentManager, this passes the fragment now in R.id.content_frame
     * (possibly null) to onFragmentResume after every back stack change.
     */
    protected FragmentManager.OnBackStackChangedListener onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {

        @Override
        @SuppressWarnings("ConstantConditions")
        public void onBackStackChanged() {

            FragmentManager fm = getFragmentManager();

            if (fm != null) {

                onFragmentResume(fm.findFragmentById(R.id.content_frame));

            }

        }

    };

    public void onFragmentResume(Fragment fragment) {



    }

    public boolean isPromotion() {

        return promotion;

    }

    public void setPromotion(boolean promotion) {

        this.promotion = promotion;

    }

    public Room getRoom() {

        return room;

    }

    public void setRoom(Room room) {

        this.room = room;

    }

    public Table getTable() {

        return table;

    }

    public void setTable(Table table) {

        this.table = table;

    }

    public void onLogged() {


    }

    /**
     * Returns false when detached; otherwise the activity decides whether the error string is a
     * token error.
     */
    public boolean checkTokenError(String error) {

        return getDirectActivity() != null && getDirectActivity().checkTokenError(error);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (table != null) {

            outState.putSerializable("table", table);

        }

        if (room != null) {

            outState.putSerializable("room", room);

        }

        // The booleans are stored as boxed Serializable values, and Bundle.getBoolean in onCreate
        // still reads them back.
        outState.putSerializable("clicked", clicked);

        outState.putSerializable("promotion", promotion);

        // A null mode is not written, so on restore onCreate leaves the field as it was.
        if (mode != null) {

            outState.putString("mode", mode.name());

        }

        super.onSaveInstanceState(outState);

    }

}
