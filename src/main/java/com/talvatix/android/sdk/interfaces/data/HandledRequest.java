/*
 * Marker for a request already handled, exposing only its UUID.
 */
package com.talvatix.android.sdk.interfaces.data;

import java.util.UUID;

public interface HandledRequest {
    UUID getId();
}
