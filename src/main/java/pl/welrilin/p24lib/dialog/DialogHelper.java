/*
 * Builds and shows alert dialogs. showDialog and showConfirmDialog both end in
 * showDialogWithCheckBox, whose button handlers run the caller's listener and then cancel the
 * dialog. showSingleButtonDialog does the same with one button, while showThreeButtonDialog
 * attaches the caller's listeners directly. Each method shows the dialog before returning, and a
 * title is set only when it is non-null and non-empty.
 */
package pl.welrilin.p24lib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import pl.welrilin.p24lib.strings.AppStrings;

public class DialogHelper {

    public static AlertDialog showDialog(Context context, String text, String title, String positiveButtonLabel,
                                         final DialogInterface.OnClickListener positiveListener, String negativeButtonLabel,
                                         final DialogInterface.OnClickListener negativeListener) {

        // Passing null for the checkbox skips the custom view and its styling.
        return showDialogWithCheckBox(context, text, title, positiveButtonLabel, positiveListener, negativeButtonLabel, negativeListener, null);
    }

    public static AlertDialog showDialogWithCheckBox(Context context, String text, String title, String positiveButtonLabel,
                                                     final DialogInterface.OnClickListener positiveListener, String negativeButtonLabel,
                                                     final DialogInterface.OnClickListener negativeListener, CheckBox checkBox) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(text);

        // A null label falls back to the default text from AppStrings, so callers can omit labels.
        positiveButtonLabel = positiveButtonLabel == null ? AppStrings.positiveButton : positiveButtonLabel;
        builder.setPositiveButton(positiveButtonLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // A null listener is allowed; the button then just closes the dialog.
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, id);
                }
                // cancel runs after the caller's listener, so the listener still sees the dialog
                // open. Cancelling also fires any cancel listener, not just dismissal.
                dialog.cancel();
            }
        });

        negativeButtonLabel = negativeButtonLabel == null ? AppStrings.negativeButton : negativeButtonLabel;
        builder.setNegativeButton(negativeButtonLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, id);
                }
                dialog.cancel();
            }
        });

        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }

        if (checkBox != null) {
            // The checkbox becomes the dialog's custom view below the message.
            builder.setView(checkBox);
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The message view and the checkbox's container are looked up after show, when the
        // dialog's layout exists.
        if (checkBox != null) {
            TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
            ViewGroup allMessage = (ViewGroup) textView.getParent();
            // The checkbox takes the message's default text color so the two read alike. The
            // padding values are raw pixels.
            checkBox.setTextColor(textView.getTextColors().getDefaultColor());
            allMessage.setPadding(15, 0, 15, 0);
            ViewGroup onlyCheckBoxLayout = (ViewGroup) checkBox.getParent();
            onlyCheckBoxLayout.setPadding(10, 0, 10, 2);
        }

        return alertDialog;
    }

    /**
     * Only the default positive label is used here, and the returned Dialog is already showing.
     */
    public static Dialog showSingleButtonDialog(Context context, String text, String title,
                                                final DialogInterface.OnClickListener positiveListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(text)
                .setPositiveButton(AppStrings.positiveButton,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (positiveListener != null) {
                                    positiveListener.onClick(dialog, id);
                                }
                                dialog.cancel();
                            }
                        });

        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }

        Dialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {

        // setCancelable(false) is applied to the shown dialog, so back presses and outside taps do
        // not close it and the user must pick a button.
        showDialog(context, AppStrings.confirmMessage,
                AppStrings.confirmTitle, AppStrings.confirmPositiveButton, positiveListener,
                AppStrings.confirmNegativeButton, negativeListener)
                .setCancelable(false);
    }


    /**
     * Labels are not defaulted here, and the listeners are attached as given, with no extra cancel
     * step.
     */
    public static void showThreeButtonDialog(Context context, String text, String title,
                                             String posiviteButton, DialogInterface.OnClickListener positiveClickListener,
                                             String neutralButton, DialogInterface.OnClickListener neutralClickListener,
                                             String negativeButton, DialogInterface.OnClickListener negativeClickListener) {

        AlertDialog.Builder builder =  new AlertDialog.Builder(context);
        builder.setMessage(text);

        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }

        AlertDialog alertDialog = builder.create();
        // The buttons are set on the built dialog, which is shown only afterwards.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, posiviteButton,
                    positiveClickListener);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralButton,
                    neutralClickListener);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButton,
                    negativeClickListener);

        alertDialog.show();
    }


}
