/*
 * Collects device details as plain text: an identifier built from the secure Android ID, a time
 * zone string, and a list of system features with one feature per line. buildDeviceInfo joins the
 * API level, the time zone and the feature list. Each of those three sections sits in its own try
 * block, so a failure in one adds a fallback line and the others still appear. getFeatures also
 * catches its own errors and returns a message in place of the list.
 */
package com.galridex.galridex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.os.Build;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "ResultOfMethodCallIgnored", "unused"})
public class AnchorUtils {
    // The result is the ANDROID_ID value with "direct" appended. If getString returns null, Java
    // string concatenation yields "nulldirect".
    public static String getClientId(Context context){
        String android_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        return android_id + "direct";
    }
    public static String getFeatures(Context context){
        StringBuilder featureDetails = new StringBuilder();

        try {
            // Named features are written as their name. The entry with a null name is written as
            // its OpenGL ES version. Every entry ends with a newline.
            FeatureInfo[] featureSet = context.getPackageManager().getSystemAvailableFeatures();

            for (FeatureInfo feature: featureSet) {
                String name = feature.name;
                if (name != null) {
                    featureDetails.append(name);
                } else {
                    // A feature without a name carries the OpenGL ES version
                    String glEsVersion = feature.getGlEsVersion();
                    featureDetails.append("glEsVersion = ").append(glEsVersion);
                }
                featureDetails.append("\n");
            }
        } catch (Throwable throwable) {
            String TAG = context.getPackageName();
            String MSG_ERROR = "Couldn't retrieve DeviceFeatures for " + context.getPackageName();
            // Lines appended before the failure stay in the builder, so a partial list can be
            // returned followed by this message.
            featureDetails.append("Could not retrieve data: ").append(throwable.getMessage());
        }

        return featureDetails.toString();
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTimeZone(){
        // Pattern "Z" gives the offset as five characters, sign then HHmm (for example "+0530").
        // It is formatted in the formatter's default zone, which is the device zone, not the GMT
        // of the Calendar.
        SimpleDateFormat sdfTimezone = new SimpleDateFormat("Z");
        Date d = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        String timezone = sdfTimezone.format(d);
        // Inserts a colon into the offset, so "+0530" becomes "+05:30". This relies on the offset
        // always being exactly five characters long.
        timezone = timezone.substring(0, 3) + ":" + timezone.substring(3, 5);
        // The zone ID is followed directly by the offset, for example "Asia/Kolkata+05:30".
        return TimeZone.getDefault().getID()+timezone;
    }


    // Each section ends with a newline. The feature list already ends in a newline, so the output
    // ends with a blank line.
    public static String buildDeviceInfo(Context context){
        String NEW_LINE = "\n";
        StringBuilder sb = new StringBuilder();
        try{
            sb.append("API_LEVEL ")
                    .append(Build.VERSION.SDK_INT)
                    .append(NEW_LINE);
        }catch (Exception ignore){
            String PACKAGE_NAME = context.getPackageName();
            String DESC = "cannot obtain api level";
            sb.append(DESC)
                    .append(NEW_LINE);
        }
        try{

            sb.append("TIME_ZONE ")
                    .append(AnchorUtils.getTimeZone())
                    .append(NEW_LINE);
        }catch (Exception ignore){
            String PACKAGE_NAME = context.getPackageName();
            String DESC = "cannot obtain time zone";
            sb.append(DESC)
                    .append(NEW_LINE);
        }
        try{
            sb.append(getFeatures(context))
                    .append(NEW_LINE);

        }catch (Exception ignore){
            String PACKAGE_NAME = context.getPackageName();
            String DESC = "cannot obtain device features";
            sb.append(DESC)
                    .append(NEW_LINE);
        }


        return sb.toString();
    }

}
