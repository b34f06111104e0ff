/*
 * Callbacks for anchor creation. Success gives the anchor id, cloud anchor key and room name, and
 * the only failure callback takes a Throwable.
 */
package com.galridex.galridex.api.interfaces;

public interface OnAnchorCreated extends AbstractResponseListener {

    void onSuccessAnchor(String anchorId, String cloudAnchorKey, String roomName);

    void failureAnchor(Throwable t);
}
