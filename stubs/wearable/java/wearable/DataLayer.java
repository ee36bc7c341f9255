/*
 * Replaces, inside Robolectric, the Play services app behind the Wearable clients: what the
 * phone's code puts inside fromPhone is handed straight to the watch's listeners and manifest
 * service, while anything the watch puts or sends is only recorded in static lists and reaches no
 * node.
 */
package wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.WearableListenerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Wearable Data Layer, which the Play services app runs (play-services-wearable 17.1.0 is served,
 * but its clients only hand calls to that app). The shadows below take the place of what the clients that
 * Wearable.getDataClient / getMessageClient / getCapabilityClient return would ask of it; the rest of the library
 * (DataMap, PutDataMapRequest, DataMapItem and their encoding) runs as it is.
 * The phone's side: fromPhone() runs the phone's sending code and delivers each data item it puts to the watch's
 * data listeners and to the WearableListenerService its manifest names; what the watch puts and sends is recorded.
 * As on a watch, the listeners the watch adds are called on the main thread, the service on its own background looper;
 * the assets of the items the phone puts are kept by digest, as files, for getFdForAsset.
 */
public class DataLayer {
    /** The phone's node, the one node connected to the watch. */
    public static final String PHONE = "phone";

    /** Data items the watch put, in order. */
    public static final List<PutDataRequest> items = new ArrayList<>();
    /** Messages the watch sent, in order: node, path and text. */
    public static final List<String[]> messages = new ArrayList<>();

    private static final List<DataClient.OnDataChangedListener> listeners = new ArrayList<>();
    private static boolean phone;

    public static void reset() {
        items.clear();
        messages.clear();
        listeners.clear();
    }

