/*
 * Draws an image view's content only inside a pie slice. updateArc stores a start angle and a
 * sweep in degrees and asks for a redraw, and onDraw clips the canvas to a slice from the view's
 * centre along the arc of its bounds.
 */
package com.calmeno.calmeno.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ArcImageView extends AppCompatImageView {

    private Path arcPath;
    private RectF rectF;
    private float startAngle = 0f;
    private float sweepAngle = 0f;

    public ArcImageView(Context context) {
        super(context);
        init();
    }

    public ArcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        arcPath = new Path();
        rectF = new RectF(0, 0, 0, 0);
    }

    public void updateArc(float start, float sweep) {
        startAngle = start;
        sweepAngle = sweep;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is rebuilt from the current size on every draw, so a resize needs no extra
        // call. With the default sweep of 0 the slice has no area, so nothing shows until
        // updateArc runs.
        rectF.set(0, 0, getWidth(), getHeight());
        arcPath.reset();
        arcPath.moveTo(getWidth()/2, getHeight()/2);
        arcPath.arcTo(rectF, startAngle, sweepAngle);
        arcPath.close();

        // only draw the image inside the pie slice
        canvas.clipPath(arcPath, Region.Op.INTERSECT);

        // Must come after clipPath; drawing first would show the whole image.
        super.onDraw(canvas);
    }
}
