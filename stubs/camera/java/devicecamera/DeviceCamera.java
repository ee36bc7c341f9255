package devicecamera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the device's camera (Robolectric has the camera2 classes but no frames): one rear camera of 1280x720
 * whose repeating request sends about ten frames a second, until the session closes, to each ImageReader it targets,
 * as YUV_420_888 images whose only plane is the luminance. Each frame is the image file that the setting
 * -Dcamera.image=FILE names (PNG or JPEG, fitted into the frame on white); without it the camera sees a blank wall.
 * Also stands in for the GPU's part of a TextureView (its surface, which Robolectric never makes). The start host
 * names the shadows below in its @Config and calls install().
 */
public class DeviceCamera {

    private static final Size SIZE = new Size(1280, 720);
    private static final Map<Surface, Reader> readers = Collections.synchronizedMap(new WeakHashMap<>());

    /** Adds the rear camera to the device's camera service (once: the device keeps it across app starts). */
    public static void install(Context context) {
        CameraManager cameras = context.getSystemService(CameraManager.class);
        try {
            if (cameras.getCameraIdList().length > 0) return;
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        CameraCharacteristics rear = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics characteristics = Shadow.extract(rear);
        characteristics.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        characteristics.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder
                .newBuilder().addOutputSize(ImageFormat.YUV_420_888, SIZE).addOutputSize(SIZE).build());
        ((ShadowCameraManager) Shadow.extract(cameras)).addCamera("0", rear);
    }

    /** The luminance of one frame: the image file fitted into width x height on white. */
    private static byte[] frame(int width, int height) {
        BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = frame.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        String file = System.getProperty("camera.image");
        if (file != null) {
            try {
                BufferedImage image = ImageIO.read(new File(file));
                double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
                int w = (int) (image.getWidth() * scale), h = (int) (image.getHeight() * scale);
                g.drawImage(image, (width - w) / 2, (height - h) / 2, w, h, null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        g.dispose();
        return ((DataBufferByte) frame.getRaster().getDataBuffer()).getData();
    }

    /** The camera service: with no handler, a session's callbacks go to the calling thread's looper. */
    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        @Implementation
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** A capture session: its repeating request sends frames on the handler given until the session closes. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        private volatile boolean closed;

        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                Handler handler) {
            // The CaptureCallback is never called here, while the real session reports each
            // capture to it. Every request also returns 1, where the real method returns a new
            // sequence id.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (closed) return;
                    for (Surface target : request.getTargets()) {
                        Reader reader = readers.get(target);
                        if (reader != null) reader.deliver(frame(reader.reader.getWidth(), reader.reader.getHeight()));
                    }
                    handler.postDelayed(this, 100);
                }
            });
            return 1;
        }

        @Implementation
        protected void close() {
            closed = true;
            super.close();
        }
    }

    /** The buffer queue behind an ImageReader: it keeps the newest frame, which acquireLatestImage hands out. */
    @Implements(ImageReader.class)
    public static class Reader {
        @RealObject private ImageReader reader;
        private byte[] latest;

        @Implementation
        protected Surface nativeGetSurface() {
            Surface surface = new Surface();
            readers.put(surface, this);
            return surface;
        }

        @Implementation
        protected synchronized Image acquireLatestImage() {
            byte[] luminance = latest;
            latest = null;
            return luminance == null ? null : new Frame(reader.getWidth(), reader.getHeight(), luminance);
        }

        private void deliver(byte[] luminance) {
            synchronized (this) {
                latest = luminance;
            }
            // what the native queue does when a buffer arrives: the reader's listener runs on its handler
            ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                    ClassParameter.from(Object.class, new WeakReference<>(reader)));
        }
    }

    /** The GPU's part of a TextureView: the view has its surface at once. */
    @Implements(TextureView.class)
    public static class Texture extends ShadowTextureView {
        private SurfaceTexture surface;

        @Implementation
        protected boolean isAvailable() {
            // This is always true here, while the real view is available only once its surface
            // texture exists in a hardware-accelerated window.
            return true;
        }

        @Implementation
        protected synchronized SurfaceTexture getSurfaceTexture() {
            if (surface == null) surface = new SurfaceTexture(false);
            return surface;
        }
    }

    private static class Frame extends Image {
        private final int width, height;
        private final Plane[] planes;

        Frame(int width, int height, byte[] luminance) {
            this.width = width;
            this.height = height;
            // A real YUV_420_888 image always has three planes (Y, U and V), but this one has only
            // the luminance plane, so code that reads planes[1] or planes[2] fails here.
            planes = new Plane[] {new Plane() {
                @Override public int getRowStride() { return width; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(luminance); }
            }};
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        /**
         * This is always 0 here, while a real camera image carries its capture timestamp in
         * nanoseconds.
         */
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        /**
         * This does nothing here, while on the device close hands the buffer back to the
         * ImageReader, which counts open images against maxImages.
         */
        @Override public void close() {}
    }
}
