/*
 * Maps each tracked item to the group that owns it, so a single release call can find the right
 * group. Groups keep their items in insertion order and pass each released item to the subclass's
 * onRelease hook. onAttached is posted to the main looper, so it runs after construction has
 * returned.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.maps.GoogleMap;

public abstract class ItemTracker {

    protected final GoogleMap client;
    /**
     * Shared by every group of this tracker: add records an item with its group here, and both
     * release paths take the entry out again.
     */
    protected final Map owners = new HashMap();
    private final Map pending = new HashMap();
    public ItemTracker(GoogleMap client) {

        this.client = client;

        /*
         * Attach on the main thread once construction has finished
         */
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onAttached();
            }
        });
    }
    public boolean release(Object item) {
        Group group = (Group) owners.get(item);

        // False when no group owns the item or its group no longer holds it; true only after
        // onRelease has run for it.
        return (group != null && group.releaseItem(item));
    }
    protected abstract void onRelease(Object item);
    abstract void onAttached();
    public abstract class Group {
        private final Set items = new LinkedHashSet();
        public void releaseAll() {

            for (Object item : items) {

                onRelease(item);
                owners.remove(item);
            }

            items.clear();
        }
        protected void add(Object item) {

            items.add(item);
            owners.put(item, this);
        }
        protected boolean releaseItem(Object item) {

            if (items.remove(item)) {

                owners.remove(item);
                onRelease(item);

                return true;
            }

            return false;
        }
    }
}
