package app.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics events, each passed on as one tagged event (or screen) to the SDK analytics service.
 */
public class Analytics {

    private final com.talvatix.android.sdk.interfaces.Analytics service;

    public Analytics(com.talvatix.android.sdk.interfaces.Analytics service) {
        this.service = service;
    }

    public void trackScreen(String screenName) {
        service.tagScreen(screenName);
    }

    public void addUserIdToAnonId(String userId) {
        service.setCustomerId(userId);
    }

    public void trackClockOffsetChange(long oldOffsetMillis, long serverTimeMillis) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("old_offset_ms", String.valueOf(oldOffsetMillis));
        attributes.put("server_time_ms", String.valueOf(serverTimeMillis));
        service.tagEvent("Clock Offset Changed", attributes);
    }

    /** A follow-up choice of the feedback prompt, under the branch ("Yes" or "No") it followed. */
    public void trackFeedbackAction(String response, String action) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Response", response);
        attributes.put("Yes".equals(response) ? "Positive Feedback Response" : "Negative Feedback Response", action);
        service.tagEvent("App Feedback", attributes);
    }

    /** A button (or Back) on one of the feedback dialogs. */
    public void trackFeedbackDialogResponse(String dialogName, String response) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Response", response);
        service.tagEvent(dialogName, attributes);
    }
}
