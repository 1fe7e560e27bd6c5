/*
 * Paints two filled circles under the text: an outer one in strokeColor and an inner one in
 * solidColor, smaller by strokeWidth, so the outer one shows only as a ring. Both colours start
 * transparent and the width at zero.
 */
package com.qualetix.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text on a filled circle with a ring around it.
 */
public class CircularTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private int solidColor = Color.TRANSPARENT;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // For example, a 100 by 80 view gives radius 40. With a 2 dp stroke at density 3 (6 px),
        // the inner radius is 34, leaving a 6 px ring.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(strokeColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(solidColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - strokeWidth, paint);
        // Called last so the text is drawn over both circles.
        super.draw(canvas);
    }

    /**
     * The ring's width in dp.
     */
    public void setStrokeWidth(int dp) {
        // Converts dp to pixels with the screen density, and invalidate makes the view redraw with
        // the new ring.
        strokeWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setStrokeColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // an unknown colour.
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
        invalidate();
    }
}
