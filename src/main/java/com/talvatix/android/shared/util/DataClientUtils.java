/*
 * Holds one static helper and no state. Both the phone and the watch call it with the DataMap and
 * path they want to publish.
 */
package com.talvatix.android.shared.util;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Sends data between the phone and the watch over the Wearable Data Layer; used by both sides.
 */
public class DataClientUtils {

    /**
     * Puts the data map as the data item at the given path, marked urgent so it is synced at once.
     */
    public static void sendDataToDataLayer(Context context, DataMap dataMap, String path) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        // The entries are copied into the request's own map, so the caller's DataMap is not
        // changed. Writing the same path again replaces the earlier data item.
        request.getDataMap().putAll(dataMap);
        Wearable.getDataClient(context).putDataItem(request.asPutDataRequest().setUrgent());
    }
}
