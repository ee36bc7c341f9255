/*
 * Restores the framework's own ResultReceiver.send in place of Robolectric's shadow. The real
 * method hands the result to the receiver's handler when it has one, so onReceiveResult runs on
 * that handler's thread after the looper is idled.
 */
package start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Android's own ResultReceiver.send: the result goes through the receiver's handler (the main thread for the SDK's
 * API results), where Robolectric's shadow calls onReceiveResult on the sender's thread. A test whose job acts on an
 * API result in the views needs it: src/test/resources/robolectric.properties names it for every test.
 */
@Implements(ResultReceiver.class)
public class ShadowResultReceiver {

    @RealObject
    private ResultReceiver real;

    @Implementation
    protected void send(int resultCode, Bundle resultData) {
        // The reflector with @Direct calls the real framework send, not this shadow again, so
        // there is no recursion.
        reflector(Real.class, real).send(resultCode, resultData);
    }

    @ForType(ResultReceiver.class)
    interface Real {
        @Direct
        void send(int resultCode, Bundle resultData);
    }
}
