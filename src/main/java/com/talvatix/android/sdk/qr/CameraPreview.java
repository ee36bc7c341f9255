/*
 * The constructor registers the view as its own holder callback, so Android drives the preview
 * from there. surfaceCreated attaches the camera to the new surface. Every surfaceChanged,
 * including the first one after creation, stops the preview, attaches the surface again, installs
 * the frame callback, restarts the preview and starts autofocus. Failures in these callbacks are
 * logged and never rethrown.
 */
package com.talvatix.android.sdk.qr;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.util.Logger;

import java.io.IOException;

/**
 * Surface that shows the old-API camera preview for QrScannerOld. The camera itself is opened and
 * released by the scanner; this view only attaches the preview to its surface, restarts it when
 * the surface changes, and asks for autofocus.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String LOG_TAG = CameraPreview.class.getName();

    private final Camera camera;
    private final Camera.PreviewCallback previewCallback;
    private final Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Activity activity, Camera camera, Camera.PreviewCallback previewCallback,
                         Camera.AutoFocusCallback autoFocusCallback) {
        super(activity);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        // The camera field is final and used by every callback, so the camera must already be open
        // before this view is added to a layout.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Logger.errorWithCause(LOG_TAG, "Error setting camera preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A change can arrive with no surface, and then there is nothing to attach the preview to.
        if (holder.getSurface() == null) {
            return;
        }
        // The preview must be stopped before the surface is attached again.
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // The preview was not running.
        }
        try {
            camera.setPreviewDisplay(holder);
            // The frame callback is installed again on every restart, so scanner frames keep
            // flowing after each surface change.
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // autoFocus in this camera API runs a single pass, so focusing happens once per
            // surface change, and any further focusing has to come from autoFocusCallback.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            // The catch is for Exception rather than IOException because startPreview and
            // autoFocus report failures as RuntimeException.
            Logger.errorWithCause(LOG_TAG, "Error starting camera preview", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The scanner stops the preview and releases the camera.
    }
}
