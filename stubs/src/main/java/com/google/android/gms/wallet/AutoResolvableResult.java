// Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry serves: only the members the app uses.
package com.google.android.gms.wallet;

/**
 * A result that AutoResolveHelper.resolveTask can deliver to an activity.
 */
public interface AutoResolvableResult {
}
