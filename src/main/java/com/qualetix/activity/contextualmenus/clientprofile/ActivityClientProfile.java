/*
 * Shows one person's contact profile, picked from one of three lists in the launching Intent by
 * the "from" extra. "client" reads ClientDetails, "team" reads TeamDetails and "project" reads
 * projectList, each at the index in the "position" extra. onCreate sets the layout and calls init,
 * which looks up the views, reads the extras and runs the matching branch. That branch fills the
 * name, picture, gender, contact details, company, occupation, country and an alternate-contact
 * card. Call and email icons become clickable only for non-empty values and pass them to
 * ProjectUtils, while the edit menu item forwards the same extras to ActivityEditClientProfile.
 */
package com.qualetix.activity.contextualmenus.clientprofile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.beans.newbeans.NewAddClientBean;
import com.qualetix.beans.newbeans.NewGetAllClientBean;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewProjectDetailBean;
import com.qualetix.custom.CircularNetworkImageView;
import com.qualetix.utils.ProjectUtils;

import java.util.ArrayList;

public class ActivityClientProfile extends BaseAppCompatActivity {
    ImageView img_email, img_call, img_call_alternate;
    CircularNetworkImageView client_img;
    TextView client_name, gender, txt_contact_no, txt_client_no, txt_client_name, txt_email;
    ImageView home_image;
    TextView text_country, text_occupation, text_company;
    RelativeLayout card2;
    ArrayList<NewGetAllClientBean> itemsList;
    ArrayList<NewGetAllCoWorkerBean> coWorkerBeanArrayList;
    ArrayList<NewGetAllProjectBean> projectList;
    /**
     * Index into whichever list "from" selects. The click listeners below read the list through it
     * again at tap time.
     */
    int position;
    /**
     * Chooses the branch in init, compared ignoring case against "client", "team" and "project".
     */
    String from;
    NewAddClientBean projectDetailClient;
    NewProjectDetailBean projectDetailNotification;
    LinearLayout card01;
    Toolbar toolbar;
    View view1;
    String projectRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_profile);
        // init needs the content view set first, since every view it uses is looked up by id.
        init();
    }

    private void init() {

        // All views are looked up before the extras are read, because each branch writes into
        // them.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        client_img = (CircularNetworkImageView) findViewById(R.id.client_img);
        client_name = (TextView) findViewById(R.id.client_name);
        gender = (TextView) findViewById(R.id.gender);
        txt_contact_no = (TextView) findViewById(R.id.txt_contact_no);
        txt_email = (TextView) findViewById(R.id.txt_email);
        view1 = (View) findViewById(R.id.view1);
        txt_client_name = (TextView) findViewById(R.id.txt_client_name);
        txt_client_no = (TextView) findViewById(R.id.txt_client_no);
        card2 = (RelativeLayout) findViewById(R.id.card2);
        img_email = (ImageView) findViewById(R.id.img_email);
        img_call = (ImageView) findViewById(R.id.img_call);
        img_call_alternate = (ImageView) findViewById(R.id.img_call_alternate);
        home_image = (ImageView) findViewById(R.id.home_image);
        text_country = (TextView) findViewById(R.id.text_country);
        text_occupation = (TextView) findViewById(R.id.text_occupation);
        text_company = (TextView) findViewById(R.id.text_company);
        card01 = (LinearLayout) findViewById(R.id.card01);
        // These empty lists are replaced by the Intent extras below. getParcelableArrayListExtra
        // gives null for a missing key, so only the list named by "from" has to be present.
        itemsList = new ArrayList<NewGetAllClientBean>();
        coWorkerBeanArrayList = new ArrayList<NewGetAllCoWorkerBean>();
        // The toolbar has to be installed as the action bar before getSupportActionBar is used
        // here and for the title at the end of each branch.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Intent i = getIntent();
        if (i != null) {

            itemsList = i.getParcelableArrayListExtra("ClientDetails");
            projectDetailClient = i.getParcelableExtra("projectDetailClient");
            // Defaults to 0 when the extra is missing, which shows the first entry of the chosen
            // list.
            position = i.getIntExtra("position", 0);
            from = i.getStringExtra("from");
            projectDetailNotification = i.getParcelableExtra("projectDetailNotification");
            coWorkerBeanArrayList = i.getParcelableArrayListExtra("TeamDetails");
            projectList = i.getParcelableArrayListExtra("projectList");
            projectRole=i.getStringExtra("projectRole");
        }
        // from must be non-null here. A value matching none of the three branches leaves every
        // view untouched.
        if (from.equalsIgnoreCase("client")) {
            // card01 and view1 are made visible the same way in all three branches.
            card01.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            // With a null or empty thumbnail no image request is made, so client_img keeps what
            // the layout gives it.
            if (itemsList.get(position).getDisplayUserThumbnil() != null) {
                if (itemsList.get(position).getDisplayUserThumbnil().length() != 0) {
                    Picasso.with(this).
                            load(itemsList.get(position).getDisplayUserThumbnil()).
                            fit().
                            centerCrop().
                            placeholder(R.mipmap.default_profile_pic).
                            into(client_img);
                }
            }
            client_name.setText(itemsList.get(position).getName());
            // getGender must be non-null here. Any value other than "m" in either case shows
            // Female, so "f", "x" and "" all give Female.
            if(itemsList.get(position).getGender().equalsIgnoreCase("m")) {
                gender.setText("Male");
            }else{
                gender.setText("Female");
            }
            // The phone text is set first and then replaced by the not-available string below when
            // the number is null or empty.
            txt_contact_no.setText(itemsList.get(position).getPhone());
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing ActivityMain by clearing the
            // activities above it, and finish also removes this screen. The other two branches set
            // the same listener.
            home_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ActivityClientProfile.this, ActivityMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            // The call listener is attached only for a non-empty number. Otherwise the icon is set
            // not clickable and no listener is added.
            if (itemsList.get(position).getPhone() != null) {
                if (itemsList.get(position).getPhone().length() != 0) {
                    img_call.setClickable(true);
                    img_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the number from the list at tap time, through the position
                            // field, instead of capturing it here.
                            ProjectUtils.getInstance().call(itemsList.get(position).getPhone());
                        }
                    });
                } else {
                    img_call.setClickable(false);
                    txt_contact_no.setText(R.string.notavailabel);

                }
            } else {
                img_call.setClickable(false);
                txt_contact_no.setText(R.string.notavailabel);

            }


            // && binds tighter than ||, so the card shows when either the alternate contact or the
            // alternate name is non-empty. A null contact with a non-empty name still shows it.
            if (itemsList.get(position).getAlternetContact() != null
                    && itemsList.get(position).getAlternetContact().length() != 0
                    || itemsList.get(position).getAlternetName() != null
                    && itemsList.get(position).getAlternetName().length() != 0) {
                card2.setVisibility(View.VISIBLE);
            } else {
                card2.setVisibility(View.GONE);

            }

            // Final so the anonymous listener can capture it. The check below treats null and ""
            // alike and shows the not-available string for both.
            final String email = itemsList.get(position).getEmail();
            if (email != null && email.length() > 0) {
                txt_email.setText(email);
                img_email.setClickable(true);
                img_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProjectUtils.getInstance().sendEmail(email);
                    }
                });
            } else {
                img_email.setClickable(false);
                txt_email.setText(R.string.notavailabel);
            }
            // Company, occupation and country each fall back to R.string.notavailable when null or
            // empty. Phone and email use the R.string.notavailabel resource instead.
            String companyname = itemsList.get(position).getCompanyName();
            String categoryname = itemsList.get(position).getCategoryName();
            String countryname = itemsList.get(position).getCountryName();


            if (companyname != null) {
                if (companyname.length() != 0) {
                    text_company.setText(companyname);
                } else {
                    text_company.setText(getString(R.string.notavailable));
                }
            } else {
                text_company.setText(getString(R.string.notavailable));
            }

            if (categoryname != null) {
                if (categoryname.length() != 0) {
                    text_occupation.setText(categoryname);
                } else {
                    text_occupation.setText(getString(R.string.notavailable));

                }
            } else {
                text_occupation.setText(getString(R.string.notavailable));

            }

            if (countryname != null) {
                if (countryname.length() != 0) {
                    text_country.setText(countryname);
                } else {
                    text_country.setText(getString(R.string.notavailable));

                }
            } else {
                text_country.setText(getString(R.string.notavailable));

            }

            // Written whether or not card2 is visible. When both values are empty the card is
            // already GONE, so nothing of them shows.
            txt_client_name.setText(itemsList.get(position).getAlternetName());
            txt_client_no.setText(itemsList.get(position).getAlternetContact());

            // Unlike the main phone, an empty alternate number only disables the icon and shows no
            // not-available text.
            if (itemsList.get(position).getAlternetContact() != null) {
                if (itemsList.get(position).getAlternetContact().length() != 0) {
                    img_call_alternate.setClickable(true);
                    img_call_alternate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProjectUtils.getInstance().call(itemsList.get(position).getAlternetContact());
                        }
                    });
                } else {
                    img_call_alternate.setClickable(false);

                }
            } else {
                img_call_alternate.setClickable(false);

            }


            // The action bar title uses the same name shown in client_name.
            getSupportActionBar().setTitle(itemsList.get(position).getName());

        } else if (from.equalsIgnoreCase("team")) {
            // Mirrors the client branch but reads NewGetAllCoWorkerBean. Its alternate getters are
            // spelled getAlternateContact and getAlternateName, and its picture comes from
            // getDisplayProfileImage.
            card01.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            if (coWorkerBeanArrayList.get(position).getDisplayProfileImage() != null) {
                if (coWorkerBeanArrayList.get(position).getDisplayProfileImage().length() != 0) {
                    Picasso.with(this).
                            load(coWorkerBeanArrayList.get(position).getDisplayProfileImage()).
                            fit().
                            centerCrop().
                            placeholder(R.mipmap.default_profile_pic).
                            into(client_img);
                }
            }
            home_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ActivityClientProfile.this, ActivityMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            client_name.setText(coWorkerBeanArrayList.get(position).getName());

            String gendertext = coWorkerBeanArrayList.get(position).getGender();
            // gendertext must be non-null. Only "m" or "f", in either case, set the text, so any
            // other value leaves the gender view as it was.
            if (gendertext.equalsIgnoreCase("m")) {
                gender.setText("Male");
            } else if (gendertext.equalsIgnoreCase("f")) {
                gender.setText("Female");
            }
            // Same visibility rule as the client branch: either non-empty alternate value shows
            // the card.
            if (coWorkerBeanArrayList.get(position).getAlternateContact() != null
                    && coWorkerBeanArrayList.get(position).getAlternateContact().length() != 0
                    || coWorkerBeanArrayList.get(position).getAlternateName() != null
                    && coWorkerBeanArrayList.get(position).getAlternateName().length() != 0) {
                card2.setVisibility(View.VISIBLE);
            } else {
                card2.setVisibility(View.GONE);

            }

            // As in the client branch, a null or empty phone is overwritten by the not-available
            // text just below.
            txt_contact_no.setText(coWorkerBeanArrayList.get(position).getPhone());
            if (coWorkerBeanArrayList.get(position).getPhone() != null) {
                if (coWorkerBeanArrayList.get(position).getPhone().length() != 0) {
                    img_call.setClickable(true);
                    img_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProjectUtils.getInstance().call(coWorkerBeanArrayList.get(position).getPhone());
                        }
                    });
                } else {
                    img_call.setClickable(false);
                    txt_contact_no.setText(R.string.notavailabel);
                }
            } else {
                img_call.setClickable(false);
                txt_contact_no.setText(R.string.notavailabel);
            }

            // The alternate call icon is enabled only for a non-empty number and gets no
            // placeholder text otherwise.
            if (coWorkerBeanArrayList.get(position).getAlternateContact() != null) {
                if (coWorkerBeanArrayList.get(position).getAlternateContact().length() != 0) {
                    img_call_alternate.setClickable(true);
                    img_call_alternate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProjectUtils.getInstance().call(coWorkerBeanArrayList.get(position).getAlternateContact());

                        }
                    });
                } else {
                    img_call_alternate.setClickable(false);
                }
            } else {
                img_call_alternate.setClickable(false);
            }

            // Captured as final for the listener. Null and empty both disable the email icon and
            // show the not-available text.
            final String email = coWorkerBeanArrayList.get(position).getEmail();
            if (email != null && email.length() > 0) {
                txt_email.setText(email);
                img_email.setClickable(true);
                img_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProjectUtils.getInstance().sendEmail(email);
                    }
                });
            } else {
                img_email.setClickable(false);
                txt_email.setText(R.string.notavailabel);
            }
            // These three fields get the same notavailable fallback as in the client branch.
            String companyname = coWorkerBeanArrayList.get(position).getCompanyName();
            String categoryname = coWorkerBeanArrayList.get(position).getCategoryName();
            String countryname = coWorkerBeanArrayList.get(position).getCountryName();


            if (companyname != null) {
                if (companyname.length() != 0) {
                    text_company.setText(companyname);
                } else {
                    text_company.setText(getString(R.string.notavailable));
                }
            } else {
                text_company.setText(getString(R.string.notavailable));
            }

            if (categoryname != null) {
                if (categoryname.length() != 0) {
                    text_occupation.setText(categoryname);
                } else {
                    text_occupation.setText(getString(R.string.notavailable));

                }
            } else {
                text_occupation.setText(getString(R.string.notavailable));

            }

            if (countryname != null) {
                if (countryname.length() != 0) {
                    text_country.setText(countryname);
                } else {
                    text_country.setText(getString(R.string.notavailable));

                }
            } else {
                text_country.setText(getString(R.string.notavailable));

            }
            // Alternate name and number are set even when card2 is GONE, so the card holds them
            // either way.
            txt_client_name.setText(coWorkerBeanArrayList.get(position).getAlternateName());

            txt_client_no.setText(coWorkerBeanArrayList.get(position).getAlternateContact());

            // The title matches the co-worker name set in client_name above.
            getSupportActionBar().setTitle(coWorkerBeanArrayList.get(position).getName());

        } else if (from.equalsIgnoreCase("project")) {
            // Reads NewGetAllProjectBean, taking name, thumbnail, phone and email from its
            // getDisplayUser getters instead of the plain name and phone ones.
            card01.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            if (projectList.get(position).getDisplayUserThumbnil() != null) {
                if (projectList.get(position).getDisplayUserThumbnil().length() != 0) {
                    Picasso.with(this).
                            load(projectList.get(position).getDisplayUserThumbnil()).
                            fit().
                            centerCrop().
                            placeholder(R.mipmap.default_profile_pic).
                            into(client_img);
                }
            }
            client_name.setText(projectList.get(position).getDisplayUserName());
                String gendertext = projectList.get(position).getGender();
            // Gender is checked for null and empty first, so a missing value leaves the gender
            // text unchanged. Only "m" or "f" set it.
            if(gendertext!=null&&gendertext.length()>0) {
                if (gendertext.equalsIgnoreCase("m")) {
                    gender.setText("Male");
                } else if (gendertext.equalsIgnoreCase("f")) {
                    gender.setText("Female");
                }
            }
            home_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ActivityClientProfile.this, ActivityMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            // Unlike the other branches, the phone text is written only once the number is known
            // to be non-empty, and the not-available text otherwise.
            if (projectList.get(position).getDisplayUserPhone() != null) {
                if (projectList.get(position).getDisplayUserPhone().length() > 0) {
                    img_call.setClickable(true);
                    txt_contact_no.setText(projectList.get(position).getDisplayUserPhone());
                    img_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProjectUtils.getInstance().call(projectList.get(position).getDisplayUserPhone());
                        }
                    });
                } else {
                    img_call.setClickable(false);
                    txt_contact_no.setText(R.string.notavailabel);
                }
            } else {
                img_call.setClickable(false);
                txt_contact_no.setText(R.string.notavailabel);
            }


            // Company, occupation and country fall back to notavailable exactly as in the other
            // two branches.
            String companyname = projectList.get(position).getCompanyName();
            String categoryname = projectList.get(position).getCategoryName();
            String countryname = projectList.get(position).getCountryName();


            if (companyname != null) {
                if (companyname.length() != 0) {
                    text_company.setText(companyname);
                } else {
                    text_company.setText(getString(R.string.notavailable));
                }
            } else {
                text_company.setText(getString(R.string.notavailable));
            }

            if (categoryname != null) {
                if (categoryname.length() != 0) {
                    text_occupation.setText(categoryname);
                } else {
                    text_occupation.setText(getString(R.string.notavailable));

                }
            } else {
                text_occupation.setText(getString(R.string.notavailable));

            }

            if (countryname != null) {
                if (countryname.length() != 0) {
                    text_country.setText(countryname);
                } else {
                    text_country.setText(getString(R.string.notavailable));

                }
            } else {
                text_country.setText(getString(R.string.notavailable));

            }


            // Same rule as before: the card shows when either the alternate contact or the
            // alternate name is non-empty.
            if (projectList.get(position).getAlternetContact() != null
                    && projectList.get(position).getAlternetContact().length() != 0
                    || projectList.get(position).getAlternetName() != null
                    && projectList.get(position).getAlternetName().length() != 0) {
                card2.setVisibility(View.VISIBLE);
            } else {
                card2.setVisibility(View.GONE);

            }

            // The alternate call is wired only for a non-empty number and re-reads projectList at
            // tap time.
            if (projectList.get(position).getAlternetContact() != null) {
                if (projectList.get(position).getAlternetContact().length() != 0) {
                    img_call_alternate.setClickable(true);
                    img_call_alternate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProjectUtils.getInstance().call(projectList.get(position).getAlternetContact());

                        }
                    });
                } else {
                    img_call_alternate.setClickable(false);
                }
            } else {
                img_call_alternate.setClickable(false);
            }

            // The email comes from getDisplayUserEmail, and null or empty disables the icon and
            // shows notavailabel.
            final String email = projectList.get(position).getDisplayUserEmail();
            if (email != null && email.length() > 0) {
                txt_email.setText(email);
                img_email.setClickable(true);
                img_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProjectUtils.getInstance().sendEmail(email);
                    }
                });
            } else {
                img_email.setClickable(false);
                txt_email.setText(R.string.notavailabel);
            }

            // Filled regardless of card2's visibility, matching the other branches.
            txt_client_name.setText(projectList.get(position).getAlternetName());
            txt_client_no.setText(projectList.get(position).getAlternetContact());

            // The title uses getDisplayUserName, the same value shown in client_name.
            getSupportActionBar().setTitle(projectList.get(position).getDisplayUserName());

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates client_profile_menu, which holds the edit item handled below. Returning true
        // shows the menu.
        getMenuInflater().inflate(R.menu.client_profile_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back; edit opens the form with this screen's extras. True is
        // returned for every item, so no menu selection is passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.edit:
                // putExtras copies every extra of the launching Intent, including from, position
                // and the chosen list, so the edit screen gets the same selection.
                startActivity(new Intent(this, ActivityEditClientProfile.class).putExtras(getIntent()));
                break;
        }

        return true;
    }
}
