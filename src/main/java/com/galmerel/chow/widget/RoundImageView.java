/*
 * Clips the image's normal drawing to the circle that fits inside the view, then restores the
 * canvas and strokes the ring on top. The constructors all lead to the three-argument one, which
 * sets up the ring paint once. Each draw reuses one path, resetting it first.
 */
package com.galmerel.chow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView drawn as a circle with a thin white ring, used for the small avatars that
 * PileLayout stacks over each other.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // One density unit wide, e.g. 3 px on a density-3 screen.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // The image covers the whole view before clipping, so the circle has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With a zero size there is no circle to clip to, so the image draws unclipped.
        if (width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        // The smaller side decides: a 100×60 view gives radius 30 around (50, 30).
        float radius = Math.min(width, height) / 2f;
        float cx = width / 2f;
        float cy = height / 2f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // Inset by half the stroke so the ring's outer edge lies on the circle: radius 30 with a 3
        // px stroke is drawn at 28.5.
        canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
    }
}
