/*
 * Zooms an image with a pinch by switching the view to the MATRIX scale type and scaling about the
 * fingers' focus point. Returning to 1x restores FIT_CENTER. scale holds the total zoom, and
 * zoomMatrix applies each step as a ratio.
 */
package com.cysania.imagesvideos.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms its image with a pinch, between its fitted size and four times that.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total zoom to between 1 and 4; for example, scale 3 with a gesture
                // factor of 2 gives 6, which is clamped to 4.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // postScale multiplies, so the matrix gets the ratio and not the absolute scale: 4
                // / 3 in the example, which keeps scale and zoomMatrix in step.
                float factor = newScale / scale;
                scale = newScale;
                if (getScaleType() != ScaleType.MATRIX) {
                    // Zooming starts from the fitted image as it is drawn now.
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                // At 1x the fitted layout takes over again, and the next pinch reseeds zoomMatrix
                // from the image matrix.
                if (scale == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed so the detector gets the whole gesture; super.onTouchEvent isn't
        // called, so touches don't drive the view's own click handling.
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
