package com.qualetix.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.qualetix.activity.base.BaseAppCompatActivity;

/**
 * One image over the whole screen, from the URL in the "image" extra.
 */
public class ActivityFullScreen extends BaseAppCompatActivity {

    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        img = new ImageView(this);
        setContentView(img);
        Picasso.with(this).load(getIntent().getStringExtra("image")).into(img);
    }
}
