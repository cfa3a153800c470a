/*
 * Reuses one Path for every frame. It clips the canvas, lets the ImageView draw inside the clip
 * and then restores the canvas, so later drawing is not clipped.
 */
package com.zs.ar_stethoscopy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its image as a circle: the largest circle that fits, centred in the view.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0. A circle of radius 0 would hide everything, so the view
        // draws unclipped.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // 以较短边为直径裁成圆形
        clipPath.reset();
        // Example: for a 200x100 view the centre is (100, 50) and the radius is 50.
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
