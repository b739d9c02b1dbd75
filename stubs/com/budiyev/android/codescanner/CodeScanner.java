// Stand-in for the code-scanner library (com.budiyev.android:code-scanner, not served here; the
// camera is a device): opens android.hardware.Camera, takes its preview frames (NV21) and
// decodes them with zxing's MultiFormatReader. A frame without a code keeps the preview going;
// a decoded code stops the preview and goes to the DecodeCallback.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CodeScanner {
    private final CodeScannerView view;
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile DecodeCallback decodeCallback;
    private Camera camera;
    private boolean previewing;
    private boolean displayAttached;

    private final Camera.PreviewCallback frameCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera frameCamera) {
            onFrame(data, frameCamera);
        }
    };

    public CodeScanner(Context context, CodeScannerView view) {
        this.view = view;
        view.getPreviewHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A preview started before the surface existed may now be given its display.
                if (camera != null && !displayAttached) {
                    attachDisplay();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.decodeCallback = callback;
    }

    /** Opens the camera when needed and starts taking preview frames. */
    public void startPreview() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null; // in use or no permission
            }
            if (camera == null) {
                return; // no back-facing camera
            }
            displayAttached = false;
            attachDisplay();
        }
        if (previewing) {
            return;
        }
        camera.setPreviewCallback(frameCallback);
        camera.startPreview();
        previewing = true;
    }

    /** Stops the preview and releases the camera. */
    public void releaseResources() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            displayAttached = false;
        }
    }

    private void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    private void attachDisplay() {
        SurfaceHolder holder = view.getPreviewHolder();
        Surface surface = holder.getSurface();
        if (surface == null || !surface.isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            displayAttached = true;
        } catch (IOException | RuntimeException e) {
            displayAttached = false;
        }
    }

    private void onFrame(byte[] data, Camera frameCamera) {
        if (!previewing || data == null || frameCamera == null) {
            return;
        }
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        if (size == null) {
            return;
        }
        Result result = decode(data, size.width, size.height);
        if (result == null) {
            return; // no code in this frame: keep previewing
        }
        stopPreview();
        DecodeCallback callback = decodeCallback;
        if (callback != null) {
            callback.onDecoded(result);
        }
    }

    private Result decode(byte[] nv21, int width, int height) {
        if (width <= 0 || height <= 0 || nv21.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
