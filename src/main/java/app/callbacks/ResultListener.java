package app.callbacks;

import api.Result;

/**
 *
 * Interface for a callback through which the result for a request is delivered.
 */
public interface ResultListener {
    /**
     * Called with the id of the request this outcome answers.
     */
    public void deliver(String requestId, Result outcome);
}
