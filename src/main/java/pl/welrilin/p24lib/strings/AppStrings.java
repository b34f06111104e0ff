/*
 * Keeps the library's default texts in public static fields that screens read when they build a
 * view or dialog, so a replacement assigned before a screen reads a text is what that screen
 * shows.
 */
package pl.welrilin.p24lib.strings;

/**
 * UI texts of the library's screens and dialogs. They are static fields so an app can replace them.
 */
public class AppStrings {

    public static String positiveButton = "OK";
    public static String negativeButton = "Cancel";

    public static String confirmTitle = "Connection error";
    public static String confirmMessage = "The payment service could not be reached. Try again?";
    public static String confirmPositiveButton = "Try again";
    public static String confirmNegativeButton = "Close";

    /**
     * TransferActivity puts this on its loading dialog once, in onCreate.
     */
    public static String loadingMessage = "Please wait…";
    public static String connectionErrorTitle = "Connection error";
    public static String connectionErrorMessage = "The payment service could not be reached. Please try again later.";

    /**
     * BaseActivity reads these three each time its back-button dialog opens; a subclass can swap
     * the title by overriding getCancelTransactionDialogTitle.
     */
    public static String cancelTransactionTitle = "Cancel this payment?";
    public static String cancelTransactionPositiveButton = "Yes, cancel";
    public static String cancelTransactionNegativeButton = "No, go back";

    /**
     * TransferActivity sets this as its action bar title in onCreate.
     */
    public static String transferTitle = "Online transfer";

    public static String registerCardTitle = "Add a card";
    public static String registerCardCancelTitle = "Stop adding the card?";
}
