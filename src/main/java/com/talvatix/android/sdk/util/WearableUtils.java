/*
 * Builds Wearable Data Layer DataMaps for authentication and automation requests and their
 * cancellations, and passes each to DataClientUtils under a fixed path per message type. Every map
 * carries a GlobalClock timestamp in milliseconds. Request maps also add the requester and user
 * display names from the pairing, plus a PNG icon asset when an image is found.
 */
package com.talvatix.android.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.data.intents.EinsteinAutomationServiceIntent;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.shared.util.DataClientUtils;
import app.util.LocationPermissions;

import java.io.ByteArrayOutputStream;

/**
 * Wrapper for common operations involving communication with the wearable device
 */
public class WearableUtils {

    /**
     * Uses the intent's action image first and falls back to the requester image for the pairing.
     * If neither exists, the map is returned without a request_icon entry.
     */
    private static DataMap addRequestIconAssetToDataMapIfAvailable(Context context, DataMap dataMap, AuthenticationIntent intent) {
        Bitmap bitmapIcon = ImageUtils.getActionImageBitmap(context, intent);
        if (bitmapIcon == null) {
            // If no image provided, get bitmap of the requester icon
            bitmapIcon = ImageUtils.getTalvatixRequesterImageBitmap(context, intent.getPairingId());
        }
        if (bitmapIcon != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmapIcon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            Asset asset = Asset.createFromBytes(byteArrayOutputStream.toByteArray());
            dataMap.putAsset("request_icon", asset);
        }
        return dataMap;
    }

    public static void cancelAuthenticationRequest(Context context) {
        DataMap dataMap = new DataMap();
        // A cancel message carries nothing but this timestamp.
        dataMap.putLong("timestamp", GlobalClock.getDate().getTime());
        DataClientUtils.sendDataToDataLayer(context, dataMap, "/authentication_request_cancel");
    }

    public static void cancelEinsteinAutomationRequest(Context context) {
        DataMap dataMap = new DataMap();
        dataMap.putLong("timestamp", GlobalClock.getDate().getTime());
        DataClientUtils.sendDataToDataLayer(context, dataMap, "/einstein_automation_request_cancel");
    }

    private static DataMap createDataMapForAuthenticationRequest(Context context, AuthenticationIntent intent, Pairing pairing) {
        DataMap dataMap = new DataMap();
        dataMap.putString("request_id", intent.getRequestId().toString());
        dataMap.putString("action_name", intent.getRequesterActionName());
        dataMap.putString("device_name", intent.getRequesterTerminalName());
        dataMap.putString("service_name", pairing.getRequesterNameForDisplay());
        dataMap.putString("user_name", pairing.getUserNameForDisplay());
        // True only when the app holds location permission and the intent also allows automation.
        dataMap.putBoolean("automation_allowed",
                (LocationPermissions.hasLocationPermission(context) && intent.getAutomationAllowed()));
        dataMap.putBoolean("challenge_required", intent.getChallengeRequired());
        dataMap.putBoolean("secure_device_required", intent.getSecureDeviceRequired());
        dataMap.putLong("timestamp", GlobalClock.getDate().getTime());

        return addRequestIconAssetToDataMapIfAvailable(context, dataMap, intent);
    }

    private static DataMap createDataMapForEinsteinAutomationRequest(EinsteinAutomationServiceIntent intent, Pairing pairing) {
        DataMap dataMap = new DataMap();
        dataMap.putString("service_name", pairing.getRequesterNameForDisplay());
        dataMap.putString("user_name", pairing.getUserNameForDisplay());
        dataMap.putLong("timestamp", GlobalClock.getDate().getTime());

        // This builder gets no context from its caller, so it uses the SDK's global application
        // context to load the icon.
        return addRequestIconAssetToDataMapIfAvailable(TalvatixSDK.getGlobalApplicationContext(), dataMap, intent);
    }

    /**
     * Send authentication request to wearable. Does not validate whether the device is paired.
     */
    public static void sendAuthenticationRequest(Context context, AuthenticationIntent intent, Pairing pairing) {
        DataClientUtils.sendDataToDataLayer(context, createDataMapForAuthenticationRequest(context, intent, pairing), "/new_authentication_request");
    }

    public static void sendEinsteinAutomationRequest(Context context, EinsteinAutomationServiceIntent intent, Pairing pairing) {
        DataClientUtils.sendDataToDataLayer(context, createDataMapForEinsteinAutomationRequest(intent, pairing), "/new_einstein_automation_request");
    }

}
