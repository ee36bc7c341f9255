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

import o3.c_2;
import o3.e_2;
import o3.h_2;
import o3.i_2;
import o3.j_2;
import o3.m_2;

/**
 * Legacy android.hardware.Camera scanner. It decodes only a square window of each preview frame.
 */
public class QrScannerOld implements TalvatixLivePreviewQrScanner {
    private Camera camera;
    private AbstractQrCodeScannerActivity activity;
    private h_2 reader;
    private CameraPreview cameraPreview;
    private Handler autoFocusHandler;
    private LinearLayout previewLayout;
    private boolean isPreviewing = true;
    private Camera.PreviewCallback cameraPreviewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            QrPreviewView qrPreviewView = (QrPreviewView) activity.getWindow().getDecorView().findViewById(R.id.qr_preview);
            // The decode window is a square whose side is derived from the preview height,
            // positioned according to QrPreviewView.
            int qrPreviewSize = QrPreviewView.calculateQrPreviewSize(size.height);
            j_2 source = new j_2(data, size.width,
                    size.height, qrPreviewView.getQrPreviewWindowXCoordinate(size.width, qrPreviewSize),
                    qrPreviewView.getQrPreviewWindowYCoordinate(size.height, qrPreviewSize),
                    qrPreviewSize, qrPreviewSize, false);
            c_2 bitmap = new c_2(new s3.j_2(source));
            m_2 result;
            try {
                result = reader.c(bitmap);
            } catch (i_2 e) {
                return;
            }

            // If we make it here, we successfully decoded the QR code.
            isPreviewing = false;
            QrScannerOld.this.camera.setPreviewCallback(null);
            QrScannerOld.this.camera.stopPreview();
            qrPreviewView.setIsCapturedQr(true);
            qrPreviewView.invalidate();

            activity.new CreateOathPairingTask().execute(result);
        }
    };
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                // Auto-focus repeats one second after each completion, for as long as isPreviewing
                // holds.
                autoFocusHandler.postDelayed(doAutoFocus, 1000);
            }
        }
    };
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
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
            // A Handler is created only when auto-focus is supported. A null handler keeps the
            // focus loop from being rescheduled.
            autoFocusHandler = new Handler();
        } else {
            autoFocusHandler = null;
        }
    }

    private void open() {
        // Camera.open() with no argument opens the first back-facing camera and returns null if
        // there is none. The reader is configured only when a camera was obtained.
        camera = Camera.open();
        if (null != camera) {
            Map<e_2, Object> hints = new EnumMap<e_2, Object>(e_2.class);
            List<o3.a_2> decodeFormats = new ArrayList<o3.a_2>();
            // Limits the decoder hints to QR codes only.
            decodeFormats.add(o3.a_2.QR_CODE);
            hints.put(e_2.POSSIBLE_FORMATS, decodeFormats);

            reader = new h_2();
            reader.d(hints);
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
        if (camera != null) {
            // The flag is cleared first so that pending auto-focus runs do nothing once the camera
            // is released.
            isPreviewing = false;
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        if (cameraPreview != null) {
            cameraPreview.getHolder().removeCallback(cameraPreview);
        }
    }

    @Override
    public void startCamera() {
        open();
        if (isOpen()) {
            // Drops any view left from a previous start, because that view holds the old Camera
            // instance.
            if (previewLayout != null) {
                previewLayout.removeView(cameraPreview);
            }
            cameraPreview = null;
            startPreviewing();
        }
    }

    @Override
    public void startPreviewing() {
        if (previewLayout == null) {
            View textureView = activity.findViewById(R.id.qr_texture_view);
            // Hides the camera2 TextureView, since this scanner draws into the full-screen layout
            // instead.
            textureView.setVisibility(View.GONE);
            previewLayout = (LinearLayout) activity.findViewById(R.id.full_screen_preview);
        }
        if (cameraPreview == null) {
            cameraPreview = new CameraPreview(activity, camera, cameraPreviewCallback, autoFocusCallback);
            previewLayout.addView(cameraPreview);
        }

        if (camera != null) {
            // startPreview runs off the UI thread. isPreviewing is set only after the preview has
            // started.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    camera.setPreviewCallback(cameraPreviewCallback);
                    camera.startPreview();
                    isPreviewing = true;
                }
            });
            thread.start();
        }
    }
}
