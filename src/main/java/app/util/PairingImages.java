/*
 * Keeps pairing images and their references current. A background task asks the server for missing
 * requester and user image URLs once the date stored in Prefs is at least seven days old.
 * refreshAsync matches each OATH pairing's URL against regex keys in a bundled JSON asset to set
 * its image name. Other helpers load user images from per-pairing folders under the private
 * pairing_images directory, falling back to a packaged drawable. They also delete those folders
 * and show remote images through Glide.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import kotlin.Unit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import talvatix.api.ApiRegistry;
import app.backupclient.PairingClient;
import di.ServiceLocator;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.data.Prefs;
import storage.PairingStore;

/**
 * Utility class for loading pairing images from internal storage, app resources and
 * remote URLs, and for keeping the pairings' image names and image URLs up to date.
 */
public abstract class PairingImages {

    private static final String TAG = "s6.B";

    /**
     * Gets the pairing store inside doInBackground, so the lookup and every store read here run
     * off the main thread.
     */
    public static class ImageNameUpdateTask extends AsyncTask<Void, Void, Void>{
        private PairingStore pairings;
        private Context context;

        public ImageNameUpdateTask(Context context){
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            pairings = ServiceLocator.getPairingStoreProvider().get(context);

            refreshIfStale();
            // Calling cancel after the work is done marks the task cancelled, so the platform runs
            // onCancelled instead of onPostExecute.
            cancel(true);
            return null;
        }

        private void refreshIfStale() {
            Prefs prefs = ServiceLocator.getPrefsProvider().get(context);
            Date lastUpdated = prefs.getDate("image_last_updated_date");

            // The first run only stamps the date. Later runs fetch and restamp once that date is
            // seven full days old. Example: stamped on day 0, a run on day 6 does nothing, and a
            // run on day 7 fetches.
            if(lastUpdated == null){
                prefs.putDate("image_last_updated_date", ServerClock.getServerDate());
            }else if(isStale(lastUpdated)){
                fetchMissingImages();
                // The date is restamped whether or not the status requests succeed, since failures
                // are only logged in the callback.
                prefs.putDate("image_last_updated_date", ServerClock.getServerDate());
            }
        }

        private void fetchMissingImages(){
            List<Pairing> pairingList = pairings.getAllPairings();
            PairingClient client = new PairingClient(context);

            for(Pairing p : pairingList){
                // Only pairings missing at least one of the two URLs are queried, with one status
                // request per such pairing.
                if(p.getRequesterImageUrl() == null || p.getUserImageUrl() == null){
                    fetchImage(client, pairings, p);
                }
            }
        }

        private void fetchImage(PairingClient client, final PairingStore pairings,
                                final Pairing pairing) {
            // The callback gets the status as an Object and casts it to a Gson JsonObject; a null
            // status is treated as a failed request.
            client.getPairingStatus(pairing.getId(), status -> applyImageUrls(pairing, pairings, (JsonObject) status));
        }

