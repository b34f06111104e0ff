package pl.welrilin.p24lib.base;

/**
 * Base of the objects that BaseActivity exposes to page JavaScript. Subclasses add the
 * JavascriptInterface methods the pages call.
 */
public abstract class BaseWebBridge {
}
