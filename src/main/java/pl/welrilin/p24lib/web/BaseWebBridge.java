package pl.welrilin.p24lib.web;

/**
 * The web bridge base under the rpc layout's package name; it is the same type as the base one.
 */
public abstract class BaseWebBridge extends pl.welrilin.p24lib.base.BaseWebBridge {
}
