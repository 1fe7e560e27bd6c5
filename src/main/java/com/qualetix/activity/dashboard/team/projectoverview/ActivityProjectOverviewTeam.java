/*
 * Shows a project's header (type, owner, location, start and handover dates, owner thumbnail) and
 * its task list for a team member. onCreate reads the project and navigation extras from the
 * intent in init, then wires the click handlers in setAsAction. Every onResume posts a task-list
 * request with code 29; its result arrives in onSuccess and is drawn by setData. When the screen
 * was opened from ActivityTaskFilter, the task list from that intent replaces the server list, and
 * the filter's status selection is passed back on the next filter tap. A 410 error code in any
 * response logs the user out.
 */
package com.qualetix.activity.dashboard.team.projectoverview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.contextualmenus.appointment.ActivityAppointment;
import com.qualetix.activity.contextualmenus.task.ActivityTaskFilter;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.custom.CircularTextView;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityProjectOverviewTeam extends BaseAppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyler_view_overview;
    TextView txt_project_type, txt_clientName, label_clientName, txt_client_address, txt_start_date, txt_project_handover_date, tv_noDataFound;
    ImageView client_img, img_call, context_menu_project, filter;
    CircularTextView circularTextView1, circularTextView2;
    AdapterProjectOverviewTeam adapterProjectOverviewTeam;
    NewGetAllProjectBean newGetAllProjectBean;
    /**
     * source names the screen that started this one; projectRole is the role string that decides
     * the context menu.
     */
    String source, projectRole;
    /**
     * Filtered tasks received from ActivityTaskFilter; this is null if that extra is absent, which
     * setData allows for.
     */
    ArrayList<NewTaskListBean> beanArrayList = new ArrayList<>();
    protected RelativeLayout project_layout;
    /**
     * Status list received from ActivityTaskFilter, handed back to it unchanged on the next filter
     * tap.
     */
    ArrayList<String> temp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_overview_team);
        // init must run first, because the listeners set up in setAsAction use the views and the
        // project bean it loads.
        init();
        setAsAction();
    }

    private void setAsAction() {
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityProjectOverviewTeam.this, ActivityTaskFilter.class);
                intent.putExtra("projectDetail", newGetAllProjectBean);
                // Tells the filter screen which screen opened it.
                intent.putExtra("source", "ActivityProjectOverViewTeam");
                intent.putExtra("projectRole", projectRole);
                // Only a screen that was itself opened from the filter forwards the earlier status
                // selection.
                if(source != null && source.length() > 0){
                    if(source.equals("ActivityTaskFilter")){
                        intent.putExtra("from", "ActivityProjectOverViewTeam");
                        intent.putStringArrayListExtra("tempstatus", temp);
                    }
                }
                startActivity(intent);
            }
        });

        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the phone number of the project's display user.
                ProjectUtils.getInstance().call(newGetAllProjectBean.getDisplayUserPhone());
            }
        });

        context_menu_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(ActivityProjectOverviewTeam.this, context_menu_project);

                // Only the coworker role gets menu items; for any other role the popup has no
                // items.
                if(projectRole.equalsIgnoreCase(getString(R.string.coworkerrole))){
                    popup.inflate(R.menu.coworker_apt_contextual_menu);
                }

                // Force the popup menu to show item icons via reflection
                try {
                    Field fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
                    fMenuHelper.setAccessible(true);
                    Object menuHelper = fMenuHelper.get(popup);
                    Class[] argTypes = new Class[]{boolean.class};
                    menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes).invoke(menuHelper, true);
                } catch (Exception e) {
                    // If icons cannot be forced, the menu is shown without them
                    e.printStackTrace();
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_appointment:
                                Intent intent = new Intent(ActivityProjectOverviewTeam.this, ActivityAppointment.class);
                                intent.putExtra("projectId", newGetAllProjectBean.getProjectId());
                                intent.putExtra("projectRole", projectRole);
                                intent.putExtra("source", source);
                                // The appointment screen is sent the client role string as "from",
                                // not projectRole.
                                intent.putExtra("from",getString(R.string.clientrole));
                                startActivity(intent);
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

            // Runs on every resume, so returning from the filter or appointment screens fetches
            // the tasks again.
            getTaskOverview();

    }

    private void getTaskOverview() {

        try {

            JSONObject jsonObject = new JSONObject();
            // Throws if newGetAllProjectBean is null; the catch below swallows the exception and
            // no request is sent.
            jsonObject.put("projectId", newGetAllProjectBean.getProjectId());
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("milestoneId", "");
            // The current user is sent both as userId and as coworkerId, and milestoneId is left
            // empty.
            jsonObject.put("coworkerId", PrefSetup.getInstance().getUserId());//Send coworker Id
            jsonObject.put("upComing", "t");

            // Request code 29 is how onSuccess recognises this response; the reply comes back to
            // this activity's onSuccess or onError.
            InteractorImpl interactor = new InteractorImpl(this, this , 29 , "TAG_GetAllTaskOfProject");
            interactor.makeJsonPostRequest("https://backend.example/api/idesignerv22.php/GetAllTaskOfProject", jsonObject , true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txt_project_type = findViewById(R.id.txt_project_type);
        txt_clientName = findViewById(R.id.txt_clientName);
        filter = findViewById(R.id.btn_superSearchFilter);
        tv_noDataFound = findViewById(R.id.tv_noDataFound);
        label_clientName = findViewById(R.id.label_clientName);
        txt_client_address = findViewById(R.id.txt_client_address);
        context_menu_project = findViewById(R.id.context_menu_project);
        txt_start_date = findViewById(R.id.txt_start_date);
        txt_project_handover_date = findViewById(R.id.txt_project_handover_date);
        client_img = findViewById(R.id.client_img);
        circularTextView1 = findViewById(R.id.circularTextView1);
        circularTextView2 = findViewById(R.id.circularTextView2);
        img_call = findViewById(R.id.img_call);

        setSupportActionBar(toolbar);
        Intent intent = getIntent();

        if (intent != null) {
            newGetAllProjectBean = intent.getParcelableExtra("projectDetail");
            source = intent.getStringExtra("source");
            projectRole = intent.getStringExtra("projectRole");
            // The filter's task list and status list are read only when source is exactly
            // ActivityTaskFilter.
            if(source != null && source.length() > 0){
                if(source.equals("ActivityTaskFilter")){
                    beanArrayList = intent.getParcelableArrayListExtra("taskFilter");
                    temp = intent.getStringArrayListExtra("tempstatus");
                }
            }
        }
        // From here on the project bean is required, and a missing projectDetail extra makes these
        // calls fail.
        getSupportActionBar().setTitle(newGetAllProjectBean.getProjectName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyler_view_overview = findViewById(R.id.recyler_view_overview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyler_view_overview.setLayoutManager(llm);
        recyler_view_overview.setNestedScrollingEnabled(false);
        txt_project_type.setText(newGetAllProjectBean.getProjectType());
        txt_clientName.setText(newGetAllProjectBean.getDisplayUserName());
        label_clientName.setText(getResources().getString(R.string.project_owner));
        txt_client_address.setText(newGetAllProjectBean.getLocation());

        // Both dates must split into at least three space-separated tokens, and the first token
        // must be at least four characters long for the substring calls below.
        String[] sp = newGetAllProjectBean.getExecutionstartdate().split(" ");
        String[] hs = newGetAllProjectBean.getHandoverdate().split(" ");

        circularTextView1.setStrokeWidth(1);
        circularTextView1.setStrokeColor("#ffffff");
        circularTextView1.setSolidColor("#3fb5d2");

        circularTextView2.setStrokeWidth(1);
        circularTextView2.setStrokeColor("#ffffff");
        circularTextView2.setSolidColor("#6d53ce");

        String tdates = sp[0];
        // The first two characters of the first token show at normal size and the next two as a
        // small superscript, so a token "AABB" renders as AA with BB raised.
        String src = tdates.substring(0, 2);
        String sup = tdates.substring(2, 4);
        circularTextView1.setText(Html.fromHtml(src + "<sup><small>" + sup + "</small></sup>"));

        // The second and third tokens are joined as "second, third".
        txt_start_date.setText(sp[1]+ ", " +sp[2]);

        String tdates1 = hs[0];
        String src1 = tdates1.substring(0, 2);
        String sup1 = tdates1.substring(2, 4);
        circularTextView2.setText(Html.fromHtml(src1 + "<sup><small>" + sup1 + "</small></sup>"));

        txt_project_handover_date.setText(hs[1]+ ", " +hs[2]);

        // Without a thumbnail URL, client_img keeps whatever image the layout gives it.
        if (newGetAllProjectBean.getDisplayUserThumbnil() != null && newGetAllProjectBean.getDisplayUserThumbnil().length() != 0) {
            Picasso.with(this).load(newGetAllProjectBean.getDisplayUserThumbnil()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(client_img);
        }
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);

        // A 410 code is checked before the request code, so it logs out from any response.
        // setAppointmentAlarms reads the user id and login type before clearPrefSetup wipes them.
        // The intro screen then starts in a fresh task and this activity finishes.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // The else below belongs to the inner if. Code 0 draws and caches the list. Code 9
            // caches the returned list and shows the server message without redrawing. Any other
            // code shows a generic message.
            if (29 == requestCode)
                if (responsePacket.getErrorCode() == 0) {
                    setData(responsePacket.getTaskList());
                    PrefSetup.getInstance().setAllTask(responsePacket.getTaskList());
                } else if (responsePacket.getErrorCode() == 9) {
                    PrefSetup.getInstance().setAllTask(responsePacket.getTaskList());
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }

            // Code 102 responses carry appointment reminders, and any that are returned go to
            // cancelAlarms; code 9 shows no message.
            if (102 == requestCode)
                if (responsePacket.getErrorCode() == 0) {

                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }

                } else if (responsePacket.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
        }
    }

    /**
     * From the filter, the filtered list is shown and the server list is ignored; otherwise the
     * server list is shown.
     */
    private void setData(ArrayList<NewTaskListBean> taskList) {
        // setData runs only after a code-0 server response, so a filtered list appears only once
        // that request succeeds.
        if ("ActivityTaskFilter".equals(source)) {
            {
                if(beanArrayList != null && beanArrayList.size() > 0) {
                    // After each branch exactly one of the list and the no-data text is visible.
                    recyler_view_overview.setVisibility(View.VISIBLE);
                    tv_noDataFound.setVisibility(View.GONE);
                    // Each call builds a new adapter instead of updating the previous one.
                    adapterProjectOverviewTeam = new AdapterProjectOverviewTeam(ActivityProjectOverviewTeam.this, beanArrayList, newGetAllProjectBean, source, projectRole);
                    recyler_view_overview.setAdapter(adapterProjectOverviewTeam);
                }else{
                    recyler_view_overview.setVisibility(View.GONE);
                    tv_noDataFound.setVisibility(View.VISIBLE);
                    tv_noDataFound.setText(getString(R.string.notaskfound));
                }
            }

        } else {
            if (taskList != null && taskList.size() > 0) {
                recyler_view_overview.setVisibility(View.VISIBLE);
                tv_noDataFound.setVisibility(View.GONE);
                adapterProjectOverviewTeam = new AdapterProjectOverviewTeam(ActivityProjectOverviewTeam.this, taskList, newGetAllProjectBean, source, projectRole);
                recyler_view_overview.setAdapter(adapterProjectOverviewTeam);
            } else {
                recyler_view_overview.setVisibility(View.GONE);
                tv_noDataFound.setVisibility(View.VISIBLE);
                tv_noDataFound.setText(getString(R.string.notaskfound));
            }
        }
    }

    @Override
    public void onError(int requestCode, ErrorType errorType) {
        // Errors get only the base class handling, and the list stays as it was.
        super.onError(requestCode, errorType);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returns true for every item, including ones this switch ignores.
        return true;
    }
}
