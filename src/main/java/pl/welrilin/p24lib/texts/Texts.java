package pl.welrilin.p24lib.texts;

/**
 * UI texts of the rpc screens. They are static fields so an app can replace them.
 */
public class Texts {

    public static String rpcInitLoadingMessage = "Starting the payment…";
}
