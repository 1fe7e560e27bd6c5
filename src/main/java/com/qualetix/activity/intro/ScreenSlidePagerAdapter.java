/*
 * Supplies the six intro pages to a ViewPager by inflating one view per position and filling it
 * from four parallel arrays. The page count comes from images, so images, imgs, sliderText and
 * LowersliderText must all keep the same length, or instantiateItem indexes past the end of an
 * array. Each inflated view is itself the page key: instantiateItem adds it to the pager and
 * returns it, isViewFromObject compares by identity, and destroyItem removes it.
 */
package com.qualetix.activity.intro;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualetix.R;

/**
 * A pager adapter that shows the intro pages, each with an image, a title and a description.
 */
public class ScreenSlidePagerAdapter extends PagerAdapter {

    /**
     * These hold the views of the most recently instantiated page only; every instantiateItem call
     * overwrites them.
     */
    private ImageView pagerImage;
    private TextView tvPagerText, tvLowerPagerText;
    private ImageView img;
    private LayoutInflater inflater;
    private ActivityIntroScreen activity;
    /**
     * Entry 0 is a drawable and the rest are colours; only entry 0 is read, because later pages
     * use reg_appbar_bg directly.
     */
    private int[] images = {R.mipmap.welcomescreen_bg, R.color.reg_appbar_bg, R.color.reg_appbar_bg, R.color.reg_appbar_bg, R.color.reg_appbar_bg, R.color.reg_appbar_bg};
    /**
     * Entry 0 is never read; page 0 gives img a transparent background instead.
     */
    private int[] imgs = {android.R.color.transparent, R.mipmap.welcome_createprofile, R.mipmap.welcome_manageprojects, R.mipmap.welcome_scheduleappointment, R.mipmap.welcome_transaction, R.mipmap.welcome_communication};
    private String[] sliderText = {"WELCOME TO Projectly!", "CREATE PROFILE",
            "MANAGE PROJECTS", "SCHEDULE APPOINTMENT",
            "MANAGE TRANSACTION",
            "EFFICIENT COMMUNICATION"};

    private String[] LowersliderText = {"Congratulations for your first step towards Project Management application for various professions.", "Let's get started! We make it easy for you to create your own profile along with your client & team members profile." +
            "", "Let's continue with a few simple steps, we help you to create and manage your projects.", "Quicker way to schedule an appointment with your client & team members.", "Take your transaction paperless and" +
            " manage your financial transaction i.e. expenses" +
            " and additional cost within a few steps.", "Say goodbye to overcomplicated communication with your clients.Fill a form,shoot and get approvals."};

    public ScreenSlidePagerAdapter(ActivityIntroScreen activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.viewpageritem, container, false);
        pagerImage = (ImageView) itemView.findViewById(R.id.ivImage);
        tvPagerText = (TextView) itemView.findViewById(R.id.tvPagerText);
        tvLowerPagerText = (TextView) itemView.findViewById(R.id.tvLowerPagerText);
        img = (ImageView) itemView.findViewById(R.id.img);

        // Page 0 is the welcome page. For example, position 0 shows welcomescreen_bg with no icon,
        // while position 2 shows welcome_manageprojects on the reg_appbar_bg colour.
        if (position == 0) {
            img.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        } else {
            img.setImageDrawable(activity.getResources().getDrawable(imgs[position]));
        }

        if (position == 0) {
            pagerImage.setImageDrawable(activity.getResources().getDrawable(images[position]));

        } else {
            pagerImage.setBackgroundColor(activity.getResources().getColor(R.color.reg_appbar_bg));

        }

        tvPagerText.setText(sliderText[position]);

        tvLowerPagerText.setText(LowersliderText[position]);

        itemView.setTag(position);

        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The object is the view returned by instantiateItem, so the cast needs the inflated
        // layout root to be a RelativeLayout, or a ClassCastException is thrown.
        return arg0 == ((RelativeLayout) arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

}
