package com.baselib.image_cropping;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The picture being cropped; its crop mode fixes the frame's aspect ratio.
 */
public class CropImageView extends AppCompatImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The aspect ratios of the crop frame; RATIO_FREE lets it take any.
     */
    public enum CropMode {
        RATIO_FREE(0);

        private final int id;

        CropMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
