/*
 * On each broadcast, if Utils.isDeviceConnected reports a connection, calls checkPublicToken on
 * the receiving context. The receiver must be registered with a DirectActivity context, because
 * any other context fails the cast.
 */
package com.galridex.galridex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galridex.galridex.DirectActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(Utils.isDeviceConnected(context)) {
            ((DirectActivity)context).checkPublicToken();
        }
    }
}
