package com.baselib.image_cropping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.qualetix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture at the "selectedImageUri" extra. The "ratio" extra names the crop mode; its
 * only mode, RATIO_FREE, frames the whole picture. Done saves the crop as a JPEG file and returns
 * that file's path in "RETURN_IMAGE_PATH".
 */
public class ActivityImageCropping extends Activity {

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cropping);
        CropImageView cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        Uri uri = getIntent().getParcelableExtra("selectedImageUri");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
        ((Button) findViewById(R.id.crop_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(getCacheDir(), "CROP_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    setResult(RESULT_OK, new Intent().putExtra("RETURN_IMAGE_PATH", file.getAbsolutePath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }
}
