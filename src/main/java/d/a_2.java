/*
 * Holds the latest context and hands it to listeners: c stores it and notifies every registered
 * listener, a notifies a new listener at once if a context is held, and b clears it.
 */
package d;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class a_2 {
    /**
     * The copy-on-write set ignores duplicate listeners and lets c iterate while listeners are
     * added.
     */
    private final Set a = new CopyOnWriteArraySet();
    private volatile Context b;

    public final void a(OnContextAvailableListener listener) {
        Context cachedContext = this.b;
        if (cachedContext != null) {
            listener.onContextAvailable(cachedContext);
        }
        a.add(listener);
    }

    public final void b() {
        b = null;
    }

    public final void c(Context context) {
        this.b = context;
        for (OnContextAvailableListener listener : (Set<OnContextAvailableListener>) a) {
            listener.onContextAvailable(context);
        }
    }
}
