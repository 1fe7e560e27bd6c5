package com.qualetix.activity.contextualmenus.notepad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The sketch pad of ActivitySketch: draws the strokes of a finger. The screen renders its card
 * into mCanvas, whose bitmap mBitmap is then encoded into imgString.
 */
public class PaintView extends View {

    /**
     * True once a stroke has been drawn on the current pad.
     */
    public static boolean CheckIfDrawn;
    public Canvas mCanvas;
    public Bitmap mBitmap;
    public String imgString;
    private final ArrayList<Path> paths = new ArrayList<Path>();
    private final Paint paint = new Paint();
    private Path path;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CheckIfDrawn = false;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strokes, not mBitmap: the card is drawn into mBitmap through this method.
        for (Path p : paths) {
            canvas.drawPath(p, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                paths.add(path);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (path == null) {
                    return false;
                }
                path.lineTo(x, y);
                CheckIfDrawn = true;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Encodes the bitmap as a Base64 JPEG into imgString and returns it.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        imgString = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
        return imgString;
    }

    /**
     * Wipes the strokes and the bitmap; imgString stays for the save that follows.
     */
    public void OnClearCanvas() {
        paths.clear();
        path = null;
        if (mBitmap != null) {
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        CheckIfDrawn = false;
        invalidate();
    }
}
