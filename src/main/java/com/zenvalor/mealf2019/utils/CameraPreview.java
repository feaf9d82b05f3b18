/*
 * Hosts the surface a given Camera draws its preview on. The holder callback registered in init
 * drives everything: surfaceCreated attaches the camera to the surface, and surfaceChanged stops
 * any running preview and then restarts it. Without a camera, as with the layout constructor, each
 * callback returns at once.
 */
package com.zenvalor.mealf2019.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview frames and hands each frame to the scanner's PreviewCallback,
 * starting autofocus whenever the preview (re)starts.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    private Camera mCamera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera,
                         Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        mCamera = camera;
        previewCallback = previewCb;
        autoFocusCallback = autoFocusCb;
        init();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Push buffers are the surface type the old Camera API needs on early platforms; newer
        // platforms ignore this setting.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            XPLog.d("CameraPreview: error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // the activity releases the camera in onPause
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null || mHolder.getSurface() == null) {
            return;
        }
        try {
            // Stopping first lets the display, orientation and callback be set again on a new
            // surface size.
            mCamera.stopPreview();
        } catch (Exception e) {
            // the preview was not running
        }
        try {
            // Rotates the preview 90 degrees for portrait display; the frame callback and an
            // autofocus request are attached on every restart.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
            mCamera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            XPLog.d("CameraPreview: error starting camera preview: " + e.getMessage());
        }
    }
}
