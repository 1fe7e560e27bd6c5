/*
 * Shows the signed-in user's profile read-only, filling every view from PrefSetup once in init,
 * which onCreate calls after setting the layout. Text fields fall back to a "not available" string
 * when a stored value is null or empty. The membership and role labels are picked from stored
 * codes, and up to three images are loaded with Picasso. Taps open the portfolio in
 * ActivityDownloadURL, the photo ID in ActivityFullScreen, or ActivityEditProfile. Nothing
 * re-reads the preferences after init, so the screen shows the values held when it was created.
 */
package com.qualetix.activity.sidemenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.ActivityFullScreen;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.custom.CircularNetworkImageView;
import com.qualetix.utils.ActivityDownloadURL;
import com.qualetix.utils.PrefSetup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ActivityEditProfileViewOnly extends BaseAppCompatActivity {

    TextView country, edt_mobile, edt_email, edt_company_name, edt_client_name, membership, role, membershipexpDate, ocuupation;
    ImageView iv_image;
    Context context;
    Toolbar toolbar;
    ImageView shareportfolio, sharephotoId;
    ImageView img, edit;
    /**
     * These two are read when the activity object is constructed, before onCreate runs, and keep
     * that value for the life of the instance.
     */
    String loginType = PrefSetup.getInstance().getUserLoginType();
    String membershipType = PrefSetup.getInstance().getUSER_MEMBERSHIPID();
    /**
     * Expiry date formatted in init. It is shown only for membership types "2" and "3".
     */
    String membershipexpDateString;

    CircularNetworkImageView profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_view_only);
        init();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("User Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // context is set to this activity but is not read again in init.
        context = this;
        edt_client_name = (TextView) findViewById(R.id.edt_client_name);
        edt_company_name = (TextView) findViewById(R.id.edt_company_name);
        edt_mobile = (TextView) findViewById(R.id.edt_mobile);
        edt_email = (TextView) findViewById(R.id.edt_email);
        shareportfolio = (ImageView) findViewById(R.id.shareportfolio);
        sharephotoId = (ImageView) findViewById(R.id.sharephotoId);
        country = (TextView) findViewById(R.id.country);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        edit = (ImageView) findViewById(R.id.edit);
        role = (TextView) findViewById(R.id.role);
        membership = (TextView) findViewById(R.id.membership);
        profile = (CircularNetworkImageView) findViewById(R.id.profile);
        img = (ImageView) findViewById(R.id.img);
        membershipexpDate = (TextView) findViewById(R.id.membershipexpDate);
        ocuupation = (TextView) findViewById(R.id.ocuupation);


        edt_client_name.setText(PrefSetup.getInstance().getUserName());

        // Each of these four blocks shows the stored value only when it is non-null and non-empty.
        // Otherwise it shows the notavailable string.
        if (PrefSetup.getInstance().getUserCompanyName() != null && PrefSetup.getInstance().getUserCompanyName().length() > 0) {
            edt_company_name.setText(PrefSetup.getInstance().getUserCompanyName());
        } else {

            edt_company_name.setText(getString(R.string.notavailable));

        }

        if (PrefSetup.getInstance().getUserContactNo() != null && PrefSetup.getInstance().getUserContactNo().length() > 0) {
            edt_mobile.setText(PrefSetup.getInstance().getUserContactNo());
        } else {

            edt_mobile.setText(getString(R.string.notavailable));

        }

        if (PrefSetup.getInstance().getUserEmail() != null && PrefSetup.getInstance().getUserEmail().length() > 0) {
            edt_email.setText(PrefSetup.getInstance().getUserEmail());
        } else {

            edt_email.setText(getString(R.string.notavailable));

        }


        if (PrefSetup.getInstance().getCategoryName() != null && PrefSetup.getInstance().getCategoryName().length() > 0) {
            ocuupation.setText(PrefSetup.getInstance().getCategoryName());
        } else {

            ocuupation.setText(getString(R.string.notavailable));


        }

        try {

            // The stored expiry is in seconds, so it is scaled to milliseconds and formatted as
            // day-month-year in the fixed GMT-4 zone. For example, 86400 is 1970-01-02 00:00 UTC,
            // which becomes 20:00 on the previous day and prints as "01-01-1970".
            long dt = PrefSetup.getInstance().getUSER_MEMBER_SUBSCRIPTION_EXP_DATE();

            Date date = new Date(dt * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT-4"));
            membershipexpDateString = sdf.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Type "1" gets the free label and no expiry line, while "2" and "3" also show the expiry
        // date. Any other value leaves the membership text as the layout sets it.
        if (membershipType.equalsIgnoreCase("1")) {
            membership.setText(R.string.free_subscriver);


        } else if (membershipType.equalsIgnoreCase("2")) {
            membership.setText(R.string.monthly_subscriber);
            membershipexpDate.setText("Expiry Date: " + membershipexpDateString);
        } else if (membershipType.equalsIgnoreCase("3")) {
            membership.setText(R.string.annual_subscriber);
            membershipexpDate.setText("Expiry Date: " + membershipexpDateString);
        }


        // Login type "d" maps to project owner and "c" to client. Every other value, including an
        // empty one, maps to team member.
        if (loginType.equalsIgnoreCase("d")) {
            role.setText(getString(R.string.project_owner));
        } else if (loginType.equalsIgnoreCase("c")) {
            role.setText(getString(R.string.client));
        } else {
            role.setText(getString(R.string.teammember));
        }

        country.setText(PrefSetup.getInstance().getCountryName());


        // The portfolio thumbnail uses the pdf drawable as its placeholder. It is hidden entirely
        // when no portfolio is stored, which also puts its click listener out of reach.
        if (PrefSetup.getInstance().getPortfolio() != null && PrefSetup.getInstance().getPortfolio().length() > 0) {

            Picasso.with(ActivityEditProfileViewOnly.this)
                    .load(PrefSetup.getInstance().getPortfolio())
                    .placeholder(R.drawable.pdf)
                    .into(iv_image);

        } else {
            iv_image.setVisibility(View.GONE);
        }


        // The photo ID image follows the same pattern, with the default profile picture as
        // placeholder.
        if (PrefSetup.getInstance().getPHOTO_ID() != null && PrefSetup.getInstance().getPHOTO_ID().length() > 0) {

            Picasso.with(ActivityEditProfileViewOnly.this)
                    .load(PrefSetup.getInstance().getPHOTO_ID())
                    .placeholder(R.mipmap.default_profile_pic)
                    .into(img);

        } else {
            img.setVisibility(View.GONE);
        }


        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The download screen receives the stored portfolio address, plus a display name
                // made of the user's name followed by " Portfolio".
                Intent intent = new Intent(ActivityEditProfileViewOnly.this, ActivityDownloadURL.class);
                intent.putExtra("URL", PrefSetup.getInstance().getPortfolio());
                intent.putExtra("Name", PrefSetup.getInstance().getUserName() + " Portfolio");
                startActivity(intent);
            }
        });


        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ActivityEditProfileViewOnly.this, ActivityFullScreen.class);
                intent.putExtra("image", PrefSetup.getInstance().getPHOTO_ID());
                startActivity(intent);
                // finish() removes this screen, so leaving the full-screen view returns to
                // whatever opened the profile rather than to this screen.
                finish();


            }
        });



        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityEditProfileViewOnly.this, ActivityEditProfile.class);
                startActivity(intent);

            }
        });

        // Without a stored upload, the profile view keeps whatever image the layout gives it. With
        // one, the picture is scaled to fill the view and cropped at the centre.
        if (PrefSetup.getInstance().getUserUploadPhoto() != null && PrefSetup.getInstance().getUserUploadPhoto().length() > 0) {
            Picasso.with(ActivityEditProfileViewOnly.this)
                    .load(PrefSetup.getInstance().getUserUploadPhoto())
                    .fit()
                    .centerCrop()
                    .placeholder(R.mipmap.default_profile_pic)
                    .into(profile);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;


        }
        return true;
    }


}
