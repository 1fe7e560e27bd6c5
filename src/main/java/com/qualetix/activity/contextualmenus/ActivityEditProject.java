/*
 * Edits a project taken from a list in the launching intent and posts the changes to AddProject
 * under the same project id. onCreate builds and prefills the form, starts lookups for
 * professions, clients, co-workers and, if no team was passed, project staff, then attaches
 * listeners. Replies reach onSuccess by request code, filling and locking the spinners or drawing
 * the team; team edits return through onActivityResult. Spinner listeners set the static clientId
 * and selectedProfession, and Done validates, stays disabled until a reply and on success returns
 * the edits with result code 2.
 */
package com.qualetix.activity.contextualmenus;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.dashboard.projectowner.ActivityAddClient;
import com.qualetix.activity.dashboard.projectowner.ActivityProjectTeamMemberList;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewGetAllClientBean;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewProfessionListBean;
import com.qualetix.custom.CircularNetworkImageView;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Edit screen built on the create-project layout, with its own title and a hidden add-client
 * button. Replies to every request are handled by overriding onSuccess and onError from
 * BaseAppCompatActivity, and the calls to makeToast, loadAvatar, setAppointmentAlarms and
 * cancelAlarms also go to the base class rather than to code in this class.
 */
public class ActivityEditProject extends BaseAppCompatActivity {