    /**
     * Runs the phone's code that puts data (DataClientUtils.sendDataToDataLayer): each item it puts reaches the
     * watch's data listeners, then the listener service the watch's manifest names for data changes.
     */
    public static void fromPhone(Runnable send) {
        phone = true;
        try {
            send.run();
        } finally {
            phone = false;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deliver(PutDataRequest put) {
        Context context = RuntimeEnvironment.getApplication();
        // Delivered items carry the authority "phone", where the real data layer puts the id of
        // the node that sent the item.
        Uri uri = put.getUri().buildUpon().authority(PHONE).build();
        DataItem item = new Item(uri, put);
        for (DataClient.OnDataChangedListener listener : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onDataChanged(buffer(item)));
        }
        Intent intent = new Intent(DataClient.ACTION_DATA_CHANGED, uri).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        try {
            Class<? extends WearableListenerService> type =
                    Class.forName(info.serviceInfo.name).asSubclass(WearableListenerService.class);
            ServiceController<? extends WearableListenerService> service = Robolectric.buildService(type, intent).create();
            new Handler(service.get().getLooper()).post(() -> service.get().onDataChanged(buffer(item)));
            shadowOf(service.get().getLooper()).idle();
            service.destroy();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file that holds an asset's bytes, named by its digest (SHA-1 of the bytes). */
    private static File asset(String digest) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wearable-assets");
        dir.mkdirs();
        return new File(dir, digest);
    }

    /** The data of the last item the watch put at path, or null. */
    public static DataMap sent(String path) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getUri().getPath().equals(path)) {
                return DataMapItem.fromDataItem(new Item(items.get(i).getUri(), items.get(i))).getDataMap();
            }
        }
        return null;
    }

    private static DataEventBuffer buffer(DataItem item) {
        DataEvent event = new DataEvent() {
            public DataItem getDataItem() { return item; }
            // Every event here is TYPE_CHANGED; a real buffer can also carry TYPE_DELETED events,
            // which this stub never makes.
            public int getType() { return DataEvent.TYPE_CHANGED; }
            public DataEvent freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        return new DataEventBuffer(null) {
            @Override public Iterator<DataEvent> iterator() { return Collections.singletonList(event).iterator(); }
            @Override public int getCount() { return 1; }
        };
    }

    /** A data item as the data layer stores it: its bytes, and its assets by key. */
    private static class Item implements DataItem {
        private final Uri uri;
        private byte[] data;
        private final Map<String, DataItemAsset> assets = new HashMap<>();

        Item(Uri uri, PutDataRequest put) {
            this.uri = uri;
            this.data = put.getData();
            for (Map.Entry<String, Asset> entry : put.getAssets().entrySet()) {
                String key = entry.getKey();
                String id = store(entry.getValue());
                assets.put(key, new DataItemAsset() {
                    public String getId() { return id; }
                    public String getDataItemKey() { return key; }
                    public DataItemAsset freeze() { return this; }
                    public boolean isDataValid() { return true; }
                });
            }
        }

        /** Keeps the bytes of an asset made from bytes (Asset.createFromBytes; zza() is its getData()); its digest. */
        private static String store(Asset asset) {
            if (asset.getDigest() != null) return asset.getDigest();
            try {
                String digest = new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(asset.zza())).toString(16);
                try (FileOutputStream file = new FileOutputStream(asset(digest))) {
                    file.write(asset.zza());
                }
                return digest;
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        public Uri getUri() { return uri; }
        public byte[] getData() { return data; }
        public DataItem setData(byte[] data) { this.data = data; return this; }
        public Map<String, DataItemAsset> getAssets() { return assets; }
        public DataItem freeze() { return this; }
        public boolean isDataValid() { return true; }
    }

    /** The data events Play services hands over come in a DataHolder (whose class this JVM does not load): these have none. */
    @Implements(value = DataEventBuffer.class, isInAndroidSdk = false)
    public static class ShadowDataEventBuffer {
        @Implementation
        protected void __constructor__(DataHolder holder) {
        }
    }

    /** Wearable.getDataClient's client. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzcw", isInAndroidSdk = false)
    public static class ShadowDataClient {
        @Implementation
        public Task<DataItem> putDataItem(PutDataRequest request) {
            if (phone) {
                deliver(request);
            } else {
                items.add(request);
            }
            return Tasks.forResult(new Item(request.getUri(), request));
        }

        /** The bytes of an asset the phone put, read from the file the data layer keeps. */
        @Implementation
        public Task<DataClient.GetFdForAssetResponse> getFdForAsset(Asset asset) {
            ParcelFileDescriptor fd;
            try {
                fd = ParcelFileDescriptor.open(asset(asset.getDigest()), ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult(new DataClient.GetFdForAssetResponse() {
                public ParcelFileDescriptor getFdForAsset() { return fd; }
                public InputStream getInputStream() { return new ParcelFileDescriptor.AutoCloseInputStream(fd); }
                public void release() {
                    try {
                        fd.close();
                    } catch (IOException e) {
                        // already closed
                    }
                }
            });
        }

        @Implementation
        public Task<Void> addListener(DataClient.OnDataChangedListener listener) {
            listeners.add(listener);
            return Tasks.forResult(null);
        }

        @Implementation
        public Task<Boolean> removeListener(DataClient.OnDataChangedListener listener) {
            return Tasks.forResult(listeners.remove(listener));
        }
    }

    /** Wearable.getMessageClient's client. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzfi", isInAndroidSdk = false)
    public static class ShadowMessageClient {
        @Implementation
        public Task<Integer> sendMessage(String node, String path, byte[] data) {
            messages.add(new String[] {node, path, new String(data)});
            // Returns the number of recorded messages as the request id, where the real client
            // returns an id the data layer assigns.
            return Tasks.forResult(messages.size());
        }
    }

    /** Wearable.getCapabilityClient's client: the phone is the one node, and it has every capability asked for. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzaf", isInAndroidSdk = false)
    public static class ShadowCapabilityClient {
        @Implementation
        public Task<CapabilityInfo> getCapability(String name, int filter) {
            Node phone = new Node() {
                public String getId() { return PHONE; }
                public String getDisplayName() { return "Phone"; }
                public boolean isNearby() { return true; }
            };
            return Tasks.forResult(new CapabilityInfo() {
                public String getName() { return name; }
                public Set<Node> getNodes() { return Collections.singleton(phone); }
            });
        }
    }
}
