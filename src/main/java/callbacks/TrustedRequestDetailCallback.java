/*
 * Single-method listener. The call arrives off the UI thread, so an implementer must post any view
 * work to the UI thread.
 */
package callbacks;

/**
 * Implemented by a screen that shows a pairing's trusted locations; the delete confirmation dialog
 * calls it (off the UI thread) after the pairing's trusted locations were removed.
 */
public interface TrustedRequestDetailCallback {
    void onAutomatedLocationsChanged();
}