        /**
         * Sets only the URLs the pairing lacks and the status provides, then saves once if either
         * changed. Example: a pairing with a user URL but no requester URL, given a status with
         * both, gets just the requester URL and one save. Returns null to satisfy the Kotlin Unit
         * callback type.
         */
        private static Unit applyImageUrls(Pairing pairing, PairingStore pairings, JsonObject status) {
            if (status != null) {
                String requesterUrl = null;
                // Both URLs are read from the status's user object: requester.image_url for the
                // requester and image_url for the user.
                if (status.getAsJsonObject("user").has("requester")
                        && status.getAsJsonObject("user").getAsJsonObject("requester").has("image_url")) {
                    requesterUrl = status.getAsJsonObject("user").getAsJsonObject("requester").get("image_url").getAsString();
                }

                String userUrl = null;
                if (status.getAsJsonObject("user").has("image_url")) {
                    userUrl = status.getAsJsonObject("user").get("image_url").getAsString();
                }

                boolean shouldUpdateRequesterUrl = pairing.getRequesterImageUrl() == null && requesterUrl != null;
                boolean shouldUpdateUserUrl = pairing.getUserImageUrl() == null && userUrl != null;
                if (shouldUpdateRequesterUrl || shouldUpdateUserUrl) {
                    if (shouldUpdateRequesterUrl) {
                        Logger.info(getTag(), String.format("Retrieved new requester image URL for %s.", pairing.getRequesterName()));
                        pairing.setRequesterImageUrl(requesterUrl);
                    }
                    if (shouldUpdateUserUrl) {
                        Logger.info(getTag(), String.format("Retrieved new user image URL for %s", pairing.getUserName()));
                        pairing.setUserImageUrl(userUrl);
                    }

                    persistPairing(pairings, pairing);
                }
            } else {
                Logger.error(getTag(), "Failed to retrieve updated pairing status.");
            }
            return null;
        }
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Stale means at least seven whole days old, measured against the server date from
     * ServerClock.
     */
    static boolean isStale(Date lastUpdated){
        return isOlderThanWeek(lastUpdated);
    }

    static void persistPairing(PairingStore pairings, Pairing pairing){
        savePairing(pairings, pairing);
    }

    /**
     * Refreshes the custom image names of the OATH pairings from
     * assets/map_qr_url_to_image_name.json on a background thread.
     */
    public static void refreshAsync(Context context) {
        final PairingStore pairings = ServiceLocator.getPairingStoreProvider().get(context);
        // The store is fetched on the calling thread; the asset read, the matching and the saves
        // run on the new thread.
        new Thread(() -> PairingImages.refreshImageNames(pairings, context)).start();
    }

    /**
     * Retrieve and update the custom image name, if it exists, for each OATH pairing
     */
    private static void refreshImageNames(PairingStore pairings, Context context){
        // A malformed asset aborts the whole refresh with one logged error, while a failed match
        // for one account is logged in updateImageName and the loop moves on.
        try {
            List<Pairing> oathAccounts = pairings.getOathPairings();
            String readImageNameMap = readImageNameMap(context);
            JSONObject qrUrlToImageNameMap = new JSONObject(readImageNameMap);
            for (Pairing account : oathAccounts) {
                updateImageName(qrUrlToImageNameMap, pairings, account);
            }
        } catch(JSONException e) {
            Logger.errorWithCause(TAG, "Failed to refresh OATH pairing image names.", e);
        }
    }

    /**
     * Search for and save the custom image name associated with the QR code url that
     * was originally scanned.
     */
    private static void updateImageName(JSONObject qrUrlToImageNameMap, PairingStore pairings, Pairing account){
        try {
            String oathQRCodeUrl = account.getUrl();
            String imageName = findMatchingName(qrUrlToImageNameMap, oathQRCodeUrl);
            // Only a match overwrites and saves the image name; an account with no matching key
            // keeps its current name.
            if (imageName != null) {
                account.setOathImageName(imageName);
                savePairing(pairings, account);
            }
        } catch(JSONException e){
            Logger.errorWithCause(TAG, "Unable to retrieve custom image name for account.", e);
        }
    }

    private static File childFile(File image_dir, String name) {
        return new File(image_dir, name);
    }

    private static void deleteRecursively(File imageFile) {
        // Children are deleted first because File.delete does not remove a non-empty directory.
        if (imageFile.isDirectory()) {
            for (File child : imageFile.listFiles()) {
                deleteRecursively(child);
            }
        }

        imageFile.delete();
    }

    private static void savePairing(PairingStore pairings, Pairing pairing) {
        pairings.updatePairing(pairing);
    }

    public static void deleteImages( Context context, UUID pairingId){
        // getImageDir creates the folder if it is missing, so deleting a pairing that has no
        // images creates and then removes an empty folder.
        File pairingFile = getImageDir(context, pairingId.toString());

        deleteRecursively(pairingFile);

        Logger.info(TAG,"Successfully deleted image(s) from internal storage");
    }

