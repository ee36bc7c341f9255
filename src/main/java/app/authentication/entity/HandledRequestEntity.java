/*
 * Records that the request with a given UUID was handled, when, and under which tag. Only getId
 * comes from the HandledRequest interface; the time and tag have their own getters. All fields are
 * fixed at construction, since there are no setters.
 */
package app.authentication.entity;

import com.talvatix.android.sdk.interfaces.data.HandledRequest;

import java.util.Date;
import java.util.UUID;

/**
 * Row of the Room table handled_request: the id of a request already handled, when, and its tag.
 */
public class HandledRequestEntity implements HandledRequest {
    private UUID id;
    private Date timeHandled;
    private String tag;

    public HandledRequestEntity(UUID id, Date timeHandled, String tag) {
        this.id = id;
        this.timeHandled = timeHandled;
        this.tag = tag;
    }

    @Override
    public UUID getId() {
        return id;
    }

    public Date getTimeHandled() {
        return timeHandled;
    }

    public String getTag() {
        return tag;
    }
}
