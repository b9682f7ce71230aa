/*
 * An ImageView that the user zooms with two fingers between a minimum and a maximum scale and
 * moves by dragging; a single tap asks the close action to close the image.
 */
package ru.telralor.mes.common_ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    /** Told when the user asks to close the image (a single tap). */
    public interface ImageCloseCallback {
        void imageClose();
    }

    /**
     * One matrix holds both scale and offset: gestures post changes onto it and setZoom rebuilds
     * it, so zoom must stay in step with the scale that the matrix holds.
     */
    private final Matrix imageMatrix = new Matrix();
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float zoom = 1f;
    private ImageCloseCallback closeAction;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With the MATRIX scale type the view draws through the matrix set by setImageMatrix;
        // other scale types would not apply it.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped first, and the step applied is the target over the
                // current zoom, so the matrix never passes the limits: zoom 2.8 with a maximum of
                // 3 and a factor of 1.25 gives target 3 and a step of about 1.07.
                float target = clamp(zoom * detector.getScaleFactor());
                float factor = target / zoom;
                zoom = target;
                // Scaling about the focus point keeps the spot between the fingers in place on
                // screen.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector follow the rest of the gesture, so
                // scrolls and taps are reported.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY run from the new position back to the old one, so they
                // are negated to move the image with the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(imageMatrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With no close action set, the tap falls back to performClick, so ordinary click
                // listeners still run.
                if (closeAction != null) {
                    closeAction.imageClose();
                    return true;
                }
                return performClick();
            }
        });
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
        // Applying the current zoom again pulls it inside the new limits; it also rebuilds the
        // matrix, which drops any drag offset.
        setZoom(zoom);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        setZoom(zoom);
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /** Scales the image to the given zoom (kept between the minimum and maximum), from the top left corner. */
    public void setZoom(float scale) {
        // Rebuilding the matrix from identity discards any drag offset and pinch focus; e.g.
        // setZoom(5) with a maximum of 3 sets the zoom to 3.
        zoom = clamp(scale);
        imageMatrix.reset();
        imageMatrix.postScale(zoom, zoom);
        setImageMatrix(imageMatrix);
    }

    /** Back to zoom 1 (within the limits) and no offset. */
    public void resetZoom() {
        setZoom(1f);
    }

    public void setCloseAction(ImageCloseCallback closeAction) {
        this.closeAction = closeAction;
    }

    private float clamp(float scale) {
        // The minimum is applied outermost, so the result is never below minZoom, even if the two
        // limits cross.
        return Math.max(minZoom, Math.min(maxZoom, scale));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors receive every event; the gesture detector is called before the || so that
        // a handled pinch cannot skip it.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        // The base ImageView handling runs only when neither detector has used the event.
        return handled || super.onTouchEvent(event);
    }
}
