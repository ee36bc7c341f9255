/*
 * Holds one row of per-request match flags. The fields are set only through the constructor and
 * read through getters, with no setters, so changing a flag means building a new entity.
 */
package app.authentication.entity;

import java.util.UUID;

/**
 * Row of the Room table activity_detail_checkbox_room: for one authentication request, whether its action,
 * client and location matched an existing automated location.
 */
public class ActivityDetailCheckboxEntity {
    /** Row id; 0 on a new entity, so the insert lets SQLite assign one. */
    private int id;
    /**
     * The authentication request these three flags were computed for.
     */
    private UUID authenticationRequestId;
    private boolean actionMatch;
    private boolean clientMatch;
    private boolean locationMatch;

    public ActivityDetailCheckboxEntity(int id, UUID authenticationRequestId, boolean actionMatch,
            boolean clientMatch, boolean locationMatch) {
        this.id = id;
        this.authenticationRequestId = authenticationRequestId;
        this.actionMatch = actionMatch;
        this.clientMatch = clientMatch;
        this.locationMatch = locationMatch;
    }

    public int getId() {
        return id;
    }

    public UUID getAuthenticationRequestId() {
        return authenticationRequestId;
    }

    public boolean isActionMatch() {
        return actionMatch;
    }

    public boolean isClientMatch() {
        return clientMatch;
    }

    public boolean isLocationMatch() {
        return locationMatch;
    }
}