    public static String findImageName(Context context, String oathQRCodeUrl){
        String readImageNameMap = readImageNameMap(context);
        try {
            JSONObject oathQRCodeUrlMap = new JSONObject(readImageNameMap);
            return findMatchingName(oathQRCodeUrlMap, oathQRCodeUrl);
        } catch(JSONException e){
            Logger.errorWithCause(TAG, "Unable to retrieve custom image name for account.", e);
        }
        return null;
    }

    /**
     * Each key is compiled as a case-insensitive regex and searched anywhere in the URL; the first
     * matching key in iteration order wins, and null comes back if none match. Example: key
     * issuer=example finds a URL containing ISSUER=Example.
     */
    private static String findMatchingName(JSONObject oathQRCodeUrlMap, String oathQRCodeUrl) throws JSONException {
        String imageName = null;
        Iterator<String> keys = oathQRCodeUrlMap.keys();
        String qrCodeUrl;
        while(keys.hasNext()) {
            qrCodeUrl = keys.next();
            Pattern pattern = Pattern.compile(qrCodeUrl, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(oathQRCodeUrl);
            if (matcher.find()) {
                imageName = oathQRCodeUrlMap.getString(qrCodeUrl);
                break;
            }
        }
        return imageName;
    }

    /**
     * Returns the internal image directory for the given folder name, creating it if needed
     */
    private static File getImageDir(Context context, String folderName){
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        // getDir creates pairing_images in app private storage if it is absent, and each pairing
        // gets a subfolder named by its UUID string.
        File directory = cw.getDir("pairing_images", Context.MODE_PRIVATE);
        File image_dir = new File(directory, folderName);

        if(!image_dir.exists()){
            image_dir.mkdir();
        }

        return image_dir;
    }

    private static Bitmap loadImage(Context context, UUID pairingId, String imageName){
        FileInputStream fstream = null;
        try{
            File image_dir = getImageDir(context, pairingId.toString());
            // A missing file comes back as null from the FileNotFoundException branch, which
            // loadUserImage then replaces with the default drawable.
            File image = childFile(image_dir, imageName);
            fstream = new FileInputStream(image);
            return BitmapFactory.decodeStream(fstream);
        } catch(FileNotFoundException e) {
            return null;
        }
    }

    public static Bitmap loadDrawable(Context context, String name) {
        if(name != null) {
            // getIdentifier returns 0 when no drawable has this name in the app's package.
            int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            return BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return null;
    }

    public static Bitmap loadUserImage(Context context, UUID pairingId) {
        String imageName = "user.png";
        Bitmap userImage = loadImage(context, pairingId, imageName);

        if (userImage == null) {
            userImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_reporter);
        }

        return userImage;
    }

    private static boolean isOlderThanWeek(Date date){
        long daysOld = 0;

        if (date != null) {
            long diffInMilliSec = ServerClock.getServerDate().getTime() - date.getTime();
            // TimeUnit conversion truncates: 6 days 23 hours gives 6, which is not stale, and a
            // date in the future gives a negative count. A null date keeps daysOld at 0.
            daysOld = TimeUnit.DAYS.convert(diffInMilliSec, TimeUnit.MILLISECONDS);
        }
        return daysOld >= 7;
    }

    public static void showImage(Context context, String imageUrl, ImageView imageView) {
        // Loads nothing unless the context is an Activity that is not destroyed; the relative
        // imageUrl is appended to the API base URL before it goes to Glide.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed()) {
                Glide.with(context).load(ApiRegistry.INSTANCE.getBaseUrl() + imageUrl).into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads QR Url to Image Name map from reading file from assets/map_qr_url_to_image_name.json.
     */
    private static String readImageNameMap(Context context){
        String json = null;
        try {
            InputStream is = context.getAssets().open("map_qr_url_to_image_name.json");
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // on an IOException the error is logged and null is returned.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch(IOException e){
            Logger.errorWithCause(TAG, "Unable to open map_qr_url_to_image_name.json.", e);
        }
        return json;
    }
}
