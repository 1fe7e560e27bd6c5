/*
 * Shows one project's overview for a client: start and handover dates, budget, status, percent
 * completed and the designer's contact, with a popup menu leading to appointment, transaction and
 * communication screens. onCreate binds the views, reads the project and its list position from
 * the intent, then wires the menu. Every onResume posts a project-detail request with code 28, and
 * onSuccess passes that reply to setData, which fills the views. A 410 reply instead clears the
 * stored session and restarts at the intro screen. setData also compares spent money with the
 * budget and, when spending is higher, makes the budget icon open a dialog showing the excess.
 */
package com.qualetix.activity.dashboard.client.projectoverview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.contextualmenus.appointment.ActivityAppointment;
import com.qualetix.activity.contextualmenus.communication.ActivityCommunication;
import com.qualetix.activity.contextualmenus.transaction.ActivityTransaction;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewAddClientBean;
import com.qualetix.beans.newbeans.NewDesignerDetailsBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewProjectDetailBean;
import com.qualetix.custom.CircularTextView;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityProjectOverviewClient extends BaseAppCompatActivity {
    TextView txt_project_type, txt_start_date, txt_handover_date, txt_clientName, label_clientName;
    protected RelativeLayout project_layout;
    AdapterProjectOverviewClient adapterProjectOverviewClient;
    RecyclerView recyler_view_overview;
    ImageView img_call, client_img, img_share;
    /**
     * Project list from the launching screen. position selects this project in it for the
     * appointment and transaction menu items and for the share-transaction check.
     */
    ArrayList<NewGetAllProjectBean> itemList;
    TextView txt_client_address;
    LinearLayout l5, l6, recyclerviewitems;
    CircularTextView circularTextView1, circularTextView2, circularTextView4;
    ImageView context_menu_project, circularTextView3;
    Toolbar toolbar;
    TextView txt_budget, txt_project_status;
    /**
     * source decides the popup menu ahead of projectRole, and both are forwarded to every screen
     * opened from the menu.
     */
    String projectRole, source;
    /**
     * budgetrec and totalExpenses are written by setData and read again when the over-budget
     * dialog opens, so the dialog shows the values from the most recent successful parse.
     */
    int position, totalExpenses, budgetrec;

    TextView total_expense, text_budget, text_increasedBudget;
    NewAddClientBean newAddClientBeans;
    NewProjectDetailBean detailprojectbean;
    int ownerid;
    /**
     * The single project passed as projectDetail. Its id drives the detail request and the
     * communication extra, so init must fill it before getProjectDetail runs, which onCreate
     * running before onResume ensures.
     */
    NewGetAllProjectBean itemsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_overview_client);
        init();
        setAsAction();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes to the front, not only on first launch, so the details
        // are fetched again after returning from any screen opened from the menu.
        getProjectDetail();

    }

    // Using findViewById, we get a reference to back views for later data population.
    private void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txt_project_type = (TextView) findViewById(R.id.txt_project_type);
        txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        txt_handover_date = (TextView) findViewById(R.id.txt_handover_date);
        txt_budget = (TextView) findViewById(R.id.txt_date);
        context_menu_project = (ImageView) findViewById(R.id.context_menu_project);
        txt_project_status = (TextView) findViewById(R.id.txt_project_status);
        img_call = (ImageView) findViewById(R.id.img_call);
        client_img = (ImageView) findViewById(R.id.client_img);
        txt_clientName = (TextView) findViewById(R.id.txt_clientName);
        txt_client_address = (TextView) findViewById(R.id.txt_client_address);
        label_clientName = (TextView) findViewById(R.id.label_clientName);
        img_share = (ImageView) findViewById(R.id.img_share);
        l5 = (LinearLayout) findViewById(R.id.l5);
        l6 = (LinearLayout) findViewById(R.id.l6);
        recyclerviewitems = (LinearLayout) findViewById(R.id.recyclerviewitems);

        // These sections are hidden here, and this class does not show them again.
        recyclerviewitems.setVisibility(View.GONE);
        l5.setVisibility(View.GONE);
        l6.setVisibility(View.GONE);
        label_clientName.setText(getResources().getString(R.string.project_owner));


        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        if (intent != null) {
            // Here projectDetail holds one project, while the transaction menu item sends the
            // whole list under the same key to its screen.
            itemsList = intent.getParcelableExtra("projectDetail");
            itemList = intent.getParcelableArrayListExtra("itemList");
            position = intent.getIntExtra("position", 0);
            projectRole = intent.getStringExtra("projectRole");
            source = intent.getStringExtra("source");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyler_view_overview = (RecyclerView) findViewById(R.id.recyler_view_overview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyler_view_overview.setLayoutManager(llm);

        //Creating Circular Textview...

        circularTextView1 = (CircularTextView) findViewById(R.id.circularTextView1);
        circularTextView2 = (CircularTextView) findViewById(R.id.circularTextView2);
        circularTextView3 = (ImageView) findViewById(R.id.circularTextView3);
        circularTextView4 = (CircularTextView) findViewById(R.id.circularTextView4);

        // The start-date and handover-date badges get a white outline one unit wide and their own
        // fill colours. The percent badge gets its fill later, from the status.
        circularTextView1.setStrokeWidth(1);
        circularTextView1.setStrokeColor("#ffffff");
        circularTextView1.setSolidColor("#3fb5d2");


        circularTextView2.setStrokeWidth(1);
        circularTextView2.setStrokeColor("#ffffff");
        circularTextView2.setSolidColor("#6d53ce");

    }

    // Adds the context menu click functionality on the project overview page
    private void setAsAction() {
        context_menu_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(ActivityProjectOverviewClient.this, context_menu_project);
                // A non-empty source is checked before the role, and only the value archieve,
                // matched ignoring case, inflates a menu in that branch. With no source, a client
                // role picks between two menus by whether the project's share-transaction flag
                // equals t, ignoring case.
                if (source != null && source.length() > 0) {
                    if (source.equalsIgnoreCase("archieve")) {
                        popup.inflate(R.menu.clientarchieve);
                    }

                } else if (projectRole.equalsIgnoreCase(getString(R.string.clientrole))) {
                    if (itemList.get(position).getShareTransaction().equalsIgnoreCase("t")) {
                        popup.inflate(R.menu.dashboard_project_client_menu);
                    } else {
                        popup.inflate(R.menu.dashboard_project_menu_transaction);
                    }
                }
                // Forces the popup menu to show item icons
                try {
                    // This reaches a private PopupMenu field and method by reflection. If either
                    // lookup fails, the menu is still shown, only without icons.
                    Field fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
                    fMenuHelper.setAccessible(true);
                    Object menuHelper = fMenuHelper.get(popup);
                    Class[] argTypes = new Class[]{boolean.class};
                    menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes).invoke(menuHelper, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {
                            case R.id.menu_appointment:
                                Intent intent = new Intent(ActivityProjectOverviewClient.this, ActivityAppointment.class);
                                // The appointment and transaction extras take the project id from
                                // itemList at position, not from itemsList.
                                intent.putExtra("projectId", itemList.get(position).getProjectId());
                                intent.putExtra("projectRole", projectRole);
                                intent.putExtra("source", source);
                                intent.putExtra("from",getString(R.string.clientrole));
                                startActivity(intent);
                                break;
                            case R.id.menu_transaction:
                                intent = new Intent(ActivityProjectOverviewClient.this, ActivityTransaction.class);
                                intent.putExtra("projectId", itemList.get(position).getProjectId());
                                intent.putExtra("position", position);
                                intent.putExtra("projectRole", projectRole);
                                intent.putExtra("status", "");
                                intent.putExtra("source", source);
                                intent.putExtra("shareExpenditure", itemList.get(position).getShareExpenditure());
                                // The transaction screen receives the share-expenditure flag and
                                // owner country id from the list entry.
                                intent.putExtra("OwnerCountryID", itemList.get(position).getOwnerCountryId());
                                intent.putParcelableArrayListExtra("projectDetail", itemList);
                                startActivity(intent);
                                break;
                            case R.id.menu_communication:
                                intent = new Intent(ActivityProjectOverviewClient.this, ActivityCommunication.class);
                                intent.putExtra("projectRole", projectRole);
                                intent.putExtra("status", "");
                                intent.putExtra("source", source);
                                // Unlike the other two items, the communication item takes its
                                // project id from the single itemsList project.
                                intent.putExtra("projectId", itemsList.getProjectId());
                                startActivity(intent);
                                break;
                        }
                        return false;
                    }
                });

                popup.show(); //showing popup menu
            }
        }); //closing the setOnClickListener method
    }

    private void getProjectDetail() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The request carries the project id together with the stored user id and login type.
            // 28 is the request code that onSuccess checks, and the tag string names the request.
            // If building the JSON throws, the stack trace is printed and no request is sent.
            jsonObject.put("projectId", itemsList.getProjectId());
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            new InteractorImpl(ActivityProjectOverviewClient.this, ActivityProjectOverviewClient.this, 28, "TAG_GetProjectDetail").makeJsonPostRequest("https://backend.example/api/GetProjectDetail", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(int what, ResponsePacket response) {
        super.onSuccess(what, response);

        // Error code 410: the session is cleared and the intro screen is opened.
        if (response.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent i = new Intent(ActivityProjectOverviewClient.this, ActivityIntroScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else {
            // Only replies with code 28 reach setData. Error 9 shows the server's own message, and
            // any other code shows a generic string.
            if (what == 28) {
                // Error code 0: the response data is shown in the views
                if (response.getErrorCode() == 0) {
                    // A successful reply without project detail leaves the views as they were.
                    if (response.getProjectDetail() != null) {
                        newAddClientBeans = response.getClientDetail();
                        detailprojectbean = response.getProjectDetail();
                        // The owner country id from this reply is kept in ownerid.
                        ownerid = detailprojectbean.getOwnerCountryId();
                        setData(response.getProjectDetail(), response.getDesignerDetail());
                    }

                } else if (response.getErrorCode() == 9) {
                    makeToast(response.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }


            // For replies with code 102, any returned reminders are cancelled on success. Error 9
            // is ignored without a message here, unlike in the detail branch, and other codes show
            // the generic toast.
            if (102 == what) {
                // Error code 0: the returned appointment reminders are cancelled
                if (response.getErrorCode() == 0) {
                    if (response.getAppointmentReminder() != null && response.getAppointmentReminder().size() > 0) {
                        cancelAlarms(response.getAppointmentReminder());
                    }
                } else if (response.getErrorCode() == 9) {
                } else {
                    makeToast(getString(R.string.supta));
                }

            }
        }
    }

    private void setData(final NewProjectDetailBean project, final NewDesignerDetailsBean designer) {
        // When designer is null nothing is filled, including the title, dates and budget.
        if (designer != null) {
            getSupportActionBar().setTitle(project.getProjectName());
            // Owner country id 1 selects rupees and any other id selects dollars. The same test
            // picks the budget text prefix, the icon and the dialog prefixes below.
            final int countryname = project.getOwnerCountryId();

            txt_clientName.setText(designer.getName());
            txt_project_type.setText(project.getProjectType());

            // The photo is loaded only for a non-empty URL, with the default picture shown until
            // it arrives. Otherwise the image view keeps its layout content.
            if (designer.getUploadPhoto() != null && designer.getUploadPhoto().length() != 0) {
                Picasso.with(this).load(designer.getUploadPhoto()).fit()
                        .centerCrop().placeholder(R.mipmap.default_profile_pic)
                        .into(client_img);
            }
            txt_client_address.setText(project.getLocation());

            DecimalFormat formatter = new DecimalFormat("#,###,###");
            // A budget that is not a plain integer string is shown as received. The pattern groups
            // digits in threes, so 1500000 shows as "1,500,000".
            String yourFormattedString;
            try {
                yourFormattedString = formatter.format(Integer.parseInt(project.getBudget()));
            } catch (NumberFormatException ex) {
                yourFormattedString = project.getBudget();
            }
            if (countryname == 1) {
                txt_budget.setText(getResources().getString(R.string.rupees) + yourFormattedString);
            } else {
                txt_budget.setText(getResources().getString(R.string.dollar) + yourFormattedString);

            }

            Log.d("yourFormattedString", yourFormattedString);


            String status = project.getStatus();
            txt_project_status.setText(status);

            String handoverdate = project.getHandoverdate();
            // Expects at least three space-separated tokens and a first token of four or more
            // characters. Characters 0 and 1 are shown plainly and characters 2 and 3 as small
            // superscript, so a first token such as 21st shows 21 with st raised.
            String[] strings = handoverdate.split(" ");
            String temp = strings[0];
            String src = temp.substring(0, 2);
            String sup = temp.substring(2, 4);
            circularTextView2.setText(Html.fromHtml(src + "<sup><small>" + sup + "</small></sup>"));
            // Tokens 1 and 2 are joined as "token1, token2" under the badge.
            txt_handover_date.setText(strings[1] + ", " + strings[2]);

            // The start date follows the same layout as the handover date and feeds
            // circularTextView1 and txt_start_date.
            String startdate = project.getWorkStartedDays();
            String[] strings1 = startdate.split(" ");
            String temp1 = strings1[0];
            String src1 = temp1.substring(0, 2);
            String sup1 = temp1.substring(2, 4);
            circularTextView1.setText(Html.fromHtml(src1 + "<sup><small>" + sup1 + "</small></sup>"));
            txt_start_date.setText(strings1[1] + ", " + strings1[2]);

            // The percentage is shown as received with a percent sign appended, for example 40
            // becomes 40%.
            circularTextView4.setText(project.getPercentCompleted() + "%");

            // Matching ignores case. Any status other than these three leaves the badge fill and
            // the text colour unchanged.
            if (status.equalsIgnoreCase("completed")) {
                circularTextView4.setSolidColor("#23a915");
                txt_project_status.setTextColor(getResources().getColor(R.color.project_completed_status));
            } else if (status.equalsIgnoreCase("on going")) {
                circularTextView4.setSolidColor("#f7af02");
                txt_project_status.setTextColor(getResources().getColor(R.color.requested_amt_rs_color));
            } else if (status.equalsIgnoreCase("delayed")) {
                circularTextView4.setSolidColor("#e64b49");
                txt_project_status.setTextColor(getResources().getColor(R.color.rejected));
            }
            if (countryname == 1) {
                Log.d("getcountry", String.valueOf(countryname));
                circularTextView3.setImageResource(R.mipmap.rupeebudget);
            } else {
                Log.d("getcountry", String.valueOf(countryname));
                circularTextView3.setImageResource(R.mipmap.dollar_budget);
            }

            // Both the budget and the spent money must parse as ints. If either parse fails, only
            // the println runs, and the budget icon, colour and click behaviour stay as set above
            // or from an earlier load.
            try {
                budgetrec = Integer.parseInt(project.getBudget());
                totalExpenses = Integer.parseInt(project.getTotalSpendMoney());
                // The comparison is strict, so spending exactly equal to the budget is not treated
                // as over budget.
                if (totalExpenses > budgetrec) {
                    if (countryname == 1) {
                        circularTextView3.setImageResource(R.mipmap.over_budget);
                    } else {
                        circularTextView3.setImageResource(R.mipmap.over_dollar);
                    }
                    // Besides the red text, the icon switches to an over-budget image for the same
                    // currency.
                    txt_budget.setTextColor(Color.RED);
                    circularTextView3.setClickable(true);
                    Log.d("clicked", "Clicked");
                    circularTextView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog builder = new Dialog(ActivityProjectOverviewClient.this);
                            // A new dialog is built on each tap, so its views and text are filled
                            // again every time.
                            builder.setContentView(R.layout.budget_dialog);
                            final String bugethere = project.getBudget();

                            Button ok = (Button) builder.findViewById(R.id.ok);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    builder.cancel();

                                }
                            });
                            // These fields are rebound to the new dialog's views on each tap.
                            total_expense = (TextView) builder.findViewById(R.id.total_expense);
                            text_budget = (TextView) builder.findViewById(R.id.text_budget);
                            text_increasedBudget = (TextView) builder.findViewById(R.id.text_increasedBudget);


                            DecimalFormat formatter = new DecimalFormat("#,###,###");
                            // The raw strings are parsed again when tapped. Both parsed
                            // successfully when this listener was set, since it is only set inside
                            // the try after both parses.
                            String yourFormattedString = formatter.format(Integer.parseInt(project.getTotalSpendMoney()));
                            String yourFormattedStringbudget = formatter.format(Integer.parseInt(bugethere));
                            // The excess is read from the fields set during the last load. For
                            // example, budget 100000 and spent 125000 give 25000, shown as 25,000
                            // after the currency sign.
                            int incre = totalExpenses - budgetrec;
                            String yourFormattedStringOverBudget = formatter.format(incre);
                            if (project.getOwnerCountryId() == 1) {
                                total_expense.setText(getResources().getString(R.string.rupees) + yourFormattedString);
                                text_budget.setText(getResources().getString(R.string.rupees) + yourFormattedStringbudget);
                                text_increasedBudget.setText(getResources().getString(R.string.rupees) + yourFormattedStringOverBudget);

                            } else {
                                text_increasedBudget.setText(getResources().getString(R.string.dollar) + yourFormattedStringOverBudget);
                                total_expense.setText(getResources().getString(R.string.dollar) + yourFormattedString);
                                text_budget.setText(getResources().getString(R.string.dollar) + yourFormattedStringbudget);
                            }
                            builder.show();
                        }
                    });
                } else {
                    circularTextView3.setClickable(false);
                    Log.d("clicked", "notClicked");
                }
            } catch (NumberFormatException ex) {
                System.out.println("not a number");
            }

            // Calling is enabled only for a non-empty contact number, and the number is read from
            // designer at the time of the tap.
            if (designer.getContactNo() != null && designer.getContactNo().length() != 0) {
                img_call.setClickable(true);
                img_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProjectUtils.getInstance().call(designer.getContactNo());
                    }
                });
            } else {
                img_call.setClickable(false);
            }
            img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared text is the designer's name and the project location on separate
                    // lines, sent as plain text through a chooser titled Share Address.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Name: " + designer.getName() + "\n Address: " + project.getLocation());
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(sharingIntent, "Share Address"));
                }
            });
        }
    }

    @Override
    public void onError(int what, ErrorType error) {
        // Errors get only the base class handling. No extra message or retry happens here.
        super.onError(what, error);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item has an action here, and it behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        // Returns true for every item, so each selection counts as handled and none is passed on.
        return true;
    }

}
