/*
 * Stores SDK settings in one private SharedPreferences file, with the file name and keys taken
 * from Constants2. Each value has a static getter and setter. Setters write with commit, so the
 * write finishes on the calling thread before returning. Getters supply a default when a key is
 * absent.
 */
package pl.welrilin.p24lib.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import pl.welrilin.p24lib.util.Constants2;

public class Prefs {

    public static final String preferencesName = Constants2.P24_LIB_PREFERENCES.toString();
    public static final String smsActionKey = Constants2.SMS_ACTION_KEY.toString();
    public static final String smsPermissionAskKey = Constants2.SMS_ACTION_ASK_FOR_PERMISSION_KEY.toString();
    public static final String credentialsActionKey = Constants2.CREDENTIALS_ACTION_KEY.toString();
    public static final String mobileStylesKey = Constants2.MOBILE_STYLES_KEY.toString();

    public static int getSmsAction(Context context) {
        // Defaults to 1 when the value was never set.
        return Prefs.getPreferences(context).getInt(smsActionKey, 1);
    }

    public static void setSmsAction(Context context, int value) {
        // Each setter opens a new editor on the same file and commits just its one key.
        SharedPreferences.Editor editor = Prefs.getPreferences(context).edit();
        editor.putInt(smsActionKey, value);
        editor.commit();
    }

    public static void setSmsPermissionAsk(Context context, boolean askForPermission) {
        SharedPreferences.Editor editor = Prefs.getPreferences(context).edit();
        editor.putBoolean(smsPermissionAskKey, askForPermission);
        editor.commit();
    }

    public static void setCredentialsAction(Context context, int value) {
        SharedPreferences.Editor editor = Prefs.getPreferences(context).edit();
        editor.putInt(credentialsActionKey, value);
        editor.commit();
    }

    public static boolean getSmsPermissionAsk(Context context) {
        // Defaults to true, so asking stays on until it is turned off.
        return Prefs.getPreferences(context).getBoolean(smsPermissionAskKey, true);
    }

    public static int getCredentialsAction(Context context) {
        // Defaults to 0, as getMobileStyles does.
        return Prefs.getPreferences(context).getInt(credentialsActionKey, 0);
    }

    public static void setMobileStyles(Context context, int value){
        SharedPreferences.Editor editor = Prefs.getPreferences(context).edit();
        editor.putInt(mobileStylesKey, value);
        editor.commit();
    }

    public static int getMobileStyles(Context context){
        return Prefs.getPreferences(context).getInt(mobileStylesKey,0);
    }

    public static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app. Every accessor reaches the preferences through
        // this method.
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }
}
