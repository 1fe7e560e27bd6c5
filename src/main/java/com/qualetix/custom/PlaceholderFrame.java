package com.qualetix.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A clickable placeholder picture (the first child) with its word over it (the second child). The
 * code shows and hides the picture alone, so the word takes the picture's visibility.
 */
public class PlaceholderFrame extends FrameLayout {

    public PlaceholderFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getChildAt(1).setVisibility(getChildAt(0).getVisibility());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
