/*
 * Stores, loads and refreshes images for pairings. Downloaded images are saved as PNG files in one
 * private subdirectory per pairing ID, and OATH accounts get a bundled drawable chosen by matching
 * their URL against a JSON asset of patterns. Downloads go through TalvatixApi.getImage; on
 * success the Base64 payload is decoded, user images are cropped to a circle, the PNG is written
 * and a broadcast is sent. RefreshImageTask runs on a background thread and, once the stored
 * last-updated date is seven or more days old, fills in missing image URLs from pairing status
 * before downloading. Readers and writers must use the same file names for a pairing, since files
 * are found only by those names.
 */
package com.talvatix.android.sdk.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.util.Base64;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.api.ApiResultReceiver;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import app.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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

public class ImageUtils {

    /**
     * Fixed file names inside each pairing's directory; USER_IMAGE_FILE_NAME also decides whether
     * a saved image is cropped to a circle.
     */
    public static final String USER_IMAGE_FILE_NAME = "user.png";
    public static final String REQUESTER_IMAGE_FILE_NAME = "requester.png";

    /**
     * Name passed to getDir, which creates the directory in the app's private storage; each
     * pairing gets its own subdirectory inside it, named by its ID.
     */
    private static final String PAIRING_IMAGES_DIRECTORY = "pairing_images";
    private static final String LOG_TAG = ImageUtils.class.getName();
    /**
     * Preference key for the date of the last completed weekly refresh, read and reset by
     * RefreshImageTask.
     */
    public static final String IMAGE_LAST_UPDATED_DATE = "image_last_updated_date";
    private static final String DRAWABLE_RESOURCE_TYPE = "drawable";
    /**
     * Minimum number of whole days since the last refresh before isImageUpdateNeeded returns true.
     */
    private static final int DAYS_BETWEEN_IMAGE_UPDATES = 7;

