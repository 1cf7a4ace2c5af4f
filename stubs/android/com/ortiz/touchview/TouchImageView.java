// Stand-in for the ortiz TouchImageView library (not served here): an ImageView that the user
// can pinch to zoom, from 1x up to the maximum zoom, by scaling the view about the pinch.
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    private float maxZoom = 3f;
    private float currentZoom = 1f;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        setPivotX(detector.getFocusX());
                        setPivotY(detector.getFocusY());
                        setZoom(currentZoom * detector.getScaleFactor());
                        return true;
                    }
                });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = Math.max(1f, maxZoom);
        setZoom(currentZoom);
    }

    /** Zooms to scale, kept between 1 and the maximum zoom. */
    private void setZoom(float scale) {
        currentZoom = Math.max(1f, Math.min(maxZoom, scale));
        setScaleX(currentZoom);
        setScaleY(currentZoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
