/*
 * Lets the user tick one of three project roles (designer, client, co-worker) and reopens
 * ActivityArchieve with the projects that match. initView either restores the ticks from a role
 * list passed in with a "from" extra, or preselects the row that matches the login type. Each
 * row's click listener toggles that row's tick and its own flag, and a selection removes the other
 * two roles from tempstatus before adding its own. Apply removes duplicate roles, loads all
 * projects from preferences, keeps those whose role matches, and restarts ActivityArchieve with
 * the "abc" marker, the roles and the filtered list.
 */
package com.qualetix.activity.sidemenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.utils.PrefSetup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ActivityArchieveFilter extends AppCompatActivity {
    Toolbar toolbar;
    boolean isClickAll = true;
    TextView clearall;
    CardView ownership, cardview1;
    LinearLayout client, teammember, projectowner;
    /**
     * Used as the key of the marker extra; ActivityArchieve reads the same key and compares the
     * value with "abc".
     */
    public static final String from = "abc";
    TextView statusone, statustwo, statusthree, statusfour;
    ImageView potick, clienttick, teammembertick;
    /**
     * Row toggles: while a flag is true its row is unticked, so the next click ticks it. isAccept
     * belongs to the project-owner row, isNew to client and isPending to team member.
     */
    boolean isNew = true;
    boolean isAccept = true;
    boolean isPending = true;
    static boolean flag1 = true;
    static boolean flag2 = true;
    static boolean flag3 = true;
    LinearLayout l4;
    static boolean state;
    private static final String TAG = ActivityArchieveFilter.class.getSimpleName();
    // KEY constant is used to put data and get data
    public static final String KEY_PROJECTLIST = "projectList";
    String fromexp;
    ArrayList<NewTransactionBean> temp = new ArrayList<>();
    /**
     * Collects tempstatus on apply so duplicates drop out; because it is a HashSet, the roles may
     * come back in a different order.
     */
    Set<String> hs = new HashSet<>();
    // Consists Project Details
    ArrayList<NewGetAllProjectBean> projectDetail;
    String projectId, projectRole;
    int position;
    Intent intent;
    boolean isdefault;
    /**
     * Every stored project, loaded from preferences only when apply is pressed.
     */
    ArrayList<NewGetAllProjectBean> allprojectList;
    /**
     * A new list is made on each apply and filled by getFilteredProjects.
     */
    ArrayList<NewGetAllProjectBean> projectList;
    // Login type us needed to check a login type like :worker, client or designer.
    public String loginType;
    String value;
    String fromactivityacrchieve, fromArch;
    /**
     * Role names currently ticked, taken from string resources or from the incoming intent.
     */
    ArrayList<String> tempstatus = new ArrayList<>();
    ArrayList<String> newtempstatus=new ArrayList<>();
    Button apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archievefilter);
        // initView must come first, because the listeners set in setAsAction use the views it
        // looks up.
        initView();
        setAsAction();
    }

    /**
     * Appends each project whose getProjectRole matches a role in tempstatus, ignoring case. Roles
     * are the outer loop, so results are grouped in tempstatus order. The quotes wrap both sides
     * equally, so the test is the same as comparing the bare strings. For example, roles
     * ["Client"] and projects with roles "Designer", "client" and "Client" add the second and
     * third. allprojectList and projectList must already be set, as apply does.
     */
    public void getFilteredProjects() {
        // A null or empty role list adds nothing, leaving projectList empty, which
        // ActivityArchieve shows as the no-archive text.
        if (tempstatus != null && tempstatus.size() > 0) {
            for (int i = 0; i < tempstatus.size(); i++) {
                String name = "'" + tempstatus.get(i) + "'";

                for (int j = 0; j < allprojectList.size(); j++) {
                    String a = "'" + allprojectList.get(j).getProjectRole() + "'";
                    if (a.equalsIgnoreCase(name)) {
                        projectList.add(allprojectList.get(j));
                    }
                }
            }
        }
    }

    public void setAsAction() {
        clearall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The ticks are hidden, and the roles they stand for and their toggle flags are
                // cleared with them.
                potick.setVisibility(View.INVISIBLE);
                clienttick.setVisibility(View.INVISIBLE);
                teammembertick.setVisibility(View.INVISIBLE);
                tempstatus.clear();
                isAccept = isNew = isPending = true;
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                intent = new Intent(ActivityArchieveFilter.this, ActivityArchieve.class);
                projectList = new ArrayList<>();
                intent.putExtra(from,"abc");
                // Moving the roles through the set and back removes repeats before they are put in
                // the intent.
                hs.addAll(tempstatus);
                tempstatus.clear();
                tempstatus.addAll(hs);
                intent.putStringArrayListExtra("tempstatus", tempstatus);
                intent.putParcelableArrayListExtra(KEY_PROJECTLIST, projectList);

                allprojectList = PrefSetup.getInstance().getAllProjectBeans(ActivityArchieveFilter.this);
                // Filtering runs only when some tick is visible; each branch makes the same call.
                // With no tick, projectList stays empty.
                if (potick.getVisibility() == View.VISIBLE) {
                    getFilteredProjects();
                } else if (clienttick.getVisibility() == View.VISIBLE) {
                    getFilteredProjects();
                } else if (teammembertick.getVisibility() == View.VISIBLE) {
                    getFilteredProjects();
                }
                // CLEAR_TOP finishes any activities above an existing ActivityArchieve in the
                // task, and finish closes this filter screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        projectowner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticking the owner row clears the other two ticks and roles and sets their flags
                // back to true, so their next click ticks them again. Clicking the row again only
                // removes the designer role.
                if (isAccept) {
                    potick.setVisibility(View.VISIBLE);
                    clienttick.setVisibility(View.INVISIBLE);
                    teammembertick.setVisibility(View.INVISIBLE);
                    tempstatus.remove(getString(R.string.clientrole));
                    tempstatus.remove(getString(R.string.coworkerrole));
                    tempstatus.add(getString(R.string.designerrole));
                    isAccept = false;
                    isNew = isPending = true;
                } else {
                    tempstatus.remove(getString(R.string.designerrole));
                    potick.setVisibility(View.INVISIBLE);
                    isAccept = true;
                }
            }
        });
        client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for the client row; turning it off removes only the client role.
                if (isNew) {
                    clienttick.setVisibility(View.VISIBLE);
                    potick.setVisibility(View.INVISIBLE);
                    tempstatus.remove(getString(R.string.designerrole));
                    tempstatus.remove(getString(R.string.coworkerrole));
                    tempstatus.add(getString(R.string.clientrole));
                    teammembertick.setVisibility(View.INVISIBLE);
                    isNew = false;
                    isAccept = isPending = true;
                } else {
                    clienttick.setVisibility(View.INVISIBLE);
                    isNew = true;
                    tempstatus.remove(getString(R.string.clientrole));
                }
            }
        });
        teammember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the team-member row, which adds the co-worker role.
                if (isPending) {
                    teammembertick.setVisibility(View.VISIBLE);
                    clienttick.setVisibility(View.INVISIBLE);
                    tempstatus.remove(getString(R.string.designerrole));
                    tempstatus.remove(getString(R.string.clientrole));
                    tempstatus.add(getString(R.string.coworkerrole));
                    potick.setVisibility(View.INVISIBLE);
                    isPending = false;
                    isAccept = isNew = true;
                } else {
                    teammembertick.setVisibility(View.INVISIBLE);
                    isPending = true;
                    tempstatus.remove(getString(R.string.coworkerrole));
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Finds the views, sets up the toolbar, then sets the starting ticks and flags from the intent
     * extras.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        clearall = (TextView) findViewById(R.id.clearall);
        projectowner = (LinearLayout) findViewById(R.id.projectowner);
        client = (LinearLayout) findViewById(R.id.client);
        teammember = (LinearLayout) findViewById(R.id.teammember);
        potick = (ImageView) findViewById(R.id.potick);
        clienttick = (ImageView) findViewById(R.id.clienttick);
        teammembertick = (ImageView) findViewById(R.id.teammembertick);
        clearall = (TextView) findViewById(R.id.clearall);
        apply = (Button) findViewById(R.id.apply);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Filter By");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(getString(R.string.filterby));
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            // Defaults to 0 when the extra is absent.
            position = intent.getIntExtra("position", 0);
            projectDetail = intent.getParcelableArrayListExtra("projectDetail");
            fromexp = intent.getStringExtra("from");
            projectRole = intent.getStringExtra("projectRole");
            loginType = intent.getStringExtra("loginType");
            fromArch = intent.getStringExtra("from");
            // A non-empty "from" means ActivityArchieve sent its last filter back. Ticks are
            // restored by matching the literal names "Designer", "Co-Worker" and "Client",
            // ignoring case, rather than the string resources. For example, ["Client"] makes the
            // client tick visible and sets isNew to false; the other ticks stay as the layout sets
            // them.
            if(fromArch != null && fromArch.length()>0 ){
                 tempstatus = intent.getStringArrayListExtra("tempstatus");
                Log.e("alex tempstatus",""+tempstatus);
                for(int i=0;i<tempstatus.size();i++){
                    if (tempstatus.get(i).equalsIgnoreCase("Designer")) {
                        potick.setVisibility(View.VISIBLE);
                        teammembertick.setVisibility(View.INVISIBLE);
                        clienttick.setVisibility(View.INVISIBLE);
                        isAccept = false;
                    } else if (tempstatus.get(i).equalsIgnoreCase("Co-Worker")) {
                        isPending = false;
                        potick.setVisibility(View.INVISIBLE);
                        clienttick.setVisibility(View.INVISIBLE);
                        teammembertick.setVisibility(View.VISIBLE);
                        Log.e("alex teammembertick","teammembertick");
                    } else if (tempstatus.get(i).equalsIgnoreCase("Client")) {
                        isNew = false;
                        clienttick.setVisibility(View.INVISIBLE);
                        clienttick.setVisibility(View.VISIBLE);
                        Log.e("alex teammembertick","teammembertick");
                    }
                }
            }
            else{
                Log.e("alex Archive","else");
                // First open: the tick is preselected from the login type ("d", "c" or "w"). The
                // other rows' ticks are set to GONE rather than INVISIBLE. The toggle flag of the
                // preselected row is set to false here.
                isdefault = true;
                // A login type other than "d", "c" or "w" leaves every tick as the layout sets it
                // and tempstatus empty.
                if (loginType.equals("d")) {
                    Log.d("loginType:", loginType);
                    potick.setVisibility(View.VISIBLE);
                    clienttick.setVisibility(View.GONE);
                    teammembertick.setVisibility(View.GONE);
                    tempstatus.add(getString(R.string.designerrole));
                    isAccept = false;
                } else if (loginType.equals("c")) {
                    Log.d("loginType:", loginType);
                    potick.setVisibility(View.GONE);
                    clienttick.setVisibility(View.VISIBLE);
                    teammembertick.setVisibility(View.GONE);
                    tempstatus.add(getString(R.string.clientrole));
                    isNew = false;
                } else if (loginType.equals("w")) {
                    Log.d("loginType:", loginType);
                    potick.setVisibility(View.GONE);
                    clienttick.setVisibility(View.GONE);
                    teammembertick.setVisibility(View.VISIBLE);
                    tempstatus.add(getString(R.string.coworkerrole));
                    isPending = false;
                }
            }

        }
    }
}
