/*
 * Shows an image fitted and centred through an image matrix, which two-finger zoom (1x to 3x the
 * fitted size) and one-finger drag then change. fitToView sets the base scale and records the
 * fitted image size in origWidth/origHeight. saveScale holds the zoom relative to that fit.
 * onTouchEvent first feeds each event to the ScaleGestureDetector, whose listener changes the
 * shared mode and matrix, and then handles drag and tap. After every change, fixTrans clamps the
 * translation so the image stays within the view's limits.
 */
package com.zenvalor.mealf2019.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView fitted to its bounds that can be zoomed with two fingers (1x to 3x) and dragged
 * while zoomed.
 */
public class TouchImageView extends ImageView {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    private int mode = NONE;
    private final PointF last = new PointF();
    private final PointF start = new PointF();
    /**
     * This buffer is reused by fixTrans to read the matrix values without allocating.
     */
    private final float[] m = new float[9];
    private float saveScale = 1f;
    private int viewWidth, viewHeight;
    private float origWidth, origHeight;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setClickable(true);
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // MATRIX scale type is needed, or the ImageView ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        onImageChanged();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        onImageChanged();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        onImageChanged();
    }

    // called from ImageView's constructor too, before init()
    private void onImageChanged() {
        // Fitting then waits for onMeasure, because the view size is unknown at that point.
        if (matrix == null) {
            return;
        }
        saveScale = 1f;
        fitToView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The image is fitted again only when not zoomed, so a relayout keeps the user's zoom.
        // fixTrans then clamps the translation to the new size.
        if (saveScale == 1f) {
            fitToView();
        }
        fixTrans();
    }

    // scales the image to fit the view and centres it
    private void fitToView() {
        Drawable drawable = getDrawable();
        // Before the first measure the view size is 0, and drawables without intrinsic size report
        // -1; in both cases the matrix is left unchanged.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float bmWidth = drawable.getIntrinsicWidth();
        float bmHeight = drawable.getIntrinsicHeight();
        // For a 1080x1920 view and a 2000x1000 image, scale = min(0.54, 1.92) = 0.54, giving
        // 1080x540. redundantY = (1920 - 540) / 2 = 690, so origWidth = 1080 and origHeight = 540.
        float scale = Math.min(viewWidth / bmWidth, viewHeight / bmHeight);
        matrix.setScale(scale, scale);
        float redundantX = (viewWidth - scale * bmWidth) / 2f;
        float redundantY = (viewHeight - scale * bmHeight) / 2f;
        matrix.postTranslate(redundantX, redundantY);
        origWidth = viewWidth - 2 * redundantX;
        origHeight = viewHeight - 2 * redundantY;
        setImageMatrix(matrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so onScaleBegin can switch mode to ZOOM before the
        // drag handling below.
        scaleDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(curr);
                start.set(last);
                mode = DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Movement is applied only on axes where the zoomed image exceeds the view.
                    // With origHeight 540 at saveScale 2, the image is 1080 high, less than 1920,
                    // so vertical drag is 0.
                    float fixTransX = getFixDragTrans(curr.x - last.x, viewWidth, origWidth * saveScale);
                    float fixTransY = getFixDragTrans(curr.y - last.y, viewHeight, origHeight * saveScale);
                    matrix.postTranslate(fixTransX, fixTransY);
                    fixTrans();
                    last.set(curr.x, curr.y);
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                // A release within 3 px of the press counts as a click.
                if (Math.abs(curr.x - start.x) < 3 && Math.abs(curr.y - start.y) < 3) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture, so the remaining finger does not
                // drag until a new ACTION_DOWN.
                mode = NONE;
                break;
        }
        setImageMatrix(matrix);
        invalidate();
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float origScale = saveScale;
            // Example: saveScale 2.8 with factor 1.2 gives 3.36, which is clamped to 3, and the
            // factor becomes 3 / 2.8 ≈ 1.071, so the matrix grows only by the allowed amount.
            saveScale *= scaleFactor;
            if (saveScale > MAX_SCALE) {
                saveScale = MAX_SCALE;
                scaleFactor = MAX_SCALE / origScale;
            } else if (saveScale < MIN_SCALE) {
                saveScale = MIN_SCALE;
                scaleFactor = MIN_SCALE / origScale;
            }
            // While the zoomed image is no larger than the view on some axis, scaling pivots on
            // the view centre; otherwise it pivots on the fingers' focus point.
            if (origWidth * saveScale <= viewWidth || origHeight * saveScale <= viewHeight) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2f, viewHeight / 2f);
            } else {
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }
            fixTrans();
            return true;
        }
    }

    // keeps the image inside the view: no empty border while zoomed, centred when smaller
    private void fixTrans() {
        matrix.getValues(m);
        // Example: in a 1080-wide view, content 2160 wide may translate within [-1080, 0], so
        // trans 50 yields -50 and trans -1200 yields 120. Content 540 wide in a 1920-high view may
        // sit anywhere within [0, 1380].
        float fixTransX = getFixTrans(m[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
        float fixTransY = getFixTrans(m[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    private static float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    private static float getFixDragTrans(float delta, float viewSize, float contentSize) {
        // Returns the delta only when the content is larger than the view; otherwise the drag is
        // blocked on that axis.
        return contentSize <= viewSize ? 0 : delta;
    }
}
