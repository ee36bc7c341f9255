/*
 * Lets the feedback dialogs report button choices without holding an Analytics instance: each
 * static call fetches the shared one from ServiceLocator and sends the response under a fixed
 * dialog event name.
 */
package app.analytics;

import di.ServiceLocator;

/**
 * Static entry for the feedback dialogs' button events, each passed on as one event to the app's
 * Analytics.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    /** A choice on the first feedback prompt: Yes, No or Dismissed. */
    public static void logConfirmationEvent(String response) {
        ServiceLocator.getAnalytics().trackFeedbackDialogResponse("Feedback Dialog", response);
    }

    /** A choice on the email or rating prompt that follows it. */
    public static void logFeedbackEvent(String response) {
        ServiceLocator.getAnalytics().trackFeedbackDialogResponse("Feedback Response Dialog", response);
    }
}
