/*
 * A custom View that records touch strokes into one Path and redraws it with a 6-pixel black
 * stroke that has round caps and joins. Each ACTION_DOWN starts a new subpath and each ACTION_MOVE
 * extends it. clearCanvas resets the path and redraws an empty pad.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A signature pad: the finger's strokes drawn in black on white; path is empty until something is drawn. */
public class PaintView extends View {

    /**
     * Holds every stroke since the last clearCanvas, as subpaths of a single Path.
     */
    Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6f);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture partway through a stroke.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(x, y);
                // A moveTo alone draws nothing, so a 0.1-pixel segment is added to make a single
                // tap leave a visible dot.
                path.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            // ACTION_UP and other actions return false and skip the redraw. Returning true for
            // DOWN is what makes this view receive the MOVE events that follow.
            default:
                return false;
        }
        invalidate();
        return true;
    }

    public void clearCanvas() {
        path.reset();
        invalidate();
    }
}
