/*
 * Single-method listener. The call arrives off the UI thread, so implementers must move to the UI
 * thread before touching views.
 */
package callbacks;

/**
 * Implemented by a screen that shows a pairing's authentication requests; the delete confirmation
 * dialog calls it (off the UI thread) after the pairing's activity history was cleared.
 */
public interface DeleteCallback {
    void onAuthenticationRequestsChanged();
}