    private static final String TAG = ActivityEditProject.class.getSimpleName();
    /**
     * Static, so one value is shared by every instance of this activity. It is written only by the
     * client spinner listener, cleared in init, and read by doCreateProject as the clientId
     * request field.
     */
    public static String clientId;
    public static String starteddateTimeStamp, handoverdateTimeStamp;
    /**
     * Profession id reported by the profession spinner. The Select row added in init has id 0, and
     * validateFields treats 0 as no choice and blocks Done. Static like clientId, and reset to 0
     * in init.
     */
    public static int selectedProfession;
    /**
     * Each holds "t" or "f": first copied from the project in setValues, then changed by the
     * switch listeners, and sent both in the AddProject request and in the result intent.
     */
    String shareExpenditure, shareTransaction;
    String from, user, user_id, name, FromEditProject;
    Toolbar toolbar;
    EditText startdate, handoverdate, projectname, location, edt_project_type, edt_budget;
    TextInputLayout edt_location, project_type, label_budget, project_name;
    TextView resendrequest, txt_team;
    ImageView select_team,  btn_add_client, btn_add_team, help1;
    Spinner spinner_client_name, spinner_profession;
    Calendar calendar;
    String date;
    String endDate;
    SimpleDateFormat sdf;
    String myFormat = "dd/MM/yy";
    Calendar startDateTime, handoverDateTime;
    LinearLayout l6;
    RelativeLayout layout_team;
    CircularNetworkImageView coworker_img1, coworker_img2, coworker_img3, btn_more;
    Button btn_done;
    Intent intent;
    int position;
    long passstartdate, passenddate;
    String projectId;
    /**
     * Backing list of the client spinner. Each GetClients reply is appended to it, and it is
     * cleared only in the request 4 branch of onActivityResult, just before a refetch.
     */
    ArrayList<NewGetAllClientBean> newGetAllClientBeans = new ArrayList<>();
    ArrayList<NewGetAllClientBean> allClientBeans;
    ArrayAdapter adapter;
    /**
     * The team currently shown and submitted. It is filled from the coworkerList extra or the
     * staff-list reply, replaced by team-picker results, sent as coWorkerIds and returned to the
     * caller on success. setValueofTeam stores the list it is given by reference rather than a
     * copy.
     */
    ArrayList<NewGetAllCoWorkerBean> selected_coWorkerList = new ArrayList<>();
    ArrayList<NewGetAllCoWorkerBean> newGetAllCoWorkerBeanArrayList = new ArrayList<>();
    ArrayList<NewGetAllCoWorkerBean> coworkerList = new ArrayList<>();
    /**
     * Profession spinner rows. init puts the Select row with id 0 at index 0 before any server
     * list is appended, so server professions start at index 1.
     */
    ArrayList<NewProfessionListBean> newProfessionListBeans = new ArrayList<>();
    ArrayList<NewGetAllClientBean> existingclientadd = new ArrayList<>();
    /**
     * getAllCoWorkerBeans holds members added on the spot through ActivityAddClient (request 5).
     * getAllCoWorkerBeansLists is the full list offered in the team picker; a request 13 reply
     * replaces it and then appends getAllCoWorkerBeans, so locally added members survive a
     * refetch.
     */
    ArrayList<NewGetAllCoWorkerBean> getAllCoWorkerBeans = new ArrayList<>(), getAllCoWorkerBeansLists = new ArrayList<>();
    SwitchCompat clientexpenditure, clientTransaction;
    private ArrayList<NewGetAllProjectBean> getAllProjectBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project);
        intent = getIntent();
        // Required extras: itemsList must be non-null and hold an element at position, which
        // defaults to 0, because the logs below and setValues read that element directly.
        // projectId is only logged; every request takes the project id from the bean itself.
        projectId = intent.getStringExtra("projectId");
        FromEditProject = intent.getStringExtra("FromEditProject");
        getAllProjectBeans = intent.getParcelableArrayListExtra("itemsList");
        // coworkerList is optional. When it is present and non-empty the team is drawn at once and
        // the GetProjectStaffList request is skipped.
        coworkerList = intent.getParcelableArrayListExtra("coworkerList");
        position = intent.getIntExtra("position", 0);
        Log.w(TAG, "projectId = " + projectId + " itemlist size is " + getAllProjectBeans.size());
        Log.w(TAG, "ITEM LIST IS " + getAllProjectBeans.get(position).getProjectId() + " , " + getAllProjectBeans.get(position).getProjectName() + " , " + getAllProjectBeans.get(position).getProfessionId());
        // init must run before setValues, because it finds the views that setValues fills and
        // clears the static clientId and selectedProfession left by an earlier instance.
        init();
        // setValues logs a ParseException from convertDate itself, so the share switches and the
        // shareExpenditure and shareTransaction flags, set after the dates, are still set.
        try {
            setValues();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // These calls return nothing here; onSuccess picks up their replies by request code 76
        // (professions), 8 (clients), 13 (co-workers) and 25 (project staff).
        getProfessionWebService();
        getAllClients();
        getAllTeamMembers();
        if (coworkerList != null && coworkerList.size() > 0) {
            setValueofTeam(coworkerList);
        } else {
            getProjectStaffList();
        }
        // Listeners are attached only after setValues has filled the form. The first setText and
        // setChecked calls therefore trigger no text-watcher errors and no switch listeners, and
        // the resend click listener is attached only if setValues made that view visible.
        setAsAction();
    }

    /**
     * Requests the user's co-workers as request 13. onSuccess feeds the reply into the team picker
     * through setAllTeamMembers. It is called again in onActivityResult after team changes.
     */
    private void getAllTeamMembers() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            new InteractorImpl(this, this, 13, "TAG_GetCoWorkers").makeJsonPostRequest("https://backend.example/api/GetCoWorkers", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the staff of the project at position as request 25; onSuccess passes the reply to
     * setValueofTeam. It runs only when no usable coworkerList extra was passed.
     */
    private void getProjectStaffList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", getAllProjectBeans.get(position).getProjectId());
            new InteractorImpl(this, this, 25, "TAG_GetProjectStaffList").makeJsonPostRequest("https://backend.example/api/GetProjectStaffList", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the user's clients as request 8. Each successful reply is appended to
     * newGetAllClientBeans and the client spinner is rebound to that list.
     */
    private void getAllClients() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            new InteractorImpl(this, this, 8, "TAG_GetClients").makeJsonPostRequest("https://backend.example/api/GetClients", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests professions as request 76. Unlike the other lookups here, it passes true as the
     * last argument of makeJsonPostRequest.
     */
    private void getProfessionWebService() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            new InteractorImpl(this, this, 76, "TAG_GetAllProfession").makeJsonPostRequest("https://backend.example/api/GetAllProfession", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The resend control is disabled as soon as it is clicked, and besides an error reply this is
     * the only place that enables it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btn_done.setEnabled(true);
        if (resendrequest.getVisibility() == View.VISIBLE) {
            resendrequest.setEnabled(true);
        }
    }

    /**
     * Finds and sets up the views. The avatar row, the three avatar slots and the more button stay
     * hidden until a team is known, and the profession list is seeded with its Select row. The
     * add-client button is made invisible, so its click listener in setAsAction cannot be reached
     * by touch.
     */
    private void init() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Edit Project");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        calendar = Calendar.getInstance();
        clientexpenditure = findViewById(R.id.clientexpenditure);
        clientTransaction = findViewById(R.id.clientTransaction);
        resendrequest = findViewById(R.id.resendrequest);
        help1 = findViewById(R.id.help1);
        help1.setVisibility(View.GONE);
        spinner_profession = findViewById(R.id.spinner_profession);
        sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        startdate = findViewById(R.id.startdate);
        spinner_client_name = findViewById(R.id.spinner_client_name);
        handoverdate = findViewById(R.id.handoverdate);
        btn_add_client = findViewById(R.id.btn_add_client);
        select_team = findViewById(R.id.select_team);
        projectname = findViewById(R.id.projectname);
        location = findViewById(R.id.locality);
        edt_project_type = findViewById(R.id.edt_project_type);
        edt_budget = findViewById(R.id.edt_budget);
        txt_team = findViewById(R.id.spinner_team);
        project_name = findViewById(R.id.project_name);
        edt_location = findViewById(R.id.edt_location);
        project_type = findViewById(R.id.project_type);
        label_budget = findViewById(R.id.label_budget);
        layout_team = findViewById(R.id.layout_team);
        btn_done  = findViewById(R.id.btn_done);
        btn_add_team = findViewById(R.id.btn_add_team);
        // Both calendars start at the current time and move only through the pickers and
        // doCreateProject, never to the project's stored dates, so both pickers first open at
        // today.
        startDateTime = Calendar.getInstance();
        handoverDateTime = Calendar.getInstance();
        l6 = findViewById(R.id.l6);
        l6.setVisibility(View.GONE);
        txt_team = findViewById(R.id.spinner_team);
        coworker_img1 = findViewById(R.id.coworker_img1);
        coworker_img1.setVisibility(View.GONE);
        coworker_img2 = findViewById(R.id.coworker_img2);
        coworker_img2.setVisibility(View.GONE);
        coworker_img3 = findViewById(R.id.coworker_img3);
        coworker_img3.setVisibility(View.GONE);
        btn_more = findViewById(R.id.btn_more);
        btn_more.setVisibility(View.GONE);
        // Placeholder profession row with id 0; while it stays selected, selectedProfession
        // remains 0 and validateFields refuses the form.
        NewProfessionListBean newProfessionListBean = new NewProfessionListBean();
        newProfessionListBean.setId(0);
        newProfessionListBean.setName("Select");
        newProfessionListBeans.add(newProfessionListBean);
        btn_add_client.setVisibility(View.INVISIBLE);
        // Cleared so that an earlier project's values are not sent before the spinners set them.
        clientId = null;
        selectedProfession = 0;
    }

    /**
     * Copies the project at position into the form. A client status of "f" in any letter case
     * shows the resend control. The share fields are compared case-sensitively with "t", so any
     * other value counts as "f". Client status and both share fields must be non-null, since
     * equals is called on them directly.
     */
    private void setValues() throws ParseException {

        if (getAllProjectBeans.get(position).getClientStatus().equalsIgnoreCase("f")) {
            resendrequest.setVisibility(View.VISIBLE);
        } else {
            resendrequest.setVisibility(View.GONE);
        }
        projectname.setText(getAllProjectBeans.get(position).getProjectName());
        location.setText(getAllProjectBeans.get(position).getLocation());
        edt_project_type.setText(getAllProjectBeans.get(position).getProjectType());
        edt_budget.setText(String.valueOf(getAllProjectBeans.get(position).getBudget()));
        // A non-empty FromEditProject extra means the project's dates are already display text and
        // are shown as they are; otherwise each stored date string goes through convertDate to
        // become dd/MM/yyyy. onSuccess puts FromEditProject "edit" in its result, together with
        // the displayed date texts.
        if (FromEditProject != null && FromEditProject.length() > 0) {
            startdate.setText(getAllProjectBeans.get(position).getExecutionstartdate());
            handoverdate.setText(getAllProjectBeans.get(position).getHandoverdate());
        } else {
            try {
                convertDate(String.valueOf(getAllProjectBeans.get(position).getExecutionstartdate()), startdate);
                convertDate(String.valueOf(getAllProjectBeans.get(position).getHandoverdate()), handoverdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The expenditure switch's enabled state set here is set again by the transaction branch
        // below. It therefore ends up enabled only when shareTransaction is "t", the same rule the
        // transaction listener applies later.
        if (getAllProjectBeans.get(position).getShareExpenditure().equals("t")) {
            clientexpenditure.setChecked(true);
            clientexpenditure.setEnabled(true);
            shareExpenditure = "t";
        } else {
            clientexpenditure.setChecked(false);
            clientexpenditure.setEnabled(false);
            shareExpenditure = "f";
        }
        if (getAllProjectBeans.get(position).getShareTransaction().equals("t")) {
            clientTransaction.setChecked(true);
            clientexpenditure.setEnabled(true);
            shareTransaction = "t";
        } else {
            clientTransaction.setChecked(false);
            clientexpenditure.setEnabled(false);
            shareTransaction = "f";
        }
    }

    /**
     * Wires every interactive view. It must run after setValues, because the resend control's
     * visibility decides whether it gets a click listener at all.
     */
    private void setAsAction() {
        if (resendrequest.getVisibility() == View.VISIBLE) {
            resendrequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doResendRequest();
                    resendrequest.setEnabled(false);
                }
            });
        }
        // Sharing expenditure depends on sharing transactions. Turning transactions off unchecks
        // and disables the expenditure switch; if that switch was checked, the setChecked(false)
        // call fires its listener, which sets shareExpenditure to "f".
        clientTransaction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    clientexpenditure.setEnabled(true);
                    shareTransaction = "t";
                } else {
                    clientexpenditure.setChecked(false);
                    clientexpenditure.setEnabled(false);
                    shareTransaction = "f";

                }
            }
        });
        // Only records the flag. When this switch may be used is decided by the transaction
        // listener above.
        clientexpenditure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    shareExpenditure = "t";
                } else {
                    shareExpenditure = "f";

                }
            }
        });
        // Each of the four text watchers shows its layout's error while the field is empty. Once
        // text is present it turns the error off and tints the field background with
        // RegEdittextLine; mutate() keeps that tint off other views that share the same background
        // drawable.
        projectname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(projectname.getText().toString())) {
                    project_name.setError(getResources().getString(R.string.projectname_error));
                } else {
                    project_name.setErrorEnabled(false);
                    projectname.getBackground().mutate()
                            .setColorFilter(ActivityEditProject.this.getResources()
                                    .getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (TextUtils.isEmpty(location.getText().toString())) {
                    edt_location.setError(getResources().getString(R.string.location_error));
                } else {
                    edt_location.setErrorEnabled(false);
                    location.getBackground().mutate()
                            .setColorFilter(ActivityEditProject.this.getResources()
                                    .getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        edt_project_type.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(edt_project_type.getText().toString())) {
                    project_type.setError(getResources().getString(R.string.typeofproject_error));
                } else {
                    project_type.setErrorEnabled(false);
                    edt_project_type.getBackground().mutate()
                            .setColorFilter(ActivityEditProject.this.getResources()
                                    .getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edt_budget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(edt_budget.getText().toString())) {
                    label_budget.setError(getResources().getString(R.string.budget_error));
                } else {
                    label_budget.setErrorEnabled(false);
                    edt_budget.getBackground().mutate()
                            .setColorFilter(ActivityEditProject.this.getResources()
                                    .getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Opens ActivityAddClient in client mode; the result comes back to onActivityResult as
        // request 4.
        btn_add_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityEditProject.this, ActivityAddClient.class);
                intent.putExtra("from", "Client");
                intent.putExtra("from1", "createprojectclient");
                startActivityForResult(intent, 4);
            }
        });

        // Opens ActivityAddClient in team mode with the current selection and the full co-worker
        // list. The result comes back as request 5, and when the result code is also 5 the check
        // at the end of onActivityResult handles it again.
        btn_add_team.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityEditProject.this, ActivityAddClient.class);
                intent.putExtra("from", "Team");
                intent.putExtra("from1", "createprojectteam");
                intent.putParcelableArrayListExtra("lists", selected_coWorkerList);
                intent.putParcelableArrayListExtra("getAllCoWorkerBeansLists", getAllCoWorkerBeansLists);
                startActivityForResult(intent, 5);
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validateFields leaves these layouts focusable only after a failed check, so
                // focus held from an earlier failed attempt is cleared before the fields are
                // checked again.
                if (project_name.isFocusable()) {
                    project_name.clearFocus();
                }
                if (edt_location.isFocusable()) {
                    edt_location.clearFocus();
                }
                if (project_type.isFocusable()) {
                    project_type.clearFocus();
                }
                if (label_budget.isFocusable()) {
                    label_budget.clearFocus();
                }
                // Disabled before sending so the form cannot be submitted twice. It is enabled
                // again on error codes in onSuccess, in onError, when a date does not parse and
                // in onResume.
                if (validateFields()) {
                    btn_done.setEnabled(false);
                    doCreateProject();
                }

            }
        });

        startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartDatePicker();
            }
        });

        handoverdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHandoverDatePicker();
            }
        });
        // Does nothing when clicked. setAllTeamMembers replaces it once the co-worker reply
        // (request 13) arrives, so tapping the team text has no effect until then.
        txt_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Asks the server to resend the request to the project's client as request 105, sending the
     * project's display user id as clientId and the stored login type. The click handler disables
     * the control right after this call.
     */
    private void doResendRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("clientId", getAllProjectBeans.get(position).getDisplayUserId());
            jsonObject.put("projectId", getAllProjectBeans.get(position).getProjectId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            new InteractorImpl(this, this, 105, "TAG_ResendRequest").makeJsonPostRequest("https://backend.example/api/ResendRequest", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks every required field in one pass, so all empty fields show their errors together.
     * Each failing check calls requestFocus, so the last one checked keeps focus: with location
     * and name both empty, focus ends on the name because the name is checked last. Budget is
     * checked only for being empty, not for being a number.
     */
    private boolean validateFields() {
        boolean valid = false;
        boolean requestFocus = false;
        if (TextUtils.isEmpty(location.getText().toString())) {
            requestFocus = true;
            edt_location.setError(getResources().getString(R.string.location_error));
            edt_location.requestFocus();
            location.requestFocus();
        }
        if (TextUtils.isEmpty(edt_project_type.getText().toString())) {
            requestFocus = true;
            project_type.setError(getResources().getString(R.string.typeofproject_error));
            project_type.requestFocus();
            edt_project_type.requestFocus();

        }
        if (TextUtils.isEmpty(edt_budget.getText().toString()))  {
            requestFocus = true;
            label_budget.setError(getResources().getString(R.string.budget_error));
            label_budget.requestFocus();
            edt_budget.requestFocus();
        }

        // A value of 0 means the Select row is still chosen, or the spinner has not yet reported
        // any selection, for instance when the profession list never arrived.
        if (selectedProfession == 0) {
            requestFocus = true;
            // The selected view is the TextView inflated from simple_spinner_item. It is null
            // until the profession adapter is set.
            TextView errorText = (TextView) spinner_profession.getSelectedView();
            if (errorText != null) {
                errorText.setError("Error message");
            }
            // A spinner does not take focus in touch mode by default; making it focusable in touch
            // mode lets requestFocus move focus to it.
            spinner_profession.setFocusableInTouchMode(true);
            spinner_profession.requestFocus();
        }
        if (TextUtils.isEmpty(projectname.getText().toString())) {
            requestFocus = true;
            project_name.setError(getResources().getString(R.string.projectname_error));
            project_name.requestFocus();
            projectname.requestFocus();
        }
        // On success the errors are cleared and the layouts made non-focusable; on failure they
        // become focusable again, which is what the Done handler checks before clearing their
        // focus.
        if (!requestFocus) {
            project_name.setErrorEnabled(false);
            edt_location.setErrorEnabled(false);
            project_type.setErrorEnabled(false);
            label_budget.setErrorEnabled(false);
            project_name.setFocusable(false);
            edt_location.setFocusable(false);
            label_budget.setFocusable(false);
            project_type.setFocusable(false);
            valid = true;
        } else {
            label_budget.setFocusable(true);
            project_name.setFocusable(true);
            edt_location.setFocusable(true);
            project_type.setFocusable(true);

        }
        return valid;
    }

    /**
     * Posts the edited project under its existing projectId. Both date fields are parsed as
     * dd/MM/yyyy in the default time zone and sent as Unix seconds. For example, "01/01/2024" in a
     * UTC zone gives 1704067200000 ms, which is sent as 1704067200. A blank or unparsable date
     * throws, the catch logs it, shows a message and enables Done again, and no request is sent.
     */
    private void doCreateProject() {
        // The date fields must hold text in this pattern. convertDate writes it, and a
        // FromEditProject date or a picker choice must match it too. A start field reset to a
        // single space by the handover picker does not parse, so the catch below runs.
        SimpleDateFormat outPutFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {

            String date = startdate.getText().toString();
            String endDate = handoverdate.getText().toString();
            Date datestart = outPutFormat.parse(date);
            Date dateend = outPutFormat.parse(endDate);
            // Only the handover calendar is updated from the text. The start timestamp comes
            // straight from the parsed Date, so startDateTime keeps the last picked value, or the
            // current time if none was picked.
            handoverDateTime.setTime(dateend);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("budget", edt_budget.getText().toString());
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", getAllProjectBeans.get(position).getProjectId());
            jsonObject.put("executionStartDate", datestart.getTime() / 1000);
            jsonObject.put("location", location.getText().toString());
            // clientId can still be null if the client spinner never reported a selection.
            // Android's JSONObject.put removes the key for a null value, so the request is then
            // sent without a clientId field.
            jsonObject.put("clientId", clientId);
            // Sent as "t" on every submission from this screen.
            jsonObject.put("spentMoneyToggle", "t");
            jsonObject.put("projectName", projectname.getText().toString());
            jsonObject.put("typeOfProject", edt_project_type.getText().toString());
            jsonObject.put("handoverdate", handoverDateTime.getTimeInMillis() / 1000);
            jsonObject.put("professionId", selectedProfession);
            jsonObject.put("shareExpenditure", shareExpenditure);
            jsonObject.put("shareTransaction", shareTransaction);
            // Co-worker ids go as an object keyed by list position, not as an array: a team with
            // ids "a" and "b" gives {"0":"a","1":"b"}, and an empty team gives {}.
            JSONObject coWorkers_list = new JSONObject();
            for (int i = 0; i < selected_coWorkerList.size(); i++) {
                coWorkers_list.put(String.valueOf(i), selected_coWorkerList.get(i).getId());
            }
            jsonObject.put("coWorkerIds", coWorkers_list);
            new InteractorImpl(this, this, 7,
                    "TAG_AddProject").makeJsonPostRequest("https://backend.example/api/AddProject", jsonObject, false);

        } catch (Exception e) {
            e.printStackTrace();
            makeToast(getString(R.string.supta));
            btn_done.setEnabled(true);
        }
    }

    /**
     * Handles every reply. Error code 410 is checked before the request code and ends the session
     * whatever the request was. Otherwise each branch follows one pattern: code 0 applies the
     * payload, code 9 shows the server's own message, and any other code shows the generic supta
     * text.
     */
    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        if (responsePacket.getErrorCode() == 410) {
            // User id and login type are read before clearPrefSetup runs, so setAppointmentAlarms
            // gets the values of the session being closed. The intro screen then starts in a new
            // task that clears this one, and finish ends this screen.
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(ActivityEditProject.this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        if (76 == requestCode) {
            if (responsePacket.getErrorCode() == 0) {
                // A null profession list is skipped without a message. The spinner then has no
                // adapter, and validateFields keeps refusing Done because selectedProfession stays
                // 0.
                if (responsePacket.getProfessionList() != null) {
                    setProfessionAdapter(responsePacket.getProfessionList());
                }
            } else if (responsePacket.getErrorCode() == 9) {
                makeToast(responsePacket.getMessage());
            } else {
                makeToast(getString(R.string.supta));
            }
        } else if (8 == requestCode) {
            if (responsePacket.getErrorCode() == 0) {
                if (responsePacket.getClientList() != null) {
                    // The reply is appended rather than substituted, so each repeated reply adds
                    // its clients to the spinner list again unless the request 4 branch cleared
                    // the list first.
                    allClientBeans = responsePacket.getClientList();
                    newGetAllClientBeans.addAll(allClientBeans);
                    setAllClients(newGetAllClientBeans);
                }
            } else if (responsePacket.getErrorCode() == 9) {
                makeToast(responsePacket.getMessage());
            } else {
                makeToast(getString(R.string.supta));
            }
        } else if (13 == requestCode) {
            if (responsePacket.getErrorCode() == 0) {
                if (responsePacket.getCoWorkerList() != null) {
                    // The server list replaces the full list, and members added locally through
                    // request 5 are then appended so the picker still offers them.
                    getAllCoWorkerBeansLists = responsePacket.getCoWorkerList();
                    if (getAllCoWorkerBeans != null && getAllCoWorkerBeans.size() > 0) {
                        getAllCoWorkerBeansLists.addAll(getAllCoWorkerBeans);
                    }
                    setAllTeamMembers(getAllCoWorkerBeansLists);
                }
            } else if (responsePacket.getErrorCode() == 9) {
                makeToast(responsePacket.getMessage());
            } else {
                makeToast(getString(R.string.supta));
            }
        } else if (25 == requestCode) {
            if (responsePacket.getErrorCode() == 0) {
                if (responsePacket.getCoWorkerList() != null) {
                    // The staff reply becomes the shown team. If the list is null, the team row
                    // stays hidden as init left it.
                    setValueofTeam(responsePacket.getCoWorkerList());

                }
            } else if (responsePacket.getErrorCode() == 9) {
                makeToast(responsePacket.getMessage());
            } else {
                makeToast(getString(R.string.supta));
            }
        } else if (7 == requestCode) {
            if (responsePacket.getErrorCode() == 0) {
                // Only a "success" status closes the screen. Result code 2 hands back the
                // displayed texts, both share flags and the current team, with FromEditProject set
                // to "edit".
                if (responsePacket.getStatus().equals("success")) {
                    Log.w(TAG, "setResult");
                    Intent intent = new Intent();
                    intent.putExtra("shareExpenditure", shareExpenditure);
                    intent.putExtra("shareTransaction", shareTransaction);
                    intent.putExtra("FromEditProject", "edit");
                    intent.putExtra("ProjectName", projectname.getText().toString());
                    intent.putExtra("Location", location.getText().toString());
                    intent.putExtra("typeofproject", edt_project_type.getText().toString());
                    intent.putExtra("enddate", handoverdate.getText().toString());
                    intent.putExtra("startdate", startdate.getText().toString());
                    intent.putExtra("budget", edt_budget.getText().toString());
                    intent.putParcelableArrayListExtra("coworkerList", selected_coWorkerList);
                    setResult(2, intent);
                    finish();
                }
            } else if (responsePacket.getErrorCode() == 9) {
                makeToast(responsePacket.getMessage());
                btn_done.setEnabled(true);
            } else {
                makeToast(getString(R.string.supta));
                btn_done.setEnabled(true);
            }
        } else if (105 == requestCode) {
            if (responsePacket.getErrorCode() == 0) {
                makeToast(responsePacket.getMessage());
                // After a successful resend the control stays disabled; on either error path it is
                // enabled again so the user can retry.
                resendrequest.setEnabled(false);
            } else if (responsePacket.getErrorCode() == 9) {
                makeToast(responsePacket.getMessage());
                resendrequest.setEnabled(true);
            } else {
                makeToast(getString(R.string.supta));
                resendrequest.setEnabled(true);
            }
        }
        // A separate if rather than part of the chain above. A successful reply that carries
        // reminders passes them to cancelAlarms; error code 9 is ignored here without any message.
        if (102 == requestCode) {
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
     * Every failed request, not only the submission, enables Done again after the base class has
     * handled the error.
     */
    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        btn_done.setEnabled(true);
    }

    /**
     * Binds both team controls to open the picker with this exact list instance. It runs on each
     * request 13 reply and after a local addition in request 5, and each call replaces the earlier
     * listeners.
     */
    private void setAllTeamMembers(final ArrayList<NewGetAllCoWorkerBean> coWorkerList) {
        txt_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSelectTeam(coWorkerList);
            }
        });
        select_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSelectTeam(coWorkerList);
            }
        });
    }

    /**
     * Opens ActivitySelectTeam as request 2 with three lists: everyone available, the current
     * selection, and the members added locally. The "SelectedTeam" extra of its result replaces
     * selected_coWorkerList.
     */
    private void doSelectTeam(ArrayList<NewGetAllCoWorkerBean> coWorkerList) {
        Intent intent = new Intent(this, ActivitySelectTeam.class);
        Log.w(TAG, "SelectedTeam = " + coWorkerList);
        intent.putParcelableArrayListExtra("AllTeam", coWorkerList);
        intent.putParcelableArrayListExtra("SelectedTeam", selected_coWorkerList);
        intent.putParcelableArrayListExtra("NewTeam", getAllCoWorkerBeans);
        startActivityForResult(intent, 2);

    }

    /**
     * Builds a new client adapter around the given list on each call, then selects and locks the
     * project's client. The listener attached afterwards is the only writer of clientId; Spinner
     * reports selections on a later layout pass, so the selection made just before still reaches
     * it.
     */
    private void setAllClients(ArrayList<NewGetAllClientBean> clientList) {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, clientList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_client_name.setAdapter(adapter);
        setValueofClient(clientList);
        spinner_client_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every row sets clientId to its own id, including the Select row that the request
                // 4 branch puts at the top.
                NewGetAllClientBean newGetAllClientBean = (NewGetAllClientBean) adapterView.getSelectedItem();
                clientId = newGetAllClientBean.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


    }

    /**
     * Appends the server professions after the Select row, binds a new adapter, then selects and
     * locks the project's profession. The newProfessionListBeans null check never fails, because
     * the field is set where it is declared.
     */
    private void setProfessionAdapter(ArrayList<NewProfessionListBean> professionList) {

        if (newProfessionListBeans != null) {
            newProfessionListBeans.addAll(professionList);
        }
        ArrayAdapter<NewProfessionListBean> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, newProfessionListBeans);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_profession.setAdapter(dataAdapter);
        setValueofProfession(newProfessionListBeans);
        spinner_profession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the Select row yields id 0, which validateFields rejects.
                NewProfessionListBean newProfessionListBean = (NewProfessionListBean) adapterView.getSelectedItem();
                selectedProfession = newProfessionListBean.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Up navigation behaves like Back. The method returns true for every item, so each one is
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Start-date picker, opened at startDateTime and limited to today or later. After a pick both
     * fields are parsed again; if the start now lies after the handover, the handover text is
     * cleared so a new handover must be chosen.
     */
    private void openStartDatePicker() {

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    startDateTime.set(Calendar.YEAR, year);
                    startDateTime.set(Calendar.MONTH, monthOfYear);
                    startDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    SimpleDateFormat outPutFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    startdate.setText(ProjectUtils.getInstance().getFormattedDate(startDateTime));

                    if (handoverDateTime != null) {
                        Date date1 = startDateTime.getTime();
                        Log.d("checkh", ProjectUtils.getInstance().getFormattedDate(handoverDateTime));
                        Log.d("checkh", "not null");
                        Date date2 = handoverDateTime.getTime();
                        try {
                            // If a field does not parse, for example an empty handover, its Date
                            // keeps the calendar value. date2 then comes from handoverDateTime,
                            // which stays at the current time until a handover is picked.
                            date1 = outPutFormat.parse(startdate.getText().toString());
                            date2 = outPutFormat.parse(handoverdate.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.d("checkh", String.valueOf(handoverDateTime.getTime()));
                        Log.d("checkh", String.valueOf(startDateTime.getTime()));
                        // For example, a start on the 10th of a month against a handover on the
                        // 1st of that month makes date1 after date2, so the handover field is
                        // blanked. Equal dates are not after each other and are kept.
                        if (date1.after(date2)) {
                            Log.d("checkhoney", "date greater");
                            handoverdate.setText("");
                        }
                    }
                    date = startdate.getText().toString();
                },
                startDateTime.get(Calendar.YEAR),
                startDateTime.get(Calendar.MONTH),
                startDateTime.get(Calendar.DAY_OF_MONTH)
        );
        // The minimum is the current time, so even for a project whose stored start is already
        // past, only today or a later day can be picked.
        dpd.setMinDate(Calendar.getInstance());
        dpd.show(getFragmentManager(), "Datepickerdialog");

    }

    /**
     * Handover-date picker, opened at handoverDateTime with startDateTime as its minimum.
     * startDateTime stays at the current time until a start is picked, so until then the handover
     * is also limited to today or later.
     */
    private void openHandoverDatePicker() {
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    handoverDateTime.set(Calendar.YEAR, year);
                    handoverDateTime.set(Calendar.MONTH, monthOfYear);
                    handoverDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    handoverdate.setText(ProjectUtils.getInstance().getFormattedDate(handoverDateTime));
                    endDate = handoverdate.getText().toString();
                    date = startdate.getText().toString();
                    SimpleDateFormat outPutFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    Date datestart;
                    try {
                        datestart = outPutFormat.parse(date);
                        Date date = handoverDateTime.getTime();
                        // Inside this block the local Date named date hides the String field of
                        // the same name. If the handover is earlier than the start, the start text
                        // becomes a single space, which doCreateProject cannot parse, so saving
                        // fails until a new start is picked. If the start text itself does not
                        // parse, the comparison is skipped.
                        if (date.before(datestart)) {
                            startdate.setText(" ");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                },
                handoverDateTime.get(Calendar.YEAR),
                handoverDateTime.get(Calendar.MONTH),
                handoverDateTime.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setMinDate(startDateTime);
        dpd.show(getFragmentManager(), "Datepickerdialog");

    }

    /**
     * Routes results by request code: 2 from ActivitySelectTeam, 4 and 5 from ActivityAddClient,
     * and 1 and 3 by refetching. The result-code-5 check after the chain runs on its own, so for
     * request 5 with result 5 the team is read from "lists" twice and the second pass decides what
     * is drawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Names are joined into a string that starts with a space: members "X" and "Y" give " X ,
        // Y", and an empty team leaves just " ".
        String selected_team = " ";

        if (requestCode == 2) {
            // When data is null the previous selection is kept and drawn again.
            if (data != null) {
                selected_coWorkerList = data.getParcelableArrayListExtra("SelectedTeam");
                Log.w(TAG, "itemlist size is " + selected_coWorkerList);
            }

            if (selected_coWorkerList != null && selected_coWorkerList.size() > 0) {
                for (int i = 0; i < selected_coWorkerList.size(); i++) {
                    if (i != 0) {
                        selected_team = selected_team + " , ";
                    }
                    selected_team = selected_team + selected_coWorkerList.get(i).getName();
                }
                txt_team.setText(selected_team);
                l6.setVisibility(View.VISIBLE);
                // Avatar slots follow the team size. One to three members fill that many slots;
                // more than three fill all three and show btn_more, which opens the whole team in
                // ActivityProjectTeamMemberList.
                if (selected_coWorkerList.size() == 1) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.GONE);
                    coworker_img3.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);
                    } else {
                        // A member with a null or empty image URL is loaded from a URL with no
                        // host, keeping the same fit, centerCrop and default_profile_pic
                        // placeholder as a real image.
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                    }
                } else if (selected_coWorkerList.size() == 2) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);

                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                    } else {
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                    }
                    if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);

                    } else {
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                    }

                } else if (selected_coWorkerList.size() == 3) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.VISIBLE);
                    btn_more.setVisibility(View.GONE);
                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                    } else {
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                    }
                    if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);

                    } else {
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                    }
                    if (selected_coWorkerList.get(2).getDisplayProfileImage() != null && selected_coWorkerList.get(2).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(2).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img3);

                    } else {
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img3);

                    }
                } else if (selected_coWorkerList.size() > 3) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.VISIBLE);
                    btn_more.setVisibility(View.VISIBLE);
                    loadAvatar(selected_coWorkerList.get(0), coworker_img1);
                    loadAvatar(selected_coWorkerList.get(1), coworker_img2);
                    loadAvatar(selected_coWorkerList.get(2), coworker_img3);
                    // The listener reads the field selected_coWorkerList when it is clicked, so it
                    // shows the team as it is at that moment, not as it was when the listener was
                    // attached.
                    btn_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ActivityEditProject.this, ActivityProjectTeamMemberList.class);
                            intent.putParcelableArrayListExtra("TeamMemberLists", selected_coWorkerList);
                            intent.putExtra("from", "EditProject");
                            startActivity(intent);
                        }
                    });

                }
            } else {
                txt_team.setText(selected_team);
                l6.setVisibility(View.GONE);
                coworker_img1.setVisibility(View.GONE);
                coworker_img2.setVisibility(View.GONE);
                coworker_img3.setVisibility(View.GONE);
                btn_more.setVisibility(View.GONE);
            }
        } else if (requestCode == 1) {
            // Refetches clients; the reply is appended to the current spinner list.
            getAllClients();
        } else if (requestCode == 3) {
            // data must be non-null here. Its "lists" extra becomes the selection before the
            // co-workers are refetched.
            selected_coWorkerList = data.getParcelableArrayListExtra("lists");
            getAllTeamMembers();
        } else if (requestCode == 4) {
            // existinguser, user and from are read only when data is present; otherwise the values
            // kept from an earlier result decide the branches below.
            if (data != null) {
                existingclientadd = data.getParcelableArrayListExtra("existinguser");
                user = data.getStringExtra("user");
                from = data.getStringExtra("from");
            }

            // A non-empty from rebuilds the client list from scratch: one row made from the first
            // returned client and renamed Select, then a refetch whose reply is appended after it.
            // existingclientadd must hold at least one client in this case.
            if (from != null && from.length() > 0) {
                newGetAllClientBeans.clear();
                NewGetAllClientBean newGetAllClientBean = new NewGetAllClientBean(existingclientadd.get(0));
                newGetAllClientBean.setName("Select");
                newGetAllClientBeans.add(newGetAllClientBean);
                getAllClients();

            } else if (existingclientadd != null && existingclientadd.size() > 0) {
                String id = existingclientadd.get(0).getId();
                if (newGetAllClientBeans != null && newGetAllClientBeans.size() > 0) {
                    if (!newGetAllClientBeans.contains(id)) {
                        newGetAllClientBeans.add(existingclientadd.get(0));
                    }
                } else {
                    newGetAllClientBeans.add(existingclientadd.get(0));
                }
            }
        } else if (requestCode == 5) {
            // img stays empty when data is null, and the text for an empty team is a single space
            // as in the other branches.
            String img = "";
            String selected_team1 = " ";
            if (data != null) {
                selected_coWorkerList = data.getParcelableArrayListExtra("lists");
                existingclientadd = data.getParcelableArrayListExtra("existinguser");
                user = data.getStringExtra("user");
                user_id = data.getStringExtra("user_id");
                name = data.getStringExtra("user_name");
                img = data.getStringExtra("img");
                from = data.getStringExtra("from");
                // The locally added members are cleared on each result that has data, so after
                // this branch getAllCoWorkerBeans holds at most the one member built below.
                getAllCoWorkerBeans.clear();
            }
            // A non-empty from means the new member should come from the server: the co-worker
            // list is refetched instead of being changed locally.
            if (from != null && from.length() > 0) {

                newGetAllCoWorkerBeanArrayList.clear();
                getAllTeamMembers();
            } else if (existingclientadd != null && existingclientadd.size() > 0) {

                // The new member is built from the user_id, user_name and img extras.
                NewGetAllCoWorkerBean newGetAllCoWorkerBean = new NewGetAllCoWorkerBean();
                newGetAllCoWorkerBean.setId(user_id);
                newGetAllCoWorkerBean.setName(name);
                newGetAllCoWorkerBean.setDisplayProfileImage(img);
                getAllCoWorkerBeans.add(newGetAllCoWorkerBean);
                ArrayList<NewGetAllCoWorkerBean> getAllCoWorkerBeansListsTemp = new ArrayList<>(getAllCoWorkerBeansLists);
                ArrayList<NewGetAllCoWorkerBean> SelectAllCoWorkerBeans = new ArrayList<>(getAllCoWorkerBeans);

                // Stops at the first added or removed member
                for (NewGetAllCoWorkerBean entry : getAllCoWorkerBeansListsTemp) {
                    boolean isAdded = false;
                    NewGetAllCoWorkerBean existing = null;
                    for (NewGetAllCoWorkerBean entry1 : SelectAllCoWorkerBeans) {
                        if (!entry.getId().equalsIgnoreCase(entry1.getId()) && !entry.getId().equals(user_id)
                                && !containsCoWorker(getAllCoWorkerBeansListsTemp, entry1.getId())) {
                            selected_coWorkerList.add(entry1);
                            getAllCoWorkerBeansLists.add(entry1);
                            isAdded = true;
                            break;
                        } else if (entry1.getId().equalsIgnoreCase(user_id)) {
                            existing = entry1;
                            break;
                        }
                    }
                    if (isAdded) {
                        break;
                    }
                    if (existing != null) {
                        selected_coWorkerList.remove(existing);
                        getAllCoWorkerBeansLists.remove(existing);
                        break;
                    }

                }
                // Rebinding hands the updated full list to both team controls, so the picker
                // offers the new member.
                setAllTeamMembers(getAllCoWorkerBeansLists);
                for (int i = 0; i < selected_coWorkerList.size(); i++) {
                    if (i != 0) {
                        selected_team1 = selected_team1 + " , ";
                    }
                    selected_team1 = selected_team1 + selected_coWorkerList.get(i).getName();
                }
                txt_team.setText(selected_team1);
                l6.setVisibility(View.VISIBLE);
                if (selected_coWorkerList.size() == 1) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.GONE);
                    coworker_img3.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);
                    } else {
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                    }
                } else if (selected_coWorkerList.size() == 2) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                    } else {
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                    }
                    if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);

                    } else {
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                    }
                } else if (selected_coWorkerList.size() == 3) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.VISIBLE);
                    btn_more.setVisibility(View.GONE);

                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                    } else {
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                    }
                    if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);

                    } else {
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                    }
                    if (selected_coWorkerList.get(2).getDisplayProfileImage() != null && selected_coWorkerList.get(2).getDisplayProfileImage().length() != 0) {
                        Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(2).getDisplayProfileImage()).fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img3);

                    } else {
                        Picasso.with(ActivityEditProject.this).load("http://").fit()
                                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img3);

                    }
                } else if (selected_coWorkerList.size() > 3) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.VISIBLE);
                    btn_more.setVisibility(View.VISIBLE);
                    loadAvatar(selected_coWorkerList.get(0), coworker_img1);
                    loadAvatar(selected_coWorkerList.get(1), coworker_img2);
                    loadAvatar(selected_coWorkerList.get(2), coworker_img3);
                    btn_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ActivityEditProject.this, ActivityProjectTeamMemberList.class);
                            intent.putParcelableArrayListExtra("TeamMemberLists", selected_coWorkerList);
                            intent.putExtra("from", "EditProject");
                            startActivity(intent);
                        }
                    });

                }


            } else {
                txt_team.setText(selected_team1);
                l6.setVisibility(View.GONE);
                coworker_img1.setVisibility(View.GONE);
                coworker_img2.setVisibility(View.GONE);
                coworker_img3.setVisibility(View.GONE);
                btn_more.setVisibility(View.GONE);
            }
        } else if (requestCode == 5 && resultCode == 10) {
            Log.d(TAG, "Not Added");
        }
        // Runs after the request-code chain. For request 5 with result code 5, the "lists" extra
        // replaces the selection again, so data must be non-null and carry that list, because its
        // size is logged before any null check.
        if (resultCode == 5) {
            if (requestCode == 5) {
                selected_team = " ";
                selected_coWorkerList = data.getParcelableArrayListExtra("lists");
                Log.d(TAG, "selected_coWorkerList" + selected_coWorkerList.size());
                for (int i = 0; i < selected_coWorkerList.size(); i++) {
                    if (i != 0) {
                        selected_team = selected_team + " , ";
                    }
                    selected_team = selected_team + selected_coWorkerList.get(i).getName();
                }
                txt_team.setText(selected_team);
                l6.setVisibility(View.VISIBLE);
                // The row was made visible just above; an empty team hides it again in the else
                // branch.
                if (selected_coWorkerList != null && selected_coWorkerList.size() > 0) {
                    if (selected_coWorkerList.size() == 1) {
                        coworker_img1.setVisibility(View.VISIBLE);
                        coworker_img2.setVisibility(View.GONE);
                        coworker_img3.setVisibility(View.GONE);
                        btn_more.setVisibility(View.GONE);
                        if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                            Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);
                        } else {
                            Picasso.with(ActivityEditProject.this).load("http://").fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                        }
                    } else if (selected_coWorkerList.size() == 2) {
                        coworker_img1.setVisibility(View.VISIBLE);
                        coworker_img2.setVisibility(View.VISIBLE);
                        coworker_img3.setVisibility(View.GONE);
                        btn_more.setVisibility(View.GONE);
                        if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                            Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                        } else {
                            Picasso.with(ActivityEditProject.this).load("http://").fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                        }
                        if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                            Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);

                        } else {
                            Picasso.with(ActivityEditProject.this).load("http://").fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                        }
                    } else if (selected_coWorkerList.size() == 3) {
                        coworker_img1.setVisibility(View.VISIBLE);
                        coworker_img2.setVisibility(View.VISIBLE);
                        coworker_img3.setVisibility(View.VISIBLE);
                        btn_more.setVisibility(View.GONE);
                        if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                            Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                        } else {
                            Picasso.with(ActivityEditProject.this).load("http://").fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                        }
                        if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                            Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);

                        } else {
                            Picasso.with(ActivityEditProject.this).load("http://").fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                        }
                        if (selected_coWorkerList.get(2).getDisplayProfileImage() != null && selected_coWorkerList.get(2).getDisplayProfileImage().length() != 0) {
                            Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(2).getDisplayProfileImage()).fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img3);

                        } else {
                            Picasso.with(ActivityEditProject.this).load("http://").fit()
                                    .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img3);

                        }
                    } else if (selected_coWorkerList.size() > 3) {
                        coworker_img1.setVisibility(View.VISIBLE);
                        coworker_img2.setVisibility(View.VISIBLE);
                        coworker_img3.setVisibility(View.VISIBLE);
                        btn_more.setVisibility(View.VISIBLE);
                        loadAvatar(selected_coWorkerList.get(0), coworker_img1);
                        loadAvatar(selected_coWorkerList.get(1), coworker_img2);
                        loadAvatar(selected_coWorkerList.get(2), coworker_img3);
                        btn_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ActivityEditProject.this, ActivityProjectTeamMemberList.class);
                                intent.putParcelableArrayListExtra("TeamMemberLists", selected_coWorkerList);
                                intent.putExtra("from", "EditProject");
                                startActivity(intent);
                            }
                        });

                    }
                } else {
                    txt_team.setText(selected_team);
                    l6.setVisibility(View.GONE);
                    coworker_img1.setVisibility(View.GONE);
                    coworker_img2.setVisibility(View.GONE);
                    coworker_img3.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Picks the row whose id, written as text, equals the project's profession id string, so id 4
     * matches "4". The match is selected and the spinner disabled, which keeps the profession
     * fixed on this screen. With no match the Select row stays and the spinner stays enabled.
     */
    private void setValueofProfession(ArrayList<NewProfessionListBean> professionList) {
        Log.w(TAG, "Inside setvalue for profession and required value is " + getAllProjectBeans.get(position).getProfessionId());
        for (int index = 0; index < professionList.size(); index++) {
            Log.w(TAG, "profession id is " + String.valueOf(professionList.get(index).getId()));
            if (String.valueOf(professionList.get(index).getId()).equals(getAllProjectBeans.get(position).getProfessionId())) {
                spinner_profession.setSelection(index);
                spinner_profession.setEnabled(false);
                Log.w(TAG, "match found " + professionList.get(index).getId());
                break;
            }
        }

    }

    /**
     * Same matching for clients against the project's display user id; a match locks the client
     * spinner. It runs on every rebuild of the client adapter.
     */
    private void setValueofClient(ArrayList<NewGetAllClientBean> coWorkerList) {
        for (int index = 0; index < coWorkerList.size(); index++) {
            if (String.valueOf(coWorkerList.get(index).getId()).equals(getAllProjectBeans.get(position).getDisplayUserId())) {
                spinner_client_name.setSelection(index);
                spinner_client_name.setEnabled(false);
                Log.w(TAG, "match found " + coWorkerList.get(index).getId());
                break;
            }

        }
    }

    /**
     * A non-null list is stored by reference, so later changes to the selection also change the
     * list passed in, such as the coworkerList extra; null keeps the current selection and only
     * redraws it.
     */
    private void setValueofTeam(ArrayList<NewGetAllCoWorkerBean> coWorkerList) {
        String selected_team = " ";
        if (coWorkerList != null) {
            selected_coWorkerList = coWorkerList;
            Log.w(TAG, "itemlist size is " + selected_coWorkerList);
        }

        if (selected_coWorkerList != null && selected_coWorkerList.size() > 0) {
            for (int i = 0; i < selected_coWorkerList.size(); i++) {
                if (i != 0) {
                    selected_team = selected_team + " , ";
                }
                selected_team = selected_team + selected_coWorkerList.get(i).getName();
            }
            txt_team.setText(selected_team);
            l6.setVisibility(View.VISIBLE);
            if (selected_coWorkerList.size() == 1) {
                coworker_img1.setVisibility(View.VISIBLE);
                coworker_img2.setVisibility(View.GONE);
                coworker_img3.setVisibility(View.GONE);
                btn_more.setVisibility(View.GONE);
                if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                    Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);
                } else {
                    Picasso.with(ActivityEditProject.this).load("http://").fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                }
            } else if (selected_coWorkerList.size() == 2) {
                coworker_img1.setVisibility(View.VISIBLE);
                coworker_img2.setVisibility(View.VISIBLE);
                coworker_img3.setVisibility(View.GONE);
                btn_more.setVisibility(View.GONE);
                if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                    Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                } else {
                    Picasso.with(ActivityEditProject.this).load("http://").fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                }
                if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                    Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);

                } else {
                    Picasso.with(ActivityEditProject.this).load("http://").fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                }
            } else if (selected_coWorkerList.size() == 3) {
                coworker_img1.setVisibility(View.VISIBLE);
                coworker_img2.setVisibility(View.VISIBLE);
                coworker_img3.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
                if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                    Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);
                } else {
                    Picasso.with(ActivityEditProject.this).load("http://").fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);

                }
                if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                    Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                } else {
                    Picasso.with(ActivityEditProject.this).load("http://").fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                }

                if (selected_coWorkerList.get(2).getDisplayProfileImage() != null && selected_coWorkerList.get(2).getDisplayProfileImage().length() != 0) {
                    Picasso.with(ActivityEditProject.this).load(selected_coWorkerList.get(2).getDisplayProfileImage()).fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img3);

                } else {
                    Picasso.with(ActivityEditProject.this).load("http://").fit()
                            .centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img3);

                }
            } else if (selected_coWorkerList.size() > 3) {
                coworker_img1.setVisibility(View.VISIBLE);
                coworker_img2.setVisibility(View.VISIBLE);
                coworker_img3.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.VISIBLE);
                loadAvatar(selected_coWorkerList.get(0), coworker_img1);
                loadAvatar(selected_coWorkerList.get(1), coworker_img2);
                loadAvatar(selected_coWorkerList.get(2), coworker_img3);
                btn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ActivityEditProject.this, ActivityProjectTeamMemberList.class);
                        intent.putParcelableArrayListExtra("TeamMemberLists", selected_coWorkerList);
                        intent.putExtra("from", "EditProject");
                        startActivity(intent);
                    }
                });

            }
        } else {
            txt_team.setText(selected_team);
            l6.setVisibility(View.GONE);
            coworker_img1.setVisibility(View.GONE);
            coworker_img2.setVisibility(View.GONE);
            coworker_img3.setVisibility(View.GONE);
            btn_more.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan with a case-insensitive id comparison, so "AB" and "ab" count as the same
     * co-worker. Every bean in the list must have a non-null id.
     */
    private boolean containsCoWorker(ArrayList<NewGetAllCoWorkerBean> list, String id) {
        for (NewGetAllCoWorkerBean bean : list) {
            if (bean.getId().equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads at least three whitespace-separated parts: day with non-digits stripped, English month
     * name, then year. It writes them back as dd/MM/yyyy. For example, "5th Mar 2024" becomes "5
     * Mar 2024" and then "05/03/2024". Only the first three parts are used. A null value arrives
     * as the text "null". Fewer than three parts throws a ParseException.
     */
    private void convertDate(String dateString, EditText editText) throws ParseException {
        String[] splited = dateString.split("\\s+");
        if (splited.length < 3) {
            throw new ParseException(dateString, 0);
        }
        // Removing non-digits turns an ordinal such as "21st" into "21"; a first part with no
        // digits becomes empty and then fails to parse.
        String day = splited[0].replaceAll("[^0-9]", "");
        String mon = splited[1];
        String year = splited[2];
        String joined = day + ' ' + mon + ' ' + year;

        // The month name is read with the English locale whatever the device language is, while
        // the target format uses the default locale.
        DateFormat originalFormat = new SimpleDateFormat("ddd MMM yyyy", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls over
        // into the next month instead of failing.
        date = originalFormat.parse(joined);
        String formattedDate = targetFormat.format(date);
        editText.setText(String.valueOf(formattedDate));
        Log.w(TAG, "value is = " + formattedDate);

    }


}
