/*
 * Static logging entry points that take a tag, a message and a throwable. The single-argument
 * logError passes the throwable's localized message on as the tag.
 */
package pl.welrilin.p24lib.dialog;

public class Logger {
    public static void logDebug(String tag, String message) {
    }

    public static void logDebugError(String tag, String message, Throwable e) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logError(Throwable e) {
        // A null throwable throws NullPointerException at this line.
        logError(e.getLocalizedMessage(), e);
    }

    public static void logError(String tag, Throwable throwable) {
    }

    public static void logError(String tag, String message, Throwable throwable) {
    }
}
