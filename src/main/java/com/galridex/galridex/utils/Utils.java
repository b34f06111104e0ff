package com.galridex.galridex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Constants;
import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.partners.Partner;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.enums.PaymentType;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: money strings, configured business id and type, dates,
 * input filtering, dialogs, bitmaps and device checks.
 */
public final class Utils {

    /**
     * Share of the normal text size used for the decimals and currency of a price and for the
     * discount text after it.
     */
    private static final float SMALL_CAPS_PROPORTION = 0.7f;

    private Utils() {
    }

    /**
     * Rounded to the nearest pixel, so 15dp at density 2.625 gives 39.
     */
    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Callbacks can arrive after the screen is gone, when the caller's app or view is null; then
     * nothing is shown.
     */
    public static void showSnackBarWithConnectionError(View view, DirectApplication app) {
        if (app != null && view != null) {
            app.makeSnackbar(view, R.string.connection_error, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Two decimals in the default locale, then the currency after a space, e.g. "12.50 PLN". A
     * null or empty currency leaves only the amount.
     */
    public static String getMoneyString(double value, String currency) {
        return getMoneyString(value, currency, false);
    }

    /**
     * With noBreak the amount and currency are joined by a no-break space, so a narrow cart total
     * never wraps between the number and its currency.
     */
    public static String getMoneyString(double value, String currency, boolean noBreak) {
        String amount = String.format(Locale.getDefault(), "%.2f", value);
        if (TextUtils.isEmpty(currency)) {
            return amount;
        }
        return amount + (noBreak ? "\u00A0" : " ") + currency;
    }

    /**
     * The whole number part keeps the normal size; from the decimal separator on (decimals and
     * currency) the text is smaller. A string with no separator is returned unstyled.
     */
    public static CharSequence getSmallCapsStringForPrice(String money) {
        SpannableString spannable = new SpannableString(money);
        int start = 0;
        if (start < money.length() && money.charAt(start) == '-') {
            start++;
        }
        while (start < money.length() && Character.isDigit(money.charAt(start))) {
            start++;
        }
        if (start > 0 && start < money.length()) {
            spannable.setSpan(new RelativeSizeSpan(SMALL_CAPS_PROPORTION), start, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The discount text is appended after a price, so all of it gets the smaller size.
     */
    public static CharSequence getSmallCapsStringForDiscount(String discount) {
        SpannableString spannable = new SpannableString(discount);
        spannable.setSpan(new RelativeSizeSpan(SMALL_CAPS_PROPORTION), 0, discount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Body of an InputFilter: returns null (keep the typed text) when it holds no emoji, otherwise
     * the text without its emoji and pictographs, or "" when nothing else is left.
     */
    public static CharSequence filterEmoji(CharSequence source) {
        StringBuilder filtered = null;
        int i = 0;
        while (i < source.length()) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (filtered == null) {
                    filtered = new StringBuilder(source.subSequence(0, i));
                }
            } else if (filtered != null) {
                filtered.append(source, i, i + count);
            }
            i += count;
        }
        return filtered;
    }

    /**
     * Symbols (Unicode "So", which holds the emoji and pictographs), lone surrogates and the
     * joiners, variation selectors, keycap mark, skin tones and tags emoji sequences are made of.
     */
    private static boolean isEmoji(int codePoint) {
        int type = Character.getType(codePoint);
        return type == Character.OTHER_SYMBOL
                || type == Character.SURROGATE
                || codePoint == 0x200D
                || codePoint == 0x20E3
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || (codePoint >= 0x1F3FB && codePoint <= 0x1F3FF)
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F);
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * For comparing names typed by the user with names from the server: accents are dropped
     * ("Łódź" gives "Lodz") and surrounding spaces trimmed. Case is kept; callers compare with
     * equalsIgnoreCase.
     */
    public static String sanitize(String text) {
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "")
                .replace('ł', 'l')
                .replace('Ł', 'L')
                .trim();
    }

    /**
     * Same calendar day as now, in the device's time zone.
     */
    public static boolean isToday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Money rounding to two decimals, halves up, so 2.345 gives 2.35.
     */
    public static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The business this build serves, sent as business_id. Empty in the resources means none:
     * null, so the query parameter is left out.
     */
    public static String getBusinessId(Context context) {
        String businessId = context.getString(R.string.utils_business_id);
        return TextUtils.isEmpty(businessId) ? null : businessId;
    }

    /**
     * The organization type this build serves, sent as organization. Empty means none (null).
     */
    public static String getBusinessType(Context context) {
        String businessType = context.getString(R.string.utils_business_type);
        return TextUtils.isEmpty(businessType) ? null : businessType;
    }

    public static String getNameOfMode(Context context, DirectMode mode) {
        return mode.getName(context);
    }

    /**
     * A constant added later without a label shows its name.
     */
    public static String getNameOfPaymentType(Context context, PaymentType paymentType) {
        switch (paymentType) {
            case cash:
                return context.getString(R.string.utils_payment_type_cash);
            case credit_card:
                return context.getString(R.string.utils_payment_type_credit_card);
            case transfer:
                return context.getString(R.string.utils_payment_type_transfer);
            case online:
                return context.getString(R.string.utils_payment_type_online);
            case meal_tickets:
                return context.getString(R.string.utils_payment_type_meal_tickets);
            case welrilin:
                return context.getString(R.string.utils_payment_type_welrilin);
            case loyalty_card:
                return context.getString(R.string.utils_payment_type_loyalty_card);
            case google_pay:
                return context.getString(R.string.utils_payment_type_google_pay);
            case apple_pay:
                return context.getString(R.string.utils_payment_type_apple_pay);
            default:
                return paymentType.name();
        }
    }

    /**
     * Position for Spinner.setSelection: 0 when the type is null or not in the list.
     */
    public static int getPaymentTypePosition(List<PaymentType> paymentTypes, PaymentType paymentType) {
        int position = paymentTypes.indexOf(paymentType);
        return position < 0 ? 0 : position;
    }

    /**
     * The code holds no partner data, so the list is empty.
     */
    public static List<Partner> getPartners(Context context) {
        return new ArrayList<>();
    }

    /**
     * Draws the drawable (a vector) tinted with the color into a bitmap for a map marker. Needs
     * the maps library initialized, as BitmapDescriptorFactory does.
     */
    public static BitmapDescriptor getBitmap(Context context, @DrawableRes int drawableId, @ColorRes int colorId) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId)).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorId));
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Black on white: a CODE_128 barcode of 300x100 dp when barcode is true, otherwise a QR code
     * of 200x200 dp. Slow enough to run off the UI thread.
     */
    public static Bitmap generateBitmap(String content, float density, boolean barcode) throws WriterException {
        BitMatrix matrix;
        if (barcode) {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, (int) (300 * density), (int) (100 * density));
        } else {
            int size = (int) (200 * density);
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static boolean isDeviceConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A tablet is a screen whose smallest side is at least 600dp.
     */
    public static boolean isTabletScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Turns the camera preview to match the display's current rotation and the camera's mounting.
     * A front camera is mirrored, so its angle is counted the other way.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Logs the "Locations" event with the location's id and name; source says where it was chosen
     * (one of Constants.AnalyticEvents, e.g. "Browse_Map").
     */
    public static void createAnalyticsEventForBistroLocation(DirectActivity activity, String source, BistroLocation bistroLocation) {
        FirebaseAnalytics tracker = activity.getDirectApp().getDefaultTracker();
        if (tracker != null && bistroLocation != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(bistroLocation.getId()));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, bistroLocation.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, source);
            tracker.logEvent(Constants.AnalyticEvents.BISTRO_LOCATION_EVENT, bundle);
        }
    }

    /**
     * Shows the item's big image, from the current location's assets, in a dialog that closes on
     * a tap. An item without a big image opens nothing.
     */
    public static void createDialogWithItemImage(DirectActivity activity, AbstractItem item) {
        if (activity == null || item == null || TextUtils.isEmpty(item.getImageBigPath())) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(imageView);
        DirectApplication.imageLoader.displayImage(activity.getBistroLocation().getAssetsPath() + item.getImageBigPath(), imageView);
        dialog.show();
    }
}
