/*
 * Scans QR codes with the android.hardware.Camera API. The texture view is hidden and a
 * CameraPreview is added to a full-screen layout. Each preview frame is decoded with a
 * MultiFormatReader limited to QR codes, and only the square window that QrPreviewView computes is
 * read. While previewing, an autofocus loop re-arms itself one second after each focus pass. A
 * successful decode stops the preview, marks the overlay captured and hands the result to the
 * activity's pairing task. Starting the preview runs on a separate thread that synchronizes on
 * this scanner with releaseCamera.
 */
package com.talvatix.android.sdk.qr;

import android.hardware.Camera;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AbstractQrCodeScannerActivity;
import com.talvatix.android.sdk.interfaces.TalvatixLivePreviewQrScanner;
import com.talvatix.android.sdk.util.CameraUtils;
import com.talvatix.android.sdk.views.QrPreviewView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class QrScannerOld implements TalvatixLivePreviewQrScanner {
    private Camera camera;
    private AbstractQrCodeScannerActivity activity;
    private MultiFormatReader reader;
    private CameraPreview cameraPreview;
    private Handler autoFocusHandler;
    private LinearLayout previewLayout;
    /**
     * Gates the autofocus loop. It is cleared on a successful decode or on release and set again
     * once startPreview has run.
     */
    private boolean isPreviewing = true;
    private Camera.PreviewCallback cameraPreviewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            QrPreviewView qrPreviewView = (QrPreviewView) activity.getWindow().getDecorView().findViewById(R.id.qr_preview);
            int qrPreviewSize = qrPreviewView.computeWindowSize(size.height);
            // Crops the frame to the overlay's square window, whose side is derived from the
            // preview height, so only the framed area is binarized and decoded.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                    size.height, qrPreviewView.computeLeft(size.width, qrPreviewSize),
                    qrPreviewView.computeTop(size.height, qrPreviewSize),
                    qrPreviewSize, qrPreviewSize, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            Result result;
            try {
                // Uses the hints set in open(). NotFoundException means this frame has no QR code,
                // so the next frame tries again.
                result = reader.decodeWithState(bitmap);
            } catch (NotFoundException e) {
                return;
            }

            // If we make it here, we successfully decoded the QR code.
            isPreviewing = false;
            // Clearing the callback and stopping the preview ends frame delivery, so the result is
            // handed on only once.
            QrScannerOld.this.camera.setPreviewCallback(null);
            QrScannerOld.this.camera.stopPreview();
            qrPreviewView.setCapturedQr(true);
            qrPreviewView.invalidate();

            activity.new CreateOathPairingTask().execute(result);
        }
    };
    /**
     * Schedules the next focus pass one second later whether or not focus succeeded. With no
     * handler, because autofocus is unavailable, nothing is scheduled.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                autoFocusHandler.postDelayed(doAutoFocus, 1000);
            }
        }
    };
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            // Ends the loop once previewing has stopped or the camera has been released.
            if (isPreviewing) {
                if (camera != null && autoFocusCallback != null) {
                    camera.autoFocus(autoFocusCallback);
                }
            }
        }
    };

    public QrScannerOld(AbstractQrCodeScannerActivity activity) {
        this.activity = activity;
        if (CameraUtils.autoFocusAvailable(this.activity)) {
            // Handler() binds to the looper of the constructing thread, so the delayed focus
            // passes run there.
            autoFocusHandler = new Handler();
        } else {
            autoFocusHandler = null;
        }
    }

    private void open() {
        // Camera.open() returns the first back-facing camera, or null when there is none. The
        // reader is built only when a camera was obtained.
        camera = Camera.open();
        if (null != camera) {
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            List<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

            reader = new MultiFormatReader();
            reader.setHints(hints);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public boolean isOpen() {
        return camera != null;
    }

    @Override
    public void releaseCamera() {
        // Synchronized with the start thread in startPreviewing, so a preview is not started on a
        // camera that is being released.
        synchronized (this) {
            if (camera != null) {
                isPreviewing = false;
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
        if (cameraPreview != null) {
            cameraPreview.getHolder().removeCallback(cameraPreview);
        }
    }

    @Override
    public void startCamera() {
        open();
        if (isOpen()) {
            if (previewLayout != null) {
                // The old preview view is removed and dropped, so startPreviewing builds a new
                // CameraPreview bound to the newly opened camera.
                previewLayout.removeView(cameraPreview);
            }
            cameraPreview = null;
            startPreviewing();
        }
    }

    @Override
    public void startPreviewing() {
        // Only on the first call is the texture view hidden and the layout looked up.
        if (previewLayout == null) {
            View textureView = activity.findViewById(R.id.qr_texture_view);
            textureView.setVisibility(View.GONE);
            previewLayout = (LinearLayout) activity.findViewById(R.id.full_screen_preview);
        }
        if (cameraPreview == null) {
            cameraPreview = new CameraPreview(activity, camera, cameraPreviewCallback, autoFocusCallback);
            previewLayout.addView(cameraPreview);
        }

        if (camera != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (QrScannerOld.this) {
                        // Checked again inside the lock because releaseCamera may have run between
                        // starting this thread and getting here.
                        if (camera != null) {
                            camera.setPreviewCallback(cameraPreviewCallback);
                            camera.startPreview();
                            isPreviewing = true;
                        }
                    }
                }
            });
            thread.start();
        }
    }
}
