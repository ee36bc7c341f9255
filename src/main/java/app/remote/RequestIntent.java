/*
 * Intent base for remote requests that cannot be built without its required extras: both
 * constructors bring in the source extras and then call checkRequiredExtras, which throws
 * IllegalArgumentException naming every missing key. The getters read those extras back, casting
 * the ids to UUID.
 */
package app.remote;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class RequestIntent extends Intent {
    private static final String[] REQUIRED_EXTRAS = {"request_id", "requester_id", "requester_name", "requester_user_name", "minimum_version"};

    public RequestIntent(Intent intent) {
        super(intent);
        checkRequiredExtras();
    }

    public RequestIntent(Context context, Class<?> cls, Intent intent) {
        super(context, cls);
        // With flags 0, fillIn merges all source extras but copies action, data and similar fields
        // only where this intent has none, so the component set just above is kept.
        fillIn(intent, 0);
        checkRequiredExtras();
    }

    public int getRequesterHashCode() {
        return getRequesterId().hashCode();
    }

    public UUID getRequestId() {
        return (UUID) getSerializableExtra("request_id");
    }

    public UUID getRequesterId() {
        return (UUID) getSerializableExtra("requester_id");
    }

    public String getRequesterName() {
        return getStringExtra("requester_name");
    }

    /**
     * requester_user_id is not among the required extras, so this can return null.
     */
    public UUID getRequesterUserId() {
        return (UUID) getSerializableExtra("requester_user_id");
    }

    public String getRequesterUserName() {
        return getStringExtra("requester_user_name");
    }

    /**
     * Subclasses can extend this list; it is called from the constructors, before any subclass
     * field initializers have run.
     */
    protected List getRequiredExtras() {
        ArrayList arrayList = new ArrayList(REQUIRED_EXTRAS.length);
        for (String str : REQUIRED_EXTRAS) {
            arrayList.add(str);
        }
        return arrayList;
    }

    protected void checkRequiredExtras() {
        ArrayList arrayList = new ArrayList();
        for (String str : (List<String>) getRequiredExtras()) {
            if (!hasExtra(str)) {
                arrayList.add(str);
            }
        }
        if (!arrayList.isEmpty()) {
            throw new IllegalArgumentException("Missing required extras: " + arrayList);
        }
    }
}
