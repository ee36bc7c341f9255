/*
 * Tests adding an OATH account from a QR code. The text is encoded with ZXing into a PNG in a
 * temporary folder, and the file path is put in the camera.image system property before the
 * scanner opens with the shadowed camera classes. A valid otpauth URI must end with one stored
 * pairing, a return to home, and a shown code equal to a TOTP computed here from the raw key. Any
 * other text must show the scanner's error dialog and leave the OATH count unchanged. The property
 * is cleared after each test so the image does not carry over.
 */
package com.talvatix.android.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.StartApp.await;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talvatix.android.sdk.interfaces.data.Pairing;

import devicecamera.DeviceCamera;
import di.ServiceLocator;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.ShadowJobIntentService;
import start.StartApp;

/** Adding an OATH account from a QR code: the camera sees the code, the scanner reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowJobIntentService.class, DeviceCamera.Device.class,
        DeviceCamera.Session.class, DeviceCamera.Reader.class, DeviceCamera.Texture.class})
public class QrCodeScanTest {

    private static StandInServer server;

    // A fresh folder for each test, removed afterwards, holds the generated image.
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer(server);
    }

    @After
    public void clearImage() {
        System.clearProperty("camera.image");
    }

    @Test
    public void otpauthCodeAddsTheAccount() throws Exception {
        byte[] key = "12345678901234567890".getBytes(StandardCharsets.US_ASCII); // Base32 below
        Activity scanner = StartApp.openScanner(startWithCode(
                "otpauth://totp/Acme:alice@example.com?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ&issuer=Acme"));

        // Waits for the scanner to finish before the store and the next activity are read.
        await(scanner::isFinishing);
        // The pairing is looked up by its label, the issuer and account from the URI path.
        List<Pairing> stored = ServiceLocator.getPairingStoreProvider().get(scanner).findOathPairings("Acme:alice@example.com");
        assertEquals(1, stored.size());
        assertEquals("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ", stored.get(0).getSecret());
        Activity home = StartApp.open(shadowOf(scanner).getNextStartedActivity());
        assertEquals(HomeScreenActivity.class, home.getClass());
        View account = withText(home.getWindow().getDecorView(), "alice@example.com");
        assertNotNull(account);
        TextView code = ((View) account.getParent()).findViewById(R.id.pairing_code);
        // Thirty-second steps since the epoch, so 90,000 ms is step 3. The shown code may come
        // from the previous step, so both are accepted.
        long step = System.currentTimeMillis() / 30_000;
        // The space between digit groups is removed before comparing.
        String shown = code.getText().toString().replace(" ", "");
        assertTrue(shown, shown.equals(totp(key, step)) || shown.equals(totp(key, step - 1)));
    }

    @Test
    public void otherCodeShowsTheError() throws Exception {
        Activity home = startWithCode("https://example.com/");
        // Counted before scanning so the later check compares against the same baseline.
        int stored = ServiceLocator.getPairingStoreProvider().get(home).getOathPairings().size(); // the store outlives a test
        Activity scanner = StartApp.openScanner(home);

        // The error counts as shown once a showing dialog contains a view with the QR pairing
        // title.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        scanner.getString(R.string.qr_pairing_dialog_title)) != null);
        assertEquals(stored, ServiceLocator.getPairingStoreProvider().get(scanner).getOathPairings().size());
    }

    /** Starts the app and, once it has registered, points the camera at a QR code of text; returns the home screen. */
    private Activity startWithCode(String text) throws Exception {
        Activity home = StartApp.start(3).get(0);
        await(() -> !server.authenticators().isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        // Each set module becomes a black pixel and each clear one white, in an RGB image the size
        // of the matrix.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
        }
        File file = folder.newFile("code.png");
        ImageIO.write(image, "png", file);
        // The property is set last; the caller opens the scanner only after this returns.
        System.setProperty("camera.image", file.getPath());
        return home;
    }

    private static View withText(View v, String text) {
        // A depth-first search that returns the first TextView whose text exactly equals the given
        // string, or null; contentEquals also works when the text is a spanned CharSequence.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** RFC 6238 TOTP, HMAC-SHA1, six digits. */
    private static String totp(byte[] key, long step) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        // The counter is the step written as 8 bytes, big-endian, which is ByteBuffer's default
        // order.
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        // The low four bits of the last byte choose a 4-byte window. The sign bit is masked off
        // and the value reduced modulo 10^6, then zero-padded to six digits, so 12345 becomes
        // "012345".
        int offset = hash[hash.length - 1] & 0xf;
        return String.format("%06d", (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1_000_000);
    }
}
