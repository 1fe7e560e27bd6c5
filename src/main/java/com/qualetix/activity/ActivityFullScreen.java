package com.qualetix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.qualetix.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows one picture over the whole screen: the extra "image" is its URL or a file path. A tap
 * closes it.
 */
public class ActivityFullScreen extends AppCompatActivity {

    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        image = findViewById(R.id.image);
        String path = getIntent().getStringExtra("image");
        if (path != null && path.startsWith("/")) {
            Picasso.with(this).load(new File(path)).placeholder(R.mipmap.default_task_image).into(image);
        } else if (path != null && path.length() > 0) {
            Picasso.with(this).load(path).placeholder(R.mipmap.default_task_image).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
