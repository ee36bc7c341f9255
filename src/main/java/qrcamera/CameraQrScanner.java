package qrcamera;

import android.Manifest;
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
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AbstractOathPairingActivity;
import com.talvatix.android.sdk.qr.AutoFitTextureView;
import com.talvatix.android.sdk.views.QrPreviewView;

import com.talvatix.android.sdk.interfaces.TalvatixLivePreviewQrScanner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.util.CameraFeatures;
import app.util.Logger;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans a QR code with the rear camera. Frames go both to the texture view preview and to a YUV
 * ImageReader that is decoded on a background thread. The first decoded code closes the camera and
 * is passed to the activity.
 */
public class CameraQrScanner implements TalvatixLivePreviewQrScanner
{

    private static final String TAG = "n6.a";

    /**
     * One permit guards opening and closing the camera. It is taken before openCamera and given
     * back in onOpened or when the open fails.
     */
    private Semaphore cameraOpenCloseLock;

    private AbstractOathPairingActivity activity;

    private CameraDevice.StateCallback deviceStateCallback;

    private Size previewSize;

    private CameraManager cameraManager;

    private CameraDevice cameraDevice;

    private ImageReader imageReader;

    private Handler backgroundHandler;

    private HandlerThread backgroundThread;

    private AutoFitTextureView textureView;

    private TextureView.SurfaceTextureListener surfaceTextureListener;

    private CaptureRequest.Builder previewRequestBuilder;

    private CameraCaptureSession captureSession;

    private CameraCaptureSession.StateCallback sessionStateCallback;

    private QRCodeReader qrDecoder;

    private ImageReader.OnImageAvailableListener imageListener;

    /**
     * A simple size comparator that orders Sizes according to their area.
     */
    private static class SizeComparator implements Comparator<Size>
    {

        public int compare(Size first, Size second)
        {
            // Areas are multiplied as long so large sizes cannot overflow int; signum keeps the
            // result at -1, 0 or 1.
            return Long.signum((long) first.getWidth() * first.getHeight() -
                    (long) second.getWidth() * second.getHeight());
        }

    }


    /**
     * Creates a new camera scanner.
     *
     * @param activity is the pairing activity that receives the decoded QR code.
     */
    public CameraQrScanner(AbstractOathPairingActivity activity)
    {

        this.cameraOpenCloseLock = new Semaphore(1);

        this.activity = activity;

        this.deviceStateCallback = new CameraDevice.StateCallback()
        {

            @Override
            public void onOpened(CameraDevice cameraDevice)
            {
                // This method is called when the camera is opened. We start camera preview here.
                // Set before startPreviewing, which reads this field.
                CameraQrScanner.this.cameraDevice = cameraDevice;
                cameraOpenCloseLock.release();
                startPreviewing();
            }

            @Override
            public void onDisconnected(CameraDevice cameraDevice)
            {
                releaseDevice(cameraDevice);
            }

            @Override
            public void onError(CameraDevice cameraDevice, int error)
            {
                releaseDevice(cameraDevice);
                // Reported to the user after the device has been closed.
                Logger.error(TAG, "camera device cannot be opened, code: " + error);
                CameraQrScanner.this.activity.showCameraError();
            }

        };

        this.cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

        this.sessionStateCallback = new CameraCaptureSession.StateCallback()
        {

            @Override
            public void onConfigured(CameraCaptureSession cameraCaptureSession)
            {
                // If the camera was already closed
                if (null == CameraQrScanner.this.cameraDevice)
                {
                    return;
                }

                CameraQrScanner.this.captureSession = cameraCaptureSession;
                try
                {
                    // Auto focus should be continuous for camera preview.
                    if (CameraFeatures.hasAutofocus(CameraQrScanner.this.activity))
                    {
                        // Continuous-picture mode keeps refocusing without a trigger, and no focus
                        // request is ever sent.
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    }

                    previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                    // Finally, we start displaying the camera preview.
                    CaptureRequest previewRequest = previewRequestBuilder.build();
                    // No capture callback: frames reach the decoder only through the ImageReader
                    // listener.
                    captureSession.setRepeatingRequest(previewRequest,null,CameraQrScanner.this.backgroundHandler);
                }
                catch (CameraAccessException e)
                {
                    Logger.info(TAG, "Failed to set repeating request for capture session.");
                }
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession cameraCaptureSession)
            {
                CameraDevice cameraDevice = cameraCaptureSession.getDevice();
                Logger.error(TAG, "onConfigureFailed | camera id: " + cameraDevice.getId());
                releaseDevice(cameraDevice);
                CameraQrScanner.this.activity.showCameraError();
            }

        };

        this.qrDecoder = new QRCodeReader();

        this.imageListener = new ImageReader.OnImageAvailableListener()
        {

            @Override
            public void onImageAvailable(ImageReader imageReader)
            {
                // Takes the newest frame and drops older queued ones, so a slow decode skips stale
                // frames instead of working through a backlog.
                Image image = imageReader.acquireLatestImage();

                if (image == null)
                {
                    return; // no image to capture
                }

                // Only plane 0, the luminance (Y) plane of YUV_420_888, is read; the decoder needs
                // brightness only.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] data = new byte[buffer.remaining()];

                buffer.get(data);

                int width = image.getWidth();
                int height = image.getHeight();

                // The crop covers the whole frame; false means no horizontal flip.
                PlanarYUVLuminanceSource lm = new PlanarYUVLuminanceSource(data, image.getPlanes()[0].getRowStride(), height, 0, 0, width, height, false);
                BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(lm));

                // Have to use a try/catch block here to avoid locking if QR decoder isn't able to
                // decode an image and throws an exception.
                Result decodeResult = null;
                try
                {
                    decodeResult = qrDecoder.decode(bb);
                }
                catch (ReaderException e)
                {
                    Logger.info(TAG, "Failed to decode QR code.");
                    return;
                }
                finally
                {
                    // Reset the decoder so that it can keep trying to decode until it ever gets an
                    // image that it can.
                    qrDecoder.reset();
                    // Closed on every path; the reader holds at most two images, and unclosed ones
                    // would stop new frames arriving.
                    image.close();
                }

                if (decodeResult != null)
                {
                    // The camera is closed first so no further frames are decoded after a hit.
                    closeCameraResources();
                    QrPreviewView view = (QrPreviewView)((activity)).getWindow().getDecorView()
                            .findViewById(R.id.qr_preview_view);
                    view.setCapturedQr(true);
                    view.postInvalidate();
                    activity.new ScanPairingTask().execute(decodeResult);
                }


            }

        };

