/* Stand-in for the CircleProgress library: a ring showing value (0..100) as an arc in the
   gradient colours over a grey track, with the number in the centre. */
package com.littlejie.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private int[] colors = {0xFF4C97CC};
    private float value;

    /**
     * The AttributeSet only reaches View here; the library's own XML attributes are not read, so
     * width, colours and size are fixed.
     */
    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(10 * density);
        track.setColor(0xFFE6E6E6);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(10 * density);
        arc.setStrokeCap(Paint.Cap.ROUND);
        text.setTextAlign(Paint.Align.CENTER);
        text.setFakeBoldText(true);
    }

    public void setGradientColors(int[] gradientColors) {
        if (gradientColors != null && gradientColors.length > 0) colors = gradientColors.clone();
        invalidate();
    }

    /**
     * The value is set at once and clamped to 0..100, while the library animates to the new value
     * and uses a configurable maximum.
     */
    public void setValue(float v) {
        value = Math.max(0f, Math.min(100f, v));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (int) (150 * density);
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
        float r = Math.min(w, h) / 2 - track.getStrokeWidth() / 2;
        if (r <= 0) return;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, track);
        boolean same = true;
        for (int c : colors) same &= c == colors[0];
        if (same) {
            arc.setShader(null);
            arc.setColor(colors[0]);
        } else {
            SweepGradient gradient = new SweepGradient(cx, cy, colors, null);
            Matrix m = new Matrix();
            m.setRotate(-90, cx, cy); // start the gradient at the top, where the arc starts
            gradient.setLocalMatrix(m);
            arc.setShader(gradient);
        }
        if (value > 0) canvas.drawArc(oval, -90, value * 3.6f, false, arc);
        text.setColor(colors[0]);
        text.setTextSize(r * 0.6f);
        canvas.drawText(String.valueOf(Math.round(value)), cx, cy - (text.ascent() + text.descent()) / 2, text);
    }
}
