/*
 * Declares how a callback is registered to receive a Result.
 */
package callbacks;

public interface CallbackRegistrar {
    interface Callback {
        void onResult(Result result);
    }

    void register(Callback callback);
}