    /**
     * Masks the image into a circle whose diameter is the image width, on a transparent square
     * canvas. The circle is drawn first as a mask, then SRC_IN keeps the image's pixels only where
     * the circle is opaque. The output is always width by width, taken from the top of the source,
     * so callers pass a square image, as cropImageToCircle does.
     */
    public static Bitmap addTransparentCircleToUserImage(Context context, Bitmap image) {
        int width = image.getWidth();
        Bitmap finalImage = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The grey only forms the mask; with SRC_IN the drawn image supplies the colour, so the
        // grey does not appear in the result.
        paint.setColor(ContextCompat.getColor(context, R.color.dark_grey));
        Canvas canvas = new Canvas(finalImage);
        // Starts fully transparent so every pixel outside the circle stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // Integer division runs before the float conversion, so a width of 101 gives a radius of
        // 50.0.
        float radius = width / 2;
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, width, width);
        canvas.drawBitmap(image, rect, rect, paint);
        return finalImage;
    }

    /**
     * Looks up the drawable name for the pairing's URL. On a match it sets the name on the pairing
     * and saves the pairing; with no match the pairing is neither changed nor saved.
     */
    private static void checkForNewRequesterImage(JSONObject jsonImages, TalvatixDbManager dbManager, Pairing pairing) {
        try {
            String requesterImageName = getCustomRequesterImageName(jsonImages, pairing.getUrl());
            if (requesterImageName != null) {
                pairing.setOathImageName(requesterImageName);
                updatePairingForNewImages(dbManager, pairing);
            }
        } catch (JSONException e) {
            Logger.errorWithCause(LOG_TAG, "Unable to retrieve custom image name for account.", e);
        }
    }

    private static File createNewFileInstance(File path, String fileName) {
        return new File(path, fileName);
    }

    /**
     * Non-square images are first cut to their centred square, so the circle mask covers the whole
     * image.
     */
    private static Bitmap cropImageToCircle(Context context, Bitmap image) {
        if (image.getHeight() != image.getWidth()) {
            image = cropImageToSquare(image);
        }
        return addTransparentCircleToUserImage(context, image);
    }

    /**
     * Takes the centred square whose side is the shorter dimension. Example: 400x300 gives x = 200
     * - 150 = 50, a 300x300 crop starting at column 50; 300x400 gives y = 200 - 150 = 50. A square
     * image takes the portrait branch with y = 0.
     */
    public static Bitmap cropImageToSquare(Bitmap image) {
        int width  = image.getWidth();
        int height = image.getHeight();
        if (width > height) { // landscape
            int x = width/2 - height/2;
            return Bitmap.createBitmap(image, x, 0, height, height);

        } else { // portrait
            int y = height/2 - width/2;
            return Bitmap.createBitmap(image, 0, y, width, width);
        }
    }

    /**
     * Children are deleted before their directory, because File.delete does not remove a non-empty
     * directory; a plain file is deleted directly.
     */
    private static void deleteDirectoryAndFilesRecursively(File dir) {
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                ImageUtils.deleteDirectoryAndFilesRecursively(child);
            }
        }
        dir.delete();
    }

    /**
     * getDirectoryForPairing creates the directory when it is absent, so for a pairing with no
     * images this creates an empty folder and then removes it.
     */
    public static void deleteImagesForPairingFromInternalStorage(Context context, UUID pairingId) {
        File dir = getDirectoryForPairing(context, pairingId.toString());
        deleteDirectoryAndFilesRecursively(dir);
    }

    /**
     * Returns the cached action image, or null when the intent has no action image URL or nothing
     * was saved. When a file exists, a background task downloads it again if it is seven or more
     * days old. The current file is still decoded and returned at once, so a newer image appears
     * only on a later call.
     */
    public static Bitmap getActionImageBitmap(Context context, AuthenticationIntent intent) {
        if (intent.getActionImageUrl() != null) {
            // The file name is the requester action ID, so each action keeps its own image inside
            // the pairing directory.
            File file = createNewFileInstance(getDirectoryForPairing(context, intent.getPairingId().toString()), intent.getRequesterActionId().toString());
            if (file.exists()) {
                RefreshActionImageTask task = new RefreshActionImageTask(context, file, intent);
                task.execute(context);
            }

            Bitmap image = null;
            try {
                // When the image was never saved this throws, and the method logs and returns
                // null.
                FileInputStream input = new FileInputStream(file);
                image = BitmapFactory.decodeStream(input);
            } catch (FileNotFoundException e) {
                Logger.errorWithCause(LOG_TAG, "Failed to find image file.", e);
            }
            return image;
        } else {
            return null;
        }
    }

    /**
     * Decodes Base64 first, then the image bytes; the result is null when the bytes are not a
     * decodable image. Only the user image is cropped to a circle, and every other name is stored
     * as downloaded.
     */
    private static Bitmap getBitmapFromImageString(Context context, String imageString, String fileName) {
        byte[] imageBytes = Base64.decode(imageString, Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if (image != null && fileName.equals(USER_IMAGE_FILE_NAME)) {
            return cropImageToCircle(context, image);
        }
        return image;
    }

    /**
     * Used when an OATH account is added: returns the drawable name of the first pattern that
     * matches the account URL. It returns null when the asset's JSON fails to parse or no pattern
     * matches.
     */
    public static String getCustomRequesterImageForNewOathAccount(Context context, String requesterUrl) {
        String json = loadJsonFromAsset(context);
        try {
            JSONObject jsonImages = new JSONObject(json);
            return getCustomRequesterImageName(jsonImages, requesterUrl);
        } catch (JSONException e) {
            Logger.errorWithCause(LOG_TAG, "Unable to retrieve custom image name for account.", e);
        }
        return null;
    }

    /**
     * Each key is a regular expression and its value is a drawable name. Keys are compiled
     * case-insensitively and matched with find, so a pattern may match any part of the URL. The
     * loop stops at the first key that matches.
     */
    private static String getCustomRequesterImageName(JSONObject jsonImages, String requesterUrl) throws JSONException {
        Iterator<?> json = jsonImages.keys();
        while(json.hasNext() ){
            String key = (String) json.next();
            Pattern p = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(requesterUrl);
            if (m.find()) {
                return jsonImages.getString(key);
            }
        }
        return null;
    }

    /**
     * Returns the pairing's subdirectory and creates it when absent. A single mkdir is enough
     * because getDir has already created the parent.
     */
    private static File getDirectoryForPairing(Context context, String pairingId) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir(PAIRING_IMAGES_DIRECTORY, Context.MODE_PRIVATE);
        File subDirectory = new File(directory, pairingId);
        if (!subDirectory.exists()) {
            subDirectory.mkdir();
        }
        return subDirectory;
    }

    /**
     * Returns null when no file with that name exists in the pairing directory; BitmapFactory also
     * gives null for content it cannot decode.
     */
    private static Bitmap getImageBitmap(Context context, UUID pairingId, String imageName) {
        Bitmap image = null;
        try {
            File file = createNewFileInstance(getDirectoryForPairing(context, pairingId.toString()), imageName);
            FileInputStream input = new FileInputStream(file);
            image = BitmapFactory.decodeStream(input);
        } catch (FileNotFoundException e) {
            return null;
        }
        return image;
    }

    /**
     * Finds the drawable by name in this app's package; getIdentifier returns 0 when no drawable
     * has that name.
     */
    public static Bitmap getOathRequesterImageBitmap(Context context, String requesterImageName) {
        if (requesterImageName != null) {
            int resourceId = context.getResources().getIdentifier(requesterImageName, DRAWABLE_RESOURCE_TYPE, context.getPackageName());
            return BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return null;
    }

    public static Bitmap getTalvatixRequesterImageBitmap(Context context, UUID pairingId) {
        return getImageBitmap(context, pairingId, REQUESTER_IMAGE_FILE_NAME);
    }

    /**
     * Falls back to the bundled default user icon when no user image has been saved for the
     * pairing.
     */
    public static Bitmap getUserImageBitmap(Context context, UUID pairingId) {
        Bitmap image = getImageBitmap(context, pairingId, USER_IMAGE_FILE_NAME);
        if (image == null) {
            image = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user);
        }
        return image;
    }

    /**
     * A null date leaves the difference at 0 days, so no update. The TimeUnit conversion
     * truncates: 6 days 23 hours counts as 6, below the threshold, while exactly 7 days is enough.
     * A date in the future gives a negative count and never triggers an update.
     */
    private static boolean isImageUpdateNeeded(Date dateLastCalled) {
        long dateDiff = 0;
        if (dateLastCalled != null) {
            long difference = GlobalClock.getDate().getTime() - dateLastCalled.getTime();
            dateDiff = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
        }
        return dateDiff >= DAYS_BETWEEN_IMAGE_UPDATES;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read, then decodes it as UTF-8.
     * Returns null if the asset cannot be opened or read.
     */
    private static String loadJsonFromAsset(Context context) {
        String json = null;
        try {
            AssetManager assets = context.getAssets();
            InputStream is = assets.open("map_qr_url_to_image_name.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Logger.errorWithCause(LOG_TAG, "Unable to open map_qr_url_to_image_name.json.", e);
        }
        return json;
    }

    /**
     * Matches every OATH pairing against the asset map again and saves any new drawable names, so
     * changes to the bundled map reach existing accounts. A database error or invalid JSON stops
     * the whole pass; errors for a single pairing are logged and the loop moves on.
     */
    public static void refreshOathRequesterImages(Context context) {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);
        try {
            List<Pairing> pairings = dbManager.findAllOathPairings();
            String json = loadJsonFromAsset(context);
            JSONObject jsonImages = new JSONObject(json);
            for (Pairing pairing : pairings) {
                checkForNewRequesterImage(jsonImages, dbManager, pairing);

            }
        } catch (TalvatixSDKException | JSONException e) {
            Logger.errorWithCause(LOG_TAG, "Failed to refresh OATH pairing image names.", e);
        }
    }

    /**
     * Saves under the requester action ID, the same name that getActionImageBitmap reads.
     */
    public static void retrieveAndSaveActionImage(Context context, AuthenticationIntent intent) {
        TalvatixApi api = new TalvatixApi(context);
        retrieveAndSaveImage(context, api, intent.getPairingId(), intent.getActionImageUrl(), intent.getRequesterActionId().toString());
    }

    /**
     * Runs asynchronously and returns before the download ends. On success the image is saved and
     * IMAGE_UPDATED is broadcast; on failure IMAGE_UPDATE_FAILED is broadcast. The success
     * broadcast follows the save call whether or not a file was written, because that method
     * reports problems only through the log.
     */
    private static void retrieveAndSaveImage(final Context context, TalvatixApi api,
                                             final UUID pairingId, String imageUrl, final String fileName) {
        api.getImage(imageUrl, new TalvatixApi.ImageResultReceiver() {
            @Override
            protected void onError(String reason, Exception ex) {
                Logger.errorWithCause(ApiResultReceiver.LOG_TAG, "Failed to retrieve image from API.", ex);
                Intent intent = new Intent("com.talvatix.android.actions.IMAGE_UPDATE_FAILED");
                context.sendBroadcast(intent);
            }

            @Override
            protected void onSuccess(String imageString) {
                saveImageToInternalStorage(context, pairingId, imageString, fileName);
                Intent intent = new Intent("com.talvatix.android.actions.IMAGE_UPDATED");
                context.sendBroadcast(intent);
            }
        });
    }

    public static void retrieveAndSaveRequesterImage(Context context, TalvatixApi api, Pairing pairing) {
        retrieveAndSaveImage(context, api, pairing.getId(), pairing.getRequesterImageUrl(), REQUESTER_IMAGE_FILE_NAME);
    }

    public static void retrieveAndSaveUserImage(Context context, TalvatixApi api, Pairing pairing) {
        retrieveAndSaveImage(context, api, pairing.getId(), pairing.getUserImageUrl(), USER_IMAGE_FILE_NAME);
    }

    /**
     * Any existing file is removed before the new one is written. If writing then
     * fails, the pairing is left with no image at all.
     */
    public static void saveImageToInternalStorage(Context context, UUID pairingId, String imageString, String fileName) {
        File file = createNewFileInstance(getDirectoryForPairing(context, pairingId.toString()), fileName);
        // Decoding happens before any change to the file, so undecodable data leaves the existing
        // image untouched.
        Bitmap image = getBitmapFromImageString(context, imageString, fileName);
        if (image == null) {
            Logger.error(LOG_TAG, "Failed to decode image data.");
            return;
        }
        boolean imageUpdated = file.exists();
        if (imageUpdated) {
            file.delete();
        }
        try {
            FileOutputStream output = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value 100.
            image.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
            String changeType = imageUpdated ? "updated" : "added";
            String.format("Successfully %s image.", changeType);
        } catch (IOException e) {
            Logger.errorWithCause(LOG_TAG, "Failed to save image to internal storage.", e);
        }
    }

    /**
     * A database failure is logged and not passed on, so callers carry on as if the save had
     * worked.
     */
    private static void updatePairingForNewImages(TalvatixDbManager dbManager, Pairing pairing) {
        try {
            dbManager.update(pairing);
        } catch (TalvatixSDKException e) {
            Logger.errorWithCause(LOG_TAG, "Failed to update pairing for new images.", e);
        }
    }

    /**
     * Weekly refresh of pairing images, started with execute. With pairings present, the first run
     * only records the current date; later runs refresh once seven days have passed and then
     * record the date again. Nothing happens when there are no pairings.
     */
    public static class RefreshImageTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private TalvatixDbManager dbManager;

        public RefreshImageTask(Context context) {
            this.context = context;
        }

        /**
         * The date is reset as soon as updatePairingImages returns, before the downloads it starts
         * have finished. A failed download is therefore not retried until the next seven-day
         * window.
         */
        private void checkImageLastUpdatedDate() {
            TalvatixPrefs prefs = TalvatixSDK.getPrefsFactory().get(context);
            Date dateLastCalled = prefs.getDate(IMAGE_LAST_UPDATED_DATE);
            if (dateLastCalled == null) {
                prefs.set(IMAGE_LAST_UPDATED_DATE, GlobalClock.getDate());
            } else if (ImageUtils.isImageUpdateNeeded(dateLastCalled)) {
                updatePairingImages();
                prefs.set(IMAGE_LAST_UPDATED_DATE, GlobalClock.getDate());
            }
        }

        /**
         * Asks the API for the pairing's current status and fills in only the image URLs the
         * pairing lacks; a URL it already has is never replaced. New URLs are saved to the
         * database, then downloads start for every URL now set, even when nothing changed.
         */
        private void retrievePairingStatusForImageUrls(final TalvatixApi api, final TalvatixDbManager dbManager, final Pairing pairing) {
            api.getPairingStatus(pairing.getId(), new ApiResultReceiver() {
                @Override
                protected void onSuccess(Bundle result) {
                    // Expects a nested "user" bundle holding its own image_url and a "requester"
                    // bundle with a second image_url.
                    String newRequesterImageUrl = result.getBundle("user").getBundle("requester").getString("image_url");
                    String newUserImageUrl = result.getBundle("user").getString("image_url");
                    boolean newRequesterImageFound = pairing.getRequesterImageUrl() == null && newRequesterImageUrl != null;
                    boolean newUserImageFound = pairing.getUserImageUrl() == null && newUserImageUrl != null;
                    if (newRequesterImageFound || newUserImageFound) {
                        if (newRequesterImageFound) {
                            String.format("Retrieved new requester image URL for %s.", pairing.getRequesterName());
                            pairing.setRequesterImageUrl(newRequesterImageUrl);
                        }
                        if (newUserImageFound) {
                            String.format("Retrieved new user image URL for %s", pairing.getUserName());
                            pairing.setUserImageUrl(newUserImageUrl);
                        }
                        ImageUtils.updatePairingForNewImages(dbManager, pairing);
                    }
                    updateImagesIfUrlIsAvailable(api, pairing);

                }

                @Override
                protected void onError(String reason, Exception ex) {
                    Logger.error(ApiResultReceiver.LOG_TAG, "Failed to retrieve updated pairing status.");
                }
            });
        }

        /**
         * Starts a separate download for each URL that is present, so either image can be fetched
         * without the other.
         */
        private void updateImagesIfUrlIsAvailable(TalvatixApi api, Pairing pairing) {
            if (pairing.getRequesterImageUrl() != null) {
                retrieveAndSaveRequesterImage(context, api, pairing);
            }
            if (pairing.getUserImageUrl() != null) {
                retrieveAndSaveUserImage(context, api, pairing);
            }
        }

        /**
         * Pairings that have both URLs download at once. A pairing missing either URL first goes
         * through a pairing-status request, which then downloads. If the pairing lookup fails, the
         * whole refresh is logged and skipped.
         */
        private void updatePairingImages() {
            try {
                List<Pairing> pairings = dbManager.findAllTalvatixPairings();
                TalvatixApi api = new TalvatixApi(context);
                for (Pairing pairing : pairings) {
                    boolean bothUrlsAreAvailable = pairing.getRequesterImageUrl() != null && pairing.getUserImageUrl() != null;
                    if (!bothUrlsAreAvailable) {
                        retrievePairingStatusForImageUrls(api, dbManager, pairing);
                    } else {
                        updateImagesIfUrlIsAvailable(api, pairing);
                    }
                }
            } catch (TalvatixSDKException e) {
                Logger.errorWithCause(LOG_TAG, "Failed to lookup Talvatix pairings.", e);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Set here on the background thread and read by updatePairingImages; it stays null
            // until doInBackground runs.
            dbManager = TalvatixSDK.getDbManagerFactory().get(context);
            try {
                boolean havePairings = dbManager.getTotalNumberOfPairings() > 0;
                if (havePairings) {
                    checkImageLastUpdatedDate();
                }
            } catch (TalvatixSDKException e) {
            }
            // Cancelling after the work is done means AsyncTask calls onCancelled instead of
            // onPostExecute.
            this.cancel(true);
            return null;
        }
    }

    /**
     * Background check for one cached action image that uses the file's modification time as its
     * last-update date.
     */
    private static class RefreshActionImageTask extends AsyncTask<Context, Void, Void> {
        private Context context;
        private File file;
        private AuthenticationIntent authenticationIntent;

        private RefreshActionImageTask(Context context, File file, AuthenticationIntent authenticationIntent) {
            this.context = context;
            this.file = file;
            this.authenticationIntent = authenticationIntent;
        }

        @Override
        protected Void doInBackground(Context... params) {
            // saveImageToInternalStorage rewrites the file, so each successful download restarts
            // the seven-day count.
            if (ImageUtils.isImageUpdateNeeded(new Date(file.lastModified()))) {
                ImageUtils.retrieveAndSaveActionImage(context, authenticationIntent);
            }
            this.cancel(true);
            return null;
        }
    }
}
