/*
 * Scans QR codes from the rear camera using the camera2 API. Each frame goes to two places: a
 * TextureView that shows the preview and a YUV ImageReader, whose luminance plane a ZXing
 * QRCodeReader decodes. startCamera starts a background handler thread and opens the camera,
 * either at once if the texture is ready or later through the surface texture listener. The device
 * callback then calls startPreviewing, which creates a session, and the session's configured
 * callback sets up a repeating request. A one-permit semaphore guards opening and closing the
 * device. On a decoded result the camera is closed, the overlay is marked captured and the
 * activity's pairing task gets the result.
 */
package com.talvatix.android.sdk.qr;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import androidx.core.app.ActivityCompat;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.Window;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AbstractQrCodeScannerActivity;
import com.talvatix.android.sdk.interfaces.TalvatixLivePreviewQrScanner;
import com.talvatix.android.sdk.util.CameraUtils;
import com.talvatix.android.sdk.views.QrPreviewView;
import app.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class QrScannerNew implements TalvatixLivePreviewQrScanner {
    private static final String LOG_TAG = QrScannerNew.class.getName();
    private static final String CAMERA_BACKGROUND_THREAD = "camera_background_thread";
    /**
     * In this format plane 0 holds the luminance bytes, which is the only plane the frame listener
     * reads.
     */
    private static final int IMAGE_FORMAT = ImageFormat.YUV_420_888;
    /**
     * Sizes wider than this are skipped for the ImageReader whenever a size at or below it exists.
     */
    private static final int MAX_IMAGE_READER_WIDTH = 1280;

    private AbstractQrCodeScannerActivity activity;
    private CameraManager cameraManager;
    private QRCodeReader qrReader;

    private Size previewSize;
    /**
     * Single permit, taken in open() before openCamera and given back in onOpened or on failure.
     * closeCamera holds it for the whole teardown.
     */
    private Semaphore cameraOpenCloseLock = new Semaphore(1);

    private CameraCaptureSession captureSession;
    private CameraDevice cameraDevice;
    private ImageReader imageReader;
    private CaptureRequest.Builder captureRequestBuilder;

    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    private AutoFitTextureView textureView;

    public QrScannerNew(AbstractQrCodeScannerActivity activity) {
        this.activity = activity;
        cameraManager =  (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        qrReader = new QRCodeReader();
    }


    /**
     * Sorts the array in place from largest to smallest area and takes the ratio of the largest
     * size. It then finds the first size no wider than 1280, and from there the first size whose
     * ratio equals the largest's exactly. Example: 1920x1080, 1280x960, 1280x720 gives ratio
     * 0.5625 and start 1; 960/1280 is 0.75, so 1280x720 is returned. If nothing matches, the size
     * at start is returned, which is the largest when no size fits the width limit. An empty array
     * fails at choices[0].
     */
    private Size chooseOptimalSizeForImageReader(Size[] choices) {
        Arrays.sort(choices, Collections.reverseOrder(new CompareSizesByArea()));

        // aspect ratio of the largest size, as height / width
        double aspectRatio = (double)choices[0].getHeight() / (double)choices[0].getWidth();
        int start = 0;

        for (int i = 0; i < choices.length; i++) {
            if (choices[i].getWidth() <= MAX_IMAGE_READER_WIDTH) {
                start = i;
                break;
            }
        }

        for (int i = start; i < choices.length; i++) {
            if ((double)choices[i].getHeight() / (double)choices[i].getWidth() == aspectRatio) {
                return choices[i];
            }
        }

        return choices[start];
    }

    /**
     * Returns the smallest-area size that is at least width by height and passes the ratio test.
     * If none qualifies, it logs and returns the first listed size.
     */
    private static Size chooseOptimalSizeForPreview(Size[] choices, int width, int height, Size aspectRatio) {
        int targetHeight = aspectRatio.getHeight();
        int targetWidth = aspectRatio.getWidth();
        long targetTotalPX = 0;
        // For a landscape reader size such as 1280x720 this is 720/1280 = 0. Any option whose
        // height is below its width then passes the ratio test below.
        int targetArea = targetHeight / targetWidth;
        Size optimalSize = null;

        for (Size option : choices) {
            int optionHeight = option.getHeight();
            int optionWidth = option.getWidth();
            if (optionWidth >= width &&
                optionHeight >= height &&
                // Integer ratio, so this only roughly matches the aspect ratio
                optionHeight / optionWidth == targetArea) {
                long optionTotalPX = (long) optionHeight * optionWidth;
                // The null check makes the first qualifying option the starting candidate; later
                // ones replace it only when strictly smaller in pixel count.
                if (optimalSize == null || optionTotalPX < targetTotalPX) {
                    targetTotalPX = optionTotalPX;
                    optimalSize = option;
                }
            }
        }

        if (optimalSize != null) {
            return optimalSize;
        } else {
            Logger.error(LOG_TAG, "Couldn't find any suitable preview size");
            return choices[0];
        }
    }

    /**
     * Orders sizes by pixel count, returning only the sign of the difference.
     */
    private static class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                               (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    /**
     * Closes whatever device the callback reports. The semaphore is released and the field cleared
     * only when that device has the same id as the one stored in cameraDevice, so a callback for
     * another device leaves the shared state alone.
     */
    private void cleanupCameraDevice(CameraDevice device) {
        if (device != null) {
            device.close();
        }
        if (cameraDevice != null &&
            device != null &&
            cameraDevice.getId().equals(device.getId())) {
            cameraOpenCloseLock.release();
            cameraDevice = null;
        }
    }

    /**
     * Callbacks arrive on the background handler passed to openCamera.
     */
    private CameraDevice.StateCallback cameraDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onDisconnected(CameraDevice camera) {
            cleanupCameraDevice(camera);
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            cleanupCameraDevice(camera);
            // The error is logged and shown to the user after cleanup has already happened.
            Logger.error(LOG_TAG, "camera device cannot be opened, code: " + error);
            activity.showDefaultErrorAlert();
        }

        @Override
        public void onOpened(CameraDevice camera) {
            // Gives back the permit taken in open() before the device is stored and the preview is
            // built.
            cameraOpenCloseLock.release();
            cameraDevice = camera;
            startPreviewing();
        }
    };

    /**
     * Lets open() finish once the texture becomes available. It also reapplies the transform when
     * the view size changes.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            open();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true tells the view to release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Closes the session, then the device, then the reader, clearing each field so that isOpen()
     * reports false afterwards. The permit is released in finally.
     */
    private void closeCamera() {
        try {
            cameraOpenCloseLock.acquire();
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraOpenCloseLock.release();
        }
    }

    /**
     * Does nothing before setupRearCameraOutputs has set previewSize. For ROTATION_0 and
     * ROTATION_180 the identity matrix is applied.
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        if (textureView == null || previewSize == null) {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // Preview height and width are swapped here, so the buffer rectangle is laid out in the
        // rotated orientation.
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if(Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger of the two ratios is used, so the buffer covers the whole view rather
            // than fitting inside it.
            float scale = Math.max((float) viewHeight / previewSize.getHeight(), (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 (1) gives -90 degrees and ROTATION_270 (3) gives +90 degrees.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    /**
     * Returns the top of the visible display frame. It is subtracted from the screen height when
     * the texture view is sized.
     */
    private int getStatusBarHeight() {
        Rect rectgle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        return rectgle.top;
    }

    /**
     * If the texture is not ready, open() only registers the listener, and the listener calls
     * open() again. Any exception is logged, the permit is released and the activity shows its
     * error alert.
     */
    private void open() {
        if (textureView == null) {
            textureView = (AutoFitTextureView) activity.findViewById(R.id.qr_texture_view);
        }
        if (textureView.isAvailable()) {
            int width = textureView.getWidth();
            int height = textureView.getHeight();
            try {
                String cameraId = setupRearCameraOutputs(width, height);

                configureTransform(width, height);

                // Waits up to 2.5 seconds for closeCamera to finish. A timeout becomes a
                // RuntimeException that the catch below handles.
                if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                    throw new RuntimeException("Time out waiting to lock camera opening.");
                }

                // Without the permission the camera is not opened, and the permit taken above is
                // released.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Completes asynchronously through cameraDeviceStateCallback on the background
                    // thread.
                    cameraManager.openCamera(cameraId, cameraDeviceStateCallback, backgroundHandler);
                } else {
                    cameraOpenCloseLock.release();
                }
            } catch (Exception e) {
                Logger.error(LOG_TAG, e.getClass().getName() + " | " + e.getMessage());
                cameraOpenCloseLock.release();
                activity.showDefaultErrorAlert();
            }
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /**
     * Uses the first camera that is not front-facing and has a stream configuration map. Cameras
     * that report no facing are accepted. The ImageReader, previewSize and the texture view's
     * aspect are set up as side effects. Access errors and the case of no suitable camera both end
     * in a RuntimeException.
     */
    private String setupRearCameraOutputs(int width, int height) {
        try {
            String[] cameraIdList = cameraManager.getCameraIdList();

            for (String id : cameraIdList) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);

                Integer orientation = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (orientation != null &&
                        orientation == CameraMetadata.LENS_FACING_FRONT) {
                    continue;
                }

                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }

                Size imageReaderSize = chooseOptimalSizeForImageReader(map.getOutputSizes(IMAGE_FORMAT));
                // Two buffers let acquireLatestImage drop an older frame while the newest one is
                // taken.
                imageReader = ImageReader.newInstance(
                        imageReaderSize.getWidth(),
                        imageReaderSize.getHeight(),
                        IMAGE_FORMAT,
                        2);
                imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler);

                // The reader size is the ratio target, so preview and decoded frames come from
                // similarly shaped outputs.
                previewSize = chooseOptimalSizeForPreview(
                        map.getOutputSizes(SurfaceTexture.class),
                        width,
                        height,
                        imageReaderSize);

                Point screenSize = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

                textureView.setAspectRatio(screenSize.x, screenSize.y - getStatusBarHeight(), previewSize);
                return id;
            }
        } catch (CameraAccessException e) {
            throw new RuntimeException("Failed to get camera characteristics.");
        }
        throw new RuntimeException("Could not determine the rear camera id");
    }

    /**
     * Starts the thread only once. Later calls reuse the existing handler until
     * stopBackgroundThread clears it.
     */
    private void startBackgroundThread() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread(CAMERA_BACKGROUND_THREAD);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    /**
     * quitSafely lets messages already due run before the looper stops, and join waits for that.
     * Both fields are cleared either way, so the next startCamera builds a fresh thread.
     */
    private void stopBackgroundThread() {
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    @Override
    public boolean isOpen() {
        return this.cameraDevice != null;
    }

    @Override
    public void releaseCamera() {
        closeCamera();
        stopBackgroundThread();
    }

    /**
     * The thread must exist before open(), because openCamera and the ImageReader listener are
     * given backgroundHandler. On a fresh open, the preview is started from onOpened instead.
     */
    @Override
    public void startCamera() {
        startBackgroundThread();
        open();
        if (isOpen()) {
            startPreviewing();
        }
    }

    /**
     * Runs on the background thread for each new frame.
     */
    private ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // Skips any older queued frame. A null result means no new frame was ready.
            Image image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }

            ByteBuffer imageByteBuffer = image.getPlanes()[0].getBuffer();
            byte[] imageBytes = new byte[imageByteBuffer.remaining()];
            imageByteBuffer.get(imageBytes);

            // The whole frame is treated as a width by height luminance grid, with no crop.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(imageBytes, image.getWidth(),
                    image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);

            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            Result result;

            // The finally block runs on both paths, so the image buffer goes back to the reader
            // and the decoder is reset even when decoding fails and returns.
            try {
                result = qrReader.decode(bitmap);
            } catch (ReaderException e) {
                return;
            } finally {
                qrReader.reset();
                image.close();
            }

            if (result != null) {
                // Closing the camera first stops further frames from being decoded while the
                // pairing task runs.
                closeCamera();
                QrPreviewView qrPreview = (QrPreviewView) activity.getWindow().getDecorView().findViewById(R.id.qr_preview);
                qrPreview.setCapturedQr(true);
                // postInvalidate is used because this listener runs off the main thread.
                qrPreview.postInvalidate();

                activity.new CreateOathPairingTask().execute(result);
            }
        }
    };

    /**
     * A failed configuration closes the device and shows the error alert.
     */
    private CameraCaptureSession.StateCallback captureSessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            CameraDevice camera = session.getDevice();
            Logger.error(LOG_TAG, "onConfigureFailed | camera id: " + camera.getId());
            cleanupCameraDevice(camera);
            activity.showDefaultErrorAlert();
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // Skips the session if the device was closed while the session was being configured.
            if (cameraDevice == null) {
                return;
            }

            captureSession = session;

            try {
                if (CameraUtils.autoFocusAvailable(activity)) {
                    captureRequestBuilder.set(
                            CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                }
                captureRequestBuilder.set(
                        CaptureRequest.CONTROL_MODE,
                        CaptureRequest.CONTROL_MODE_AUTO);

                CaptureRequest previewRequest = captureRequestBuilder.build();
                // Frames repeat until the session is closed, feeding both the preview and the
                // ImageReader on the background handler.
                captureSession.setRepeatingRequest(previewRequest, null, backgroundHandler);
            } catch (CameraAccessException e) {
            }
        }
    };

    /**
     * Requires open() and onOpened to have set textureView, previewSize, imageReader and
     * cameraDevice. The null handler delivers session callbacks on the calling thread's looper.
     */
    @Override
    public void startPreviewing() {
        try {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            // The buffer is sized to the chosen preview size, not to the view. configureTransform
            // scales it to fit the view.
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(surfaceTexture);
            Surface imageReaderSurface = imageReader.getSurface();

            captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            captureRequestBuilder.addTarget(imageReaderSurface);
            captureRequestBuilder.addTarget(previewSurface);

            cameraDevice.createCaptureSession(
                    Arrays.asList(imageReaderSurface, previewSurface),
                    captureSessionStateCallback,
                    null);
        } catch (CameraAccessException e) {
        }
    }
}
