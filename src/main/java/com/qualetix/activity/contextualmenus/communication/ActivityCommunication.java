/*
 * Hosts a three-tab pager of communication lists (approvals, clarifications, recommendations) and
 * routes the user to filter, help, home or new-request screens. onCreate reads the launching
 * intent, builds a CommunicationAdapter from either the notification bean or the plain extras, and
 * picks the starting tab from the "from" and "position" extras. setUpAsAsAction then wires the
 * click listeners and a page listener, and both rely on views and fields that initView has already
 * filled. The filter and add actions and the add-button rules all key off the same tab index 0, 1
 * or 2, matching the order of titles.
 */
package com.qualetix.activity.contextualmenus.communication;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.help.HelpFromCreateTaskActivity;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.utils.PrefSetup;

import java.util.ArrayList;

public class ActivityCommunication extends AppCompatActivity {

    /**
     * The value is used as both the key and the value of the extra sent to the help screen, so the
     * receiver only needs to test that the key is present.
     */
    public static final String KEY_COMMUNICATION="fromCommunication";
    private static final String TAG = ActivityCommunication.class.getSimpleName();
    ImageView help1, filter, home_image;
    TextView cm_name;
    CommunicationAdapter adapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    FloatingActionButton add;
    /**
     * Filled from intent extras in initView. "from" picks the starting tab, and "position" is a
     * tab index carried as a string ("0", "1", anything else) between this screen and the filter
     * screen.
     */
    String projectId, projectRole, status, from, source, position;
    /**
     * getParcelableArrayListExtra returns null when the extra is missing, so after initView this
     * can be null rather than the empty list created here.
     */
    ArrayList<NewCommunicationListsBean> datafromfilter = new ArrayList<>();
    ArrayList<String> tempstatus = new ArrayList<>();
    /**
     * The array index is the tab index that the filter button, add button and page listener switch
     * on, so reordering these strings changes which request type each tab creates and filters.
     */
    private String[] titles = {"APPROVALS",
            "CLARIFICATION",
            "RECOMMENDATION"};
    NotificationBean notificationBean;
    String loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication);
        loginType = PrefSetup.getInstance().getUserLoginType();

        // initView must run first because setUpAsAsAction attaches listeners to views looked up
        // there, including the add button, which is only found at the end of initView.
        initView();
        setUpAsAsAction();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        help1 = findViewById(R.id.help1);
        tabLayout = findViewById(R.id.tablayout);
        cm_name = findViewById(R.id.cm_name);
        viewPager = findViewById(R.id.pager);
        filter = findViewById(R.id.btn_superSearchFilter);
        home_image = findViewById(R.id.home_image);

        setSupportActionBar(toolbar);
        // The built-in toolbar title is hidden, and cm_name shows the screen name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        cm_name.setVisibility(View.VISIBLE);
        cm_name.setText(getString(R.string.communication));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            projectRole = intent.getStringExtra("projectRole");
            status = intent.getStringExtra("status");
            datafromfilter = intent.getParcelableArrayListExtra("datafromfilter");
            from = intent.getStringExtra("from");
            notificationBean = intent.getParcelableExtra("notificationBean");
            source = intent.getStringExtra("source");
            tempstatus = intent.getStringArrayListExtra("tempstatus");
            position = intent.getStringExtra("position");
            Log.e(TAG, "alex position" + position);

        }

        // A non-null "from" comes from a notification ("Approval", "Clarification",
        // "Recommendations") or from the filter screen ("fromfilter"), compared without regard to
        // case. Any other value builds no adapter in this block.
        if (from != null) {
            if (from.equalsIgnoreCase("Approval")) {
                viewPager.setCurrentItem(0);
                // In the notification branches, the project id and role come from
                // notificationBean, status is passed as an empty string, and projectRole is
                // overwritten so that later filter and add intents carry the notification's role.
                projectRole = notificationBean.getTo_type();
                // Tab 0 is already the first page of a freshly set adapter, so calling
                // setCurrentItem before setAdapter needs no deferral here.
                adapter = new CommunicationAdapter(getSupportFragmentManager(), titles, titles.length, notificationBean.getProject_id(), notificationBean.getTo_type(), "", from, datafromfilter, source, position);
                viewPager.setAdapter(adapter);


            } else if (from.equalsIgnoreCase("Clarification")) {
                // The tab switch is posted to the main looper, so it runs after onCreate returns
                // and the adapter below is attached. Called directly, before setAdapter, it would
                // have no pages to move to.
                new android.os.Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1);
                    }
                });
                projectRole = notificationBean.getTo_type();

                adapter = new CommunicationAdapter(getSupportFragmentManager(), titles, titles.length, notificationBean.getProject_id(), notificationBean.getTo_type(), "", from, datafromfilter, source, position);
                viewPager.setAdapter(adapter);


            } else if (from.equalsIgnoreCase("Recommendations")) {
                new android.os.Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(2);
                    }
                });
                projectRole = notificationBean.getTo_type();
                adapter = new CommunicationAdapter(getSupportFragmentManager(), titles, titles.length, notificationBean.getProject_id(), notificationBean.getTo_type(), "", from, datafromfilter, source, position);
                viewPager.setAdapter(adapter);


            } else if (from.equalsIgnoreCase("fromfilter")) {
                Log.e(TAG, "alex position filter" + position);

                // Only "0" and "1" are matched exactly; any other value, such as "2" or "7", falls
                // through to tab 2.
                if (position.equalsIgnoreCase("0")) {
                    new android.os.Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(0);
                        }
                    });
                    adapter = new CommunicationAdapter(getSupportFragmentManager(), titles, titles.length, projectId, projectRole, status, from, datafromfilter, source, position);
                    viewPager.setAdapter(adapter);
                } else if (position.equalsIgnoreCase("1")) {

                    new android.os.Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(1);
                        }
                    });
                    adapter = new CommunicationAdapter(getSupportFragmentManager(), titles, titles.length, projectId, projectRole, status, from, datafromfilter, source, position);
                    viewPager.setAdapter(adapter);
                } else {
                    new android.os.Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(2);
                        }
                    });
                    adapter = new CommunicationAdapter(getSupportFragmentManager(), titles, titles.length, projectId, projectRole, status, from, datafromfilter, source, position);
                    viewPager.setAdapter(adapter);
                }

            }
        } else {
            // With no "from" extra the adapter uses the raw intent values and the pager stays on
            // tab 0.
            adapter = new CommunicationAdapter(getSupportFragmentManager(), titles, titles.length, projectId, projectRole, status, from, datafromfilter, source, position);
            viewPager.setAdapter(adapter);
        }

        // A non-empty source replaces whatever adapter the branches above installed. It passes the
        // intent's projectId and status but the current projectRole, which a notification branch
        // may already have overwritten.
        if (source != null && source.length() > 0) {
            adapter = new CommunicationAdapter(getSupportFragmentManager(), titles, titles.length, projectId, projectRole, status, from, datafromfilter, source, position);
            viewPager.setAdapter(adapter);

        }
        // This runs after the last setAdapter so the tab labels are taken from the adapter that is
        // actually attached.
        tabLayout.setupWithViewPager(viewPager);
        // Looked up here rather than with the other views, but still before setUpAsAsAction, which
        // attaches its click listener.
        add = findViewById(R.id.add);
    }

    private void setUpAsAsAction() {
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The current tab becomes the "position" extra. For example, pressing filter while
                // on the clarification tab sends "1", and the filter screen can return it so
                // initView reopens tab 1.
                if (viewPager.getCurrentItem() == 0) {

                    intent = new Intent(ActivityCommunication.this, ActivityCommunication_filter.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("projectRole", projectRole);
                    // Only when this screen was itself opened from the filter screen, the earlier
                    // status selections in tempstatus are sent back and "from" is set to
                    // "ActivityCommunication". Otherwise neither extra is added.
                    if (from != null && from.length() > 0 && from.equalsIgnoreCase("fromfilter")) {
                        intent.putExtra("from", "ActivityCommunication");
                        intent.putStringArrayListExtra("tempstatus", tempstatus);
                    }
                    intent.putExtra("status", status);
                    intent.putExtra("source", source);
                    intent.putExtra("position", "0");
                    startActivity(intent);
                } else if (viewPager.getCurrentItem() == 1) {
                    intent = new Intent(ActivityCommunication.this, ActivityCommunication_filter.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("projectRole", projectRole);
                    if (from != null && from.length() > 0 && from.equalsIgnoreCase("fromfilter")) {
                        intent.putExtra("from", "ActivityCommunication");
                        intent.putStringArrayListExtra("tempstatus", tempstatus);
                    }
                    intent.putExtra("status", status);
                    intent.putExtra("source", source);
                    intent.putExtra("position", "1");
                    startActivity(intent);
                } else {

                    intent = new Intent(ActivityCommunication.this, ActivityCommunication_filter.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("projectRole", projectRole);
                    if (from != null && from.length() > 0 && from.equalsIgnoreCase("fromfilter")) {
                        intent.putExtra("from", "ActivityCommunication");
                        intent.putStringArrayListExtra("tempstatus", tempstatus);
                    }
                    intent.putExtra("status", status);
                    intent.putExtra("source", source);
                    intent.putExtra("position", "2");
                    startActivity(intent);

                }
            }
        });
        home_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityCommunication.this, ActivityMain.class);
                // CLEAR_TOP removes the activities above an existing ActivityMain in the back
                // stack, and finish() also closes this screen if ActivityMain was not already
                // below it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves exactly like the system back button and returns
                // to the previous screen, not to a fixed parent.
                onBackPressed();
            }
        });
        help1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityCommunication.this, HelpFromCreateTaskActivity.class);
                intent.putExtra(KEY_COMMUNICATION, KEY_COMMUNICATION);
                startActivity(intent);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                System.out.print("hiiiiiiiiiiiiiii");
                // The tab index sets the request type ("Approval", "Clarification",
                // "Recommendations"), which are the same strings the notification "from" values
                // use. An index outside 0 to 2 starts nothing.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        intent = new Intent(ActivityCommunication.this, ActivityClarificationAddRequest.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("projectRole", projectRole);
                        intent.putExtra("type", "Approval");
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(ActivityCommunication.this, ActivityClarificationAddRequest.class);
                        intent.putExtra("type", "Clarification");
                        intent.putExtra("projectRole", projectRole);
                        intent.putExtra("projectId", projectId);

                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(ActivityCommunication.this, ActivityClarificationAddRequest.class);
                        intent.putExtra("type", "Recommendations");
                        intent.putExtra("projectRole", projectRole);
                        intent.putExtra("projectId", projectId);

                        startActivity(intent);
                        break;
                }
            }
        });

        // The add button's visibility depends on the tab, the project role and the source
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled is used instead of the empty onPageSelected, so visibility is
                // recalculated on every scroll callback. The position it receives is the leftmost
                // page currently shown, so partway through a swipe the button follows the page
                // being left.
                switch (position) {
                    case 0:
                        // Only the "archieve" source hides the button. Any other non-empty source
                        // makes no call here, so the button keeps whatever visibility it had
                        // before.
                        if (source != null && source.length() > 0) {
                            if (source.equalsIgnoreCase("archieve")) {
                                handleAddBtn(false);
                            }
                        } else {
                            // On the approvals tab, only the designer role sees the add button.
                            // The role is compared to a string resource, and projectRole must be
                            // non-null to reach this check.
                            if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                                handleAddBtn(true);
                            } else {
                                handleAddBtn(false);
                            }
                        }
                        break;
                    case 1:
                        if (source != null && source.length() > 0) {
                            if (source.equalsIgnoreCase("archieve")) {
                                handleAddBtn(false);
                            }
                        } else {
                            // On the clarification tab, designer and supervisor roles get no add
                            // button, and every other role gets it.
                            if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                                handleAddBtn(false);
                            } else if (projectRole.equalsIgnoreCase(getString(R.string.supervisorrole))) {
                                handleAddBtn(false);
                            } else if ((source != null && source.length() > 0)) {
                                handleAddBtn(false);
                            } else {
                                handleAddBtn(true);
                            }
                        }
                        break;
                    case 2:
                        if (source != null && source.length() > 0) {
                            if (source.equalsIgnoreCase("archieve")) {
                                handleAddBtn(false);
                            }
                        } else {
                            // The recommendation tab applies the same role rules as the
                            // clarification tab: hidden for designer and supervisor, shown for any
                            // other role.
                            if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                                handleAddBtn(false);
                            } else if (projectRole.equalsIgnoreCase(getString(R.string.supervisorrole))) {
                                handleAddBtn(false);
                            } else if ((source != null && source.length() > 0)) {
                                handleAddBtn(false);
                            } else {
                                handleAddBtn(true);
                            }
                        }
                        break;
                }


            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button also gives up its space in the layout.
     */
    private void handleAddBtn(boolean bool) {
        if (bool) {
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
        }
    }


}