        this.surfaceTextureListener = new TextureView.SurfaceTextureListener()
        {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
            {
                // Once the surface becomes available, we can open the camera.
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
            {
                configureTransform(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
            {
                // True lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}

        };

    }


    /**
     * Chooses the image capture size.
     *
     * @param choices is the list of potential image capture sizes.
     * @return the optimal size.
     */
    private Size chooseCaptureSize(Size[] choices)
    {

        Arrays.sort(choices, Collections.reverseOrder(new SizeComparator()));

        // start becomes the first, and so largest, size no wider than 1280; if every size is wider
        // it stays 0.
        int start = 0, maxAllowableWidth = 1280;
        // The target ratio is that of the largest size. Example: 1920x1080, 1280x720, 640x480
        // gives ratio 0.5625 and start 1, so 1280x720 is returned.
        double curRatio =  (double)choices[0].getHeight()/choices[0].getWidth();
        for (int i = 0; i < choices.length; ++i)
        {
            if (choices[i].getWidth() <= maxAllowableWidth)
            {
                start = i;
                break;
            }
        }

        for (int i = start; i < choices.length; ++i)
        {
            double tmp = (double)choices[i].getHeight()/choices[i].getWidth();
            // Exact double comparison: only sizes with the very same ratio match.
            if (tmp == curRatio)
            {
                return choices[i];
            }
        }
        // No ratio match within the limit, so the largest allowed size is used.
        return choices[start];
    }


    /**
     * Chooses the optimal preview size.
     *
     * @param choices is the list of potential preview sizes.
     * @param textureViewWidth is the width of the texture view.
     * @param textureViewHeight is the height of the texture view.
     * @param aspectRatio is the capture aspect ratio.
     * @return the optimal preview size.
     */
    private static Size chooseOptimalPreviewSize(Size[] choices, int textureViewWidth,
                                          int textureViewHeight, Size aspectRatio) {

        int curRatio =  aspectRatio.getHeight()/aspectRatio.getWidth();
        // Collect the supported resolutions that are
        // (1) at least as large as the preview Surface, and
        // (2) the smallest size that satisfies the above criteria.
        Size bestSize = null;
        long minPdt = 0L;
        // Keeps the smallest-area size that covers the view in both dimensions and passes the
        // ratio test.
        for (Size option : choices) {
            int tmp = option.getHeight();
            if ((option.getWidth() >= textureViewWidth) &&
                    (tmp >= textureViewHeight) &&
                    (tmp/option.getWidth() == curRatio)) {
                long pdt = (long) option.getHeight() * option.getWidth();
                if (null == bestSize)
                {
                    minPdt = (long) option.getHeight() * option.getWidth();
                    bestSize = option;
                }
                else
                {
                    if (pdt < minPdt)
                    {
                        minPdt = pdt;
                        bestSize = option;
                    }
                }
            }
        }
        if (null != bestSize)
        {
            return bestSize;
        }

        // Pick the first preview size
        Logger.error(TAG, "Couldn't find any suitable preview size");
        // The fallback is the camera's first reported size, whatever its dimensions.
        return choices[0];
    }


    /**
     * Release resources associated to the camera instance.
     *
     * @param cameraDevice is the active camera.
     */
    private void releaseDevice(CameraDevice cameraDevice)
    {
        if (cameraDevice != null)
        {
            cameraDevice.close();
        }
        // State is reset only for the current device, or when no open has completed yet, so a
        // callback for an older device leaves the current one in place.
        if (null == this.cameraDevice || (null != cameraDevice &&
                ((this.cameraDevice.getId()).equals(cameraDevice.getId()))))
        {
            this.cameraOpenCloseLock.release();
            this.cameraDevice = null;
        }
    }


    /**
     * This method must be called when the app is paused or stopped in order to remove reference
     * to the camera device and allow other apps to access the camera in the future.
     */
    private void closeCameraResources()
    {
        try
        {
            // Blocks while an open is in progress; the finally block returns the permit.
            this.cameraOpenCloseLock.acquire();

            // Each field is nulled after closing, so a repeated call skips it.
            if (null != this.captureSession)
            {
                this.captureSession.close();
                this.captureSession = null;
            }
            if (null != this.cameraDevice)
            {
                this.cameraDevice.close();
                this.cameraDevice = null;
            }
            if (null != this.imageReader) {
                this.imageReader.close();
                this.imageReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            this.cameraOpenCloseLock.release();
        }
    }


    /**
     * Configures the necessary matrix transformation to the texture
     * to make sure the preview fills the entire auto fit texture view.
     *
     * @param viewWidth is the width of the texture view.
     * @param viewHeight is the height of the texture view.
     */
    private void configureTransform(int viewWidth, int viewHeight)
    {

        // Skipped until the view and preview size exist; it runs again from openCamera and on size
        // changes.
        if (null == this.textureView || null == this.previewSize)
        {
            return;
        }
        int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        RectF bufferRect = new RectF(0, 0, this.previewSize.getHeight(), this.previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        // Only landscape rotations need a transform; for 0 and 180 the identity matrix set below
        // resets any earlier one.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // Each rotation corresponds to values 0, 1, 2, 3 respectively.
            // But parameters to postRotate are in degrees (i.e. 0, 90, 180, 270),
            // hence multiplication by 90.
            float scale = Math.max(
                    (float) viewHeight / this.previewSize.getHeight(),
                    (float) viewWidth / this.previewSize.getWidth());
            // The larger of the two ratios makes the preview cover the whole view, cropping the
            // overflow. Example: view 1920x1080 and preview 1280x720 give 1.5.
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 (1) gives -90 degrees and ROTATION_270 (3) gives 90.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        this.textureView.setTransform(matrix);

    }


    private int getStatusBarHeight()
    {
        Rect rect = new Rect();
        Window win = this.activity.getWindow();  // Get the Window
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame equals the status bar height when the bar is shown.
        return rect.top;
    }


    private void openCamera()
    {
        if (null == this.textureView)
        {
            this.textureView = activity.findViewById(R.id.camera_texture_view);
        }

        // The surface is not ready yet, so the listener opens the camera once it is available.
        if (this.textureView.isAvailable())
        {
            int width = this.textureView.getWidth();
            int height = this.textureView.getHeight();
            try
            {
                // Must run first: it creates imageReader and sets previewSize, which
                // configureTransform and the session need.
                String cameraId = chooseRearCameraId(width, height);
                configureTransform(width, height);
                // Waits up to 2.5 s for a pending open or close to finish.
                if (!this.cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS))
                {
                    throw new RuntimeException("Time out waiting to lock camera opening.");
                }
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED)
                {
                    Logger.info(TAG, "Try to open camera id: " + cameraId);
                    // Device callbacks run on the background thread; onOpened returns the permit.
                    this.cameraManager.openCamera(cameraId, this.deviceStateCallback, this.backgroundHandler);
                }
                else
                {
                    this.cameraOpenCloseLock.release();
                }
            }
            catch (Exception e)
            {
                Logger.error(TAG, e.getClass().getName() + " | " + e.getMessage());
                this.cameraOpenCloseLock.release();
                // Any failure here is logged and shown to the user rather than thrown.
                this.activity.showCameraError();
            }
        }
        else
        {
            this.textureView.setSurfaceTextureListener(this.surfaceTextureListener);
        }
    }


    private String chooseRearCameraId(int width, int height)
    {
        try
        {
            for (String id : this.cameraManager.getCameraIdList())
            {
                CameraCharacteristics characteristics = this.cameraManager.getCameraCharacteristics(id);
                // We must make sure we're choosing the rear-facing camera.
                Integer lensDirection = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Cameras with no reported facing are not skipped; the first non-front camera with
                // a stream map is used.
                if ((null != lensDirection) && (lensDirection == CameraCharacteristics.LENS_FACING_FRONT))
                {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (null == map)
                {
                    continue;
                }
                Size captureSize = chooseCaptureSize(map.getOutputSizes(ImageFormat.YUV_420_888));
                // Holds at most two images at once; each must be closed before more can be
                // acquired.
                this.imageReader = ImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(),
                        ImageFormat.YUV_420_888, 2);
                // Decoding runs on the background thread, off the UI thread.
                this.imageReader.setOnImageAvailableListener(this.imageListener, this.backgroundHandler);
                this.previewSize = chooseOptimalPreviewSize(map.getOutputSizes(SurfaceTexture.class), width, height, captureSize);
                Point displaySize = new Point();

                activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
                // The available height excludes the status bar.
                this.textureView.setAspectRatio(displaySize.x, displaySize.y - getStatusBarHeight(), this.previewSize);
                return id;
            }
        } catch (CameraAccessException e) {
            throw new RuntimeException("Failed to get camera characteristics.");
        }
        throw new RuntimeException("Could not determine the rear camera id");
    }


    private void startBackgroundThread()
    {
        if (null == this.backgroundThread)
        {
            this.backgroundThread = new HandlerThread("camera_background_thread");
            this.backgroundThread.start();
            this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
        }
    }


    private void stopBackgroundThread()
    {
        // Lets messages that are already due run, then join waits for the thread to end. The
        // fields are cleared either way so start can make a new thread.
        this.backgroundThread.quitSafely();
        try {
            this.backgroundThread.join();
            this.backgroundThread = null;
            this.backgroundHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
            this.backgroundThread = null;
            this.backgroundHandler = null;
        }
    }


    @Override
    public void releaseCamera()
    {
        // The camera is closed before the thread stops, since camera callbacks are posted to its
        // handler.
        closeCameraResources();
        this.stopBackgroundThread();
    }


    @Override
    public void startPreviewing()
    {
        try
        {
            // Requires previewSize, imageReader and cameraDevice to be set, as they are after
            // onOpened.
            SurfaceTexture texture = textureView.getSurfaceTexture();

            // We configure the size of default buffer to be the size of camera preview we want.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            // This is the output Surface we need to start preview.
            Surface surface = new Surface(texture);

            // We set up a CaptureRequest.Builder with the output Surface.
            Surface imageSurface = this.imageReader.getSurface();
            this.previewRequestBuilder =
                    this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // Both surfaces are targets, so every preview frame is also delivered to the decoder.
            this.previewRequestBuilder.addTarget(imageSurface);
            this.previewRequestBuilder.addTarget(surface);
            // Null handler: session callbacks run on the calling thread's looper.
            cameraDevice.createCaptureSession(Arrays.asList(imageSurface, surface),
                    sessionStateCallback, null);
        } catch (CameraAccessException e) {
            Logger.info(TAG, "Failed to create capture session.");
        }
    }


    @Override
    public void startCamera()
    {
        this.startBackgroundThread();
        // openCamera() either opens the camera right away or waits for the surface texture
        // listener; if the camera is already open, the capture session is created here.
        openCamera();
        if (this.isOpen())
        {
            startPreviewing();
        }
    }


    @Override
    public boolean isOpen()
    {
        return (null != this.cameraDevice);
    }

}
