/*
 * Callback through which the main menu reports a chosen button and an optional id.
 */
package com.galridex.galridex.main;

public interface OnMainMenuItemSelected {

    void onMainItemSelected(MainFragment.MainButtonType type, String notificationID);
}
