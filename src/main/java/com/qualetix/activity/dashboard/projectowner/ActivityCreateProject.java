/*
 * Runs a screen that collects a new project's details, fills its profession and client spinners
 * and its co-worker picker from web-service responses, and posts the finished project. onCreate
 * runs init (views plus a "Select" row at the top of each spinner list), then three fetch
 * requests, then setAsAction (listeners). Responses arrive in onSuccess keyed by request code: 76
 * professions, 8 clients, 13 co-workers, 7 project creation. Team and client changes come back
 * through onActivityResult and update selected_coWorkerList, the team text and up to three
 * avatars. Done validates, sends, and stays disabled until a response, an error or onResume
 * enables it again.
 */
package com.qualetix.activity.dashboard.projectowner;

import android.app.Dialog;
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.contextualmenus.ActivitySelectTeam;
import com.qualetix.activity.help.HelpFromCreateTaskActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewGetAllClientBean;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.beans.newbeans.NewProfessionListBean;
import com.qualetix.custom.CircularNetworkImageView;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Passes itself to InteractorImpl as the callback, so every request it starts is answered through
 * the onSuccess and onError overrides below, told apart by the integer request code given to each
 * interactor.
 */
public class ActivityCreateProject extends BaseAppCompatActivity {

    /**
     * The sdf.
     */
    SimpleDateFormat sdf;

    /**
     * The Constant TAG.
     */
    private static final String TAG = ActivityCreateProject.class.getSimpleName();

    /**
     * The location.
     */
    EditText projectname, location, edt_budget, edt_project_type;


    /**
     * Turning this on enables clientexpenditure and sets bool1 to "t"; turning it off sets bool1
     * to "f" and forces clientexpenditure off and disabled.
     */
    SwitchCompat clientTransaction;
    Button btn_done;

    /**
     * The Toolbar.
     */
    Toolbar toolbar;
    ImageView select_team;
    TextView spinner_team;
    Spinner spinner_profession, spinner_client_name;

    /**
     * Used as both the extra's key and its value when the help screen is opened.
     */
    public static final String KEY_PROJECT = "fromCreateProject";

    public static String handoverdateTimeStamp;
    public static String starteddateTimeStamp;

    /**
     * Read-only in practice: clicks open date pickers, which write formatted text here, and
     * validation only checks whether the text is empty.
     */
    EditText startdate, handoverdate;
    ImageView btn_add_client;
    TextInputLayout project_name, edt_location, project_type;
    /**
     * startDateTime and handoverDateTime start at the current instant; the pickers change only
     * year, month and day, so the time of day is kept from when init ran.
     */
    Calendar calendar, startDateTime, handoverDateTime;


    ImageView btn_add_team;
    /**
     * Raw-typed adapter for the client spinner, built on newGetAllClientBeans itself, so appending
     * to that list and calling notifyDataSetChanged updates the spinner.
     */
    ArrayAdapter adapter;


    /**
     * Pattern for sdf only; the date fields' text comes from ProjectUtils.getFormattedDate.
     */
    String myFormat = "dd/MM/yy";
    String formattedString;
    /**
     * Team sent as coWorkerIds; replaced as a whole from result intents, appended to when a
     * co-worker is added by hand.
     */
    ArrayList<NewGetAllCoWorkerBean> selected_coWorkerList = new ArrayList<>();
    HashSet<NewGetAllCoWorkerBean> newGetAllCoWorkerBeanHashSet = new HashSet<>();


    TextInputLayout label_budget;
    /**
     * Row holding the avatars; shown when the team is not empty and hidden otherwise.
     */
    LinearLayout l6;
    /**
     * Up to three avatars for the first three selected members; btn_more appears when there are
     * more than three.
     */
    CircularNetworkImageView coworker_img1, coworker_img2, coworker_img3, btn_more;
    /**
     * Index 0 is the "Select" row with id 0, added in init; server professions are appended after
     * it.
     */
    ArrayList<NewProfessionListBean> newProfessionListBeans = new ArrayList<>();

    /**
     * String form of the chosen profession id; null until the spinner reports a selection, "0"
     * when the placeholder is chosen, and both count as missing in validateFields.
     */
    public String selectedProfession;
    /**
     * Backing list of the client spinner; index 0 is the "Select" row with id "000".
     */
    ArrayList<NewGetAllClientBean> newGetAllClientBeans = new ArrayList<>();
    ImageView help3;

    /**
     * Set to "t" or "f" by the two switch listeners and sent as shareExpenditure and
     * shareTransaction; they stay null if the switches are never toggled.
     */
    String bool, bool1;

    SwitchCompat clientexpenditure;

    TextView txt_team;
    /**
     * Static, so init resets it to null; set from the client spinner, with "000" meaning the
     * placeholder row.
     */
    public static String clientId;

    /**
     * Client list returned by the add screen; only its first element is read.
     */
    ArrayList<NewGetAllClientBean> existingclientadd = new ArrayList<>();
    /**
     * Most recent client list from the server, before being appended to newGetAllClientBeans.
     */
    ArrayList<NewGetAllClientBean> allClientBeans;
    /**
     * from is a field, so when a result arrives with null data the value from an earlier result
     * still decides which branch onActivityResult takes.
     */
    String from, user;


    /**
     * Accumulated co-worker list handed to the team picker; server results and hand-added members
     * both land here.
     */
    ArrayList<NewGetAllCoWorkerBean> getAllCoWorkerBeans = new ArrayList<>();
    /**
     * Filled from the "SelectedTeam" extra alongside selected_coWorkerList.
     */
    ArrayList<NewGetAllCoWorkerBean> NewTeam = new ArrayList<>();
    /**
     * Assigned the same list object as newGetAllClientBeans, not a copy, in the resultCode 4
     * branch.
     */
    ArrayList<NewGetAllClientBean> newtempclient = new ArrayList<>();
    /**
     * Co-workers added by hand on the add screen; passed to the team picker as "NewTeam" and
     * cleared at each request-5 result with data.
     */
    ArrayList<NewGetAllCoWorkerBean> newGetAllCoWorkerBeans = new ArrayList<>();
    /**
     * Last co-worker list from the server; removed from getAllCoWorkerBeans before a refetch so
     * the new response is not added twice.
     */
    ArrayList<NewGetAllCoWorkerBean> newGetAllCoWorkerBeanArrayList = new ArrayList<>();
    ArrayList<NewGetAllCoWorkerBean> temp = new ArrayList<>();
    /**
     * Id and name of a co-worker added by hand, read from the request-5 result.
     */
    String name, user_id;

    /**
     * init must run first: it finds the views setAsAction attaches listeners to and puts the
     * placeholder rows at index 0 before any response appends to the lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project);
        // Order matters: views and placeholder rows first, then the profession request, listeners,
        // and the co-worker and client requests.
        init();
        getProfessionWebService();
        setAsAction();
        getAllTeamMembers();

        getAllClients();


    }

    /**
     * Posts the user id with request code 13; onSuccess adds the returned co-workers to
     * getAllCoWorkerBeans and binds the team picker.
     */
    private void getAllTeamMembers() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            // Request code 13 selects the co-worker branch in onSuccess; the tag string
            // accompanies it.
            InteractorImpl interactor = new InteractorImpl(ActivityCreateProject.this, this,
                    13, "TAG_GetCoWorkers");
            interactor.makeJsonPostRequest("https://api.service.example/appapi/v22.php/GetCoWorkers", jsonObject, false);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Posts the user id with request code 8; onSuccess appends the clients to
     * newGetAllClientBeans, so callers that refetch first reset that list to the placeholder row
     * alone.
     */
    private void getAllClients() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            InteractorImpl interactor = new InteractorImpl(ActivityCreateProject.this, this,
                    8, "TAG_GetClients");
            interactor.makeJsonPostRequest("https://api.service.example/appapi/v22.php/GetClients", jsonObject, false);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Posts the user id with request code 76; onSuccess appends the professions after the "Select"
     * row and sets the spinner adapter.
     */
    private void getProfessionWebService() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            InteractorImpl interactor = new InteractorImpl(ActivityCreateProject.this, this, 76, "TAG_GetAllProfession");
            interactor.makeJsonPostRequest("https://api.service.example/appapi/v22.php/GetAllProfession", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Enables Done again when the screen returns to the foreground, since a click disables it
     * until a response or error arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btn_done.setEnabled(true);
    }


    /**
     * This method is used to find all views by their id and also some initialization
     */
    private void init() {
        // The toolbar has to be found and installed as the action bar before getSupportActionBar
        // is called below.
        toolbar = findViewById(R.id.toolbar);
        help3 = findViewById(R.id.help1);
        clientexpenditure = findViewById(R.id.clientexpenditure);
        // Without this call getSupportActionBar returns no bar for the title and up-button calls
        // that follow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Create Project");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        calendar = Calendar.getInstance();
        spinner_profession = findViewById(R.id.spinner_profession);

        // Formats as day/month/two-digit year with the device locale.
        sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        startdate = findViewById(R.id.startdate);
        spinner_client_name = findViewById(R.id.spinner_client_name);
        handoverdate = findViewById(R.id.handoverdate);


        btn_add_client = findViewById(R.id.btn_add_client);
        spinner_team = findViewById(R.id.spinner_team);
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
        clientTransaction = findViewById(R.id.clientTransaction);
        btn_done = findViewById(R.id.btn_done);

        btn_add_team = findViewById(R.id.btn_add_team);
        // These two calendars are the values actually sent; their date parts are replaced by the
        // pickers.
        startDateTime = Calendar.getInstance();
        handoverDateTime = Calendar.getInstance();

        l6 = findViewById(R.id.l6);
        // Team row and avatars stay hidden until onActivityResult has a non-empty team to show.
        l6.setVisibility(View.GONE);

        coworker_img1 = findViewById(R.id.coworker_img1);
        coworker_img1.setVisibility(View.GONE);

        coworker_img2 = findViewById(R.id.coworker_img2);
        coworker_img2.setVisibility(View.GONE);

        coworker_img3 = findViewById(R.id.coworker_img3);
        coworker_img3.setVisibility(View.GONE);


        btn_more = findViewById(R.id.btn_more);
        btn_more.setVisibility(View.GONE);

        // Placeholder profession with id 0; validateFields treats id 0 as no profession chosen.
        NewProfessionListBean newProfessionListBean1 = new NewProfessionListBean();
        newProfessionListBean1.setId(0);
        newProfessionListBean1.setName("Select");
        newProfessionListBeans.add(newProfessionListBean1);

        // Placeholder client with id "000"; validateFields treats that id as no client chosen.
        NewGetAllClientBean newGetAllClientBean = new NewGetAllClientBean();
        newGetAllClientBean.setName("Select");
        newGetAllClientBean.setId("000");
        newGetAllClientBeans.add(newGetAllClientBean);
        // clientId is static and would otherwise carry over a value from an earlier instance of
        // this screen and pass validation.
        clientId = null;

    }

    /**
     * Wires every listener; must run after init because it uses the views found there.
     */
    private void setAsAction() {


        // Shows an error when the handover text becomes empty, for example when the start-date
        // picker clears it.
        handoverdate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's text rather than s; both hold the new content at this point.
                if (TextUtils.isEmpty(handoverdate.getText().toString())) {
                    handoverdate.setError(getString(R.string.enddate_error));
                } else {
                    handoverdate.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Same pattern for the start date: an error while empty, cleared once a date is written.
        startdate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(startdate.getText().toString())) {
                    startdate.setError(getString(R.string.start_date_error));
                } else {
                    startdate.setError(null);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Toolbar up arrow behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Opens the help screen with an extra that marks this screen as the caller.
        help3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityCreateProject.this, HelpFromCreateTaskActivity.class);
                intent.putExtra(KEY_PROJECT, KEY_PROJECT);
                startActivity(intent);
            }
        });


        // Expenditure sharing can be on only while transaction sharing is on.
        clientTransaction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    clientexpenditure.setEnabled(true);
                    bool1 = "t";
                } else {
                    // Unchecking here also fires clientexpenditure's own listener, which sets bool
                    // to "f".
                    clientexpenditure.setChecked(false);
                    clientexpenditure.setEnabled(false);
                    bool1 = "f";
                }
            }
        });
        // Starts disabled; only the clientTransaction listener enables it.
        clientexpenditure.setEnabled(false);
        clientexpenditure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    bool = "t";
                } else {
                    bool = "f";
                }
            }
        });

        // Live check on the project name: empty shows the layout's error and takes focus;
        // non-empty clears the error and tints the underline.
        projectname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(projectname.getText().toString())) {
                    project_name.setError(getResources().getString(R.string.projectname_error));
                    // Focus moves to the name layout when the field is emptied while typing.
                    project_name.requestFocus();
                } else {
                    project_name.setErrorEnabled(false);
                    // mutate gives this field its own background drawable, so the tint does not
                    // spread to other views sharing that drawable.
                    projectname.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Same live check for location, without moving focus.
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
                    location.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Same live check for the project type field.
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
                    edt_project_type.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Same live check for the budget field; only emptiness is checked, not the number's
        // format.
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
                    edt_budget.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Opens the add screen in client mode with request code 4; onActivityResult handles its
        // result by result code (1 or 4), not by this request code.
        btn_add_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityCreateProject.this, ActivityAddClient.class);
                intent.putExtra("from", "Client");
                intent.putExtra("from1", "createprojectclient");
                startActivityForResult(intent, 4);

            }
        });


        // Opens the same add screen in team mode with request code 5, passing the current
        // selection and all known co-workers.
        btn_add_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityCreateProject.this, ActivityAddClient.class);
                intent.putExtra("from", "Team");
                intent.putExtra("from1", "createprojectteam");
                intent.putParcelableArrayListExtra("lists", selected_coWorkerList);
                intent.putParcelableArrayListExtra("getAllCoWorkerBeansLists", getAllCoWorkerBeans);
                startActivityForResult(intent, 5);


            }
        });


        // Clears focus from the four input layouts, validates, and sends the project if every
        // check passes.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateFields makes these layouts focusable when it fails and non-focusable
                // when it passes, so these checks clear focus left from a failed attempt.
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
                // Done is disabled right after sending, so repeated taps cannot post the project
                // twice; onSuccess failure branches, onError and onResume enable it again.
                if (validateFields()) {
                    doCreateProject();
                    btn_done.setEnabled(false);
                }
            }
        });

        // Date fields are edited only through the pickers.
        startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartDatePicker();
            }
        });

        // Handover picker uses the chosen start date as its minimum.
        handoverdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHandoverDatePicker();
            }

        });
    }


    /**
     * This method is used to validate all input fields
     */
    private boolean validateFields() {

        // valid is the value returned; it becomes false when any check below sets isValid.
        boolean valid = true;

        // Despite its name, isValid turns true when a check fails; it records that at least one
        // error was found.
        boolean isValid = false;

        // Every check runs, so all failing fields show errors at once; focus ends on the last
        // failing field checked. Example: empty budget and empty name with both spinners set leave
        // focus on the name field.
        if (TextUtils.isEmpty(edt_project_type.getText().toString())) {
            isValid = true;
            project_type.setError(getResources().getString(R.string.typeofproject_error));
            project_type.requestFocus();
            edt_project_type.requestFocus();
        }

        if (TextUtils.isEmpty(edt_budget.getText().toString())) {
            isValid = true;
            label_budget.setError(getResources().getString(R.string.budget_error));
            label_budget.requestFocus();
            edt_budget.requestFocus();
        }


        // Date fields show their error on the EditText itself, as they have no TextInputLayout.
        if (TextUtils.isEmpty(startdate.getText().toString())) {
            isValid = true;
            startdate.setError(getResources().getString(R.string.start_date_error));
            startdate.requestFocus();
        }

        if (TextUtils.isEmpty(handoverdate.getText().toString())) {
            isValid = true;
            handoverdate.setError(getResources().getString(R.string.end_date_error));
            handoverdate.requestFocus();
        }


        if (TextUtils.isEmpty(location.getText().toString())) {
            isValid = true;
            edt_location.setError(getResources().getString(R.string.location_error));
            edt_location.requestFocus();
            location.requestFocus();
        }
        // Name is checked last among text fields, so when it is empty it wins focus over the
        // others.
        if (TextUtils.isEmpty(projectname.getText().toString())) {
            isValid = true;
            project_name.setError(getResources().getString(R.string.projectname_error));
            project_name.requestFocus();
            projectname.requestFocus();
        }


        // Spinner checks are wrapped because parseInt or getSelectedView can throw; isValid is set
        // before those calls, so a throw still fails validation.
        try {
            // Null means the spinner never reported a selection; 0 is the "Select" row's id.
            if (selectedProfession == null || Integer.parseInt(selectedProfession) == 0) {
                isValid = true;
                // The selected row's view is a TextView from simple_spinner_item, so an error icon
                // can be put on it.
                TextView errorText = (TextView) spinner_profession.getSelectedView();
                errorText.setError("Error message");
                spinner_profession.setFocusableInTouchMode(true);
                spinner_profession.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Same check for the client spinner, with "000" as the placeholder id.
        try {
            // Null means no client was ever selected, for example when the client list has not
            // loaded.
            if (clientId == null || clientId.equals("000")) {
                isValid = true;
                TextView errorText = (TextView) spinner_client_name.getSelectedView();
                errorText.setError("Error message");
                spinner_client_name.setFocusableInTouchMode(true);
                spinner_client_name.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // On success, clears all errors and makes the layouts non-focusable.
        if (!isValid) {
            project_name.setErrorEnabled(false);
            edt_location.setErrorEnabled(false);
            project_type.setErrorEnabled(false);
            label_budget.setErrorEnabled(false);
            startdate.setError(null);
            handoverdate.setError(null);

            // Leaves the layouts non-focusable after a successful check; the else branch restores
            // focus when validation fails.
            project_name.setFocusable(false);
            edt_location.setFocusable(false);
            label_budget.setFocusable(false);
            project_type.setFocusable(false);

        } else {

            // Failed validation makes the layouts focusable again so the Done click can clear
            // focus on the next try.
            label_budget.setFocusable(true);
            project_name.setFocusable(true);
            edt_location.setFocusable(true);
            project_type.setFocusable(true);

            valid = false;
        }
        // True only when no check above failed.
        return valid;
    }


    /**
     * This method is used to create project
     */
    private void doCreateProject() {
        // Fields are sent as typed; the dates go as whole seconds since the epoch taken from the
        // picker calendars.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("budget", edt_budget.getText().toString());
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", "");
            // Milliseconds are divided by 1000 with integer division; for example 1700000000123 ms
            // becomes 1700000000.
            jsonObject.put("executionStartDate", startDateTime.getTimeInMillis() / 1000L);
            jsonObject.put("location", location.getText().toString());
            jsonObject.put("clientId", clientId);
            // spentMoneyToggle is sent as "t" whatever the switches show.
            jsonObject.put("spentMoneyToggle", "t");
            jsonObject.put("projectName", projectname.getText().toString());
            jsonObject.put("typeOfProject", edt_project_type.getText().toString());
            jsonObject.put("handoverdate", handoverDateTime.getTimeInMillis() / 1000L);
            jsonObject.put("professionId", selectedProfession);
            // Android's JSONObject.put drops the key when the value is null, so an untouched
            // switch leaves shareExpenditure or shareTransaction out of the body.
            jsonObject.put("shareExpenditure", bool);
            jsonObject.put("shareTransaction", bool1);
            // Co-worker ids go out as an object keyed by position: two members give {"0": firstId,
            // "1": secondId}, and an empty team gives {}.
            JSONObject coWorkers_list = new JSONObject();
            for (int k = 0; k < selected_coWorkerList.size(); k++) {
                coWorkers_list.put(String.valueOf(k), selected_coWorkerList.get(k).getId());
            }
            jsonObject.put("coWorkerIds", coWorkers_list);
            InteractorImpl interactor = new InteractorImpl(ActivityCreateProject.this, this,
                    7, "TAG_AddProject");
            interactor.makeJsonPostRequest("https://api.service.example/appapi/v22.php/AddProject", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Error code 410 logs the user out before any request code is looked at; otherwise each code
     * uses 0 for success, 9 to show the server's message, and anything else for a generic message.
     */
    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // Clears alarms and stored preferences, then starts the intro screen with a fresh task so
        // back cannot return here.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {

            // Profession list: appended after the placeholder and bound to the spinner.
            if (76 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getProfessionList() != null) {
                        setProfessionAdapter(responsePacket.getProfessionList());
                    }
                } else if (responsePacket.getErrorCode() == 9) {
                    // Code 9 carries a message meant for the user, shown as is.
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            } else if (8 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getClientList() != null) {

                        // Clients are appended after the "Select" row; for example the placeholder
                        // plus three clients gives four spinner rows.
                        allClientBeans = responsePacket.getClientList();
                        // Callers that refetch reset newGetAllClientBeans to the placeholder
                        // first, so this append does not duplicate earlier clients.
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
                        // Empties the previous server list before replacing it; refetch paths
                        // remove that list from getAllCoWorkerBeans first.
                        newGetAllCoWorkerBeanArrayList.clear();
                        newGetAllCoWorkerBeanArrayList = responsePacket.getCoWorkerList();
                        getAllCoWorkerBeans.addAll(newGetAllCoWorkerBeanArrayList);
                        // Team picker clicks are bound only after co-workers arrive, so the picker
                        // cannot open before any list exists.
                        setAllTeamMembers(getAllCoWorkerBeans);

                    }
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));

                }

            } else if (7 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    // Only status "success" finishes the screen; error code 0 with another status
                    // shows the PopDialog dialog and enables Done again.
                    if (responsePacket.getStatus().equals("success")) {
                        makeToast(responsePacket.getMessage());
                        Log.w(TAG, "setResult");
                        Intent intent = new Intent();
                        // Result code 2 tells the calling screen a project was created.
                        setResult(2, intent);
                        finish();
                    } else {
                        // Any other status with error code 0 shows the membership_upgrade dialog.
                        PopDialog();
                        btn_done.setEnabled(true);
                    }
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                    btn_done.setEnabled(true);
                } else {
                    makeToast(getString(R.string.supta));
                    btn_done.setEnabled(true);
                }
            }


            // Checked outside the chain above; a non-empty reminder list is passed to
            // cancelAlarms, and code 9 is left silent.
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
    }

    /**
     * Shows the membership_upgrade layout centred and sized to its content; an outside tap does
     * not close it, the OK button does.
     */
    private void PopDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.membership_upgrade);
        // Keeps the dialog open until OK is pressed.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        Button ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Both the team text and the team icon open the picker with the list captured here; calling
     * again replaces the listeners with the newer list.
     */
    private void setAllTeamMembers(final ArrayList<NewGetAllCoWorkerBean> allCoWorkerBeansList) {

        // spinner_team is a TextView used as a picker trigger, not a Spinner.
        spinner_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSelectTeam(allCoWorkerBeansList);
            }
        });

        select_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSelectTeam(allCoWorkerBeansList);
            }
        });

    }

    /**
     * Opens the team picker with request code 2, sending all co-workers, the current selection and
     * those added by hand.
     */
    private void doSelectTeam(ArrayList<NewGetAllCoWorkerBean> allCoWorkerBeansList) {
        Intent intent = new Intent(this, ActivitySelectTeam.class);
        intent.putParcelableArrayListExtra("AllTeam", allCoWorkerBeansList);
        intent.putParcelableArrayListExtra("SelectedTeam", selected_coWorkerList);
        intent.putParcelableArrayListExtra("NewTeam", newGetAllCoWorkerBeans);
        // Request code 2 brings the picker's result to the first branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * The adapter wraps the list passed in, not a copy, so appending to newGetAllClientBeans and
     * notifying updates the spinner.
     */
    private void setAllClients(final ArrayList<NewGetAllClientBean> allClientBeans) {

        // ArrayAdapter labels each row with the bean's toString.
        adapter = new ArrayAdapter<NewGetAllClientBean>(this, android.R.layout.simple_spinner_item, allClientBeans);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_client_name.setAdapter(adapter);
        // Selecting any row, the placeholder included, stores its id in the static clientId.
        spinner_client_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                NewGetAllClientBean newGetAllClientBean = (NewGetAllClientBean) parent.getSelectedItem();
                clientId = newGetAllClientBean.getId();


            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }

    /**
     * Appends server professions after the "Select" row, then builds a fresh adapter over the
     * combined list.
     */
    private void setProfessionAdapter(final ArrayList<NewProfessionListBean> professionList) {
        // The list is created at field initialisation and is not set to null in the code shown, so
        // this check passes.
        if (newProfessionListBeans != null) {
            newProfessionListBeans.addAll(professionList);
        }
        ArrayAdapter<NewProfessionListBean> dataAdapter = new ArrayAdapter<NewProfessionListBean>(this, android.R.layout.simple_spinner_item, newProfessionListBeans);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_profession.setAdapter(dataAdapter);
        // Each selection overwrites selectedProfession with the chosen row's id.
        spinner_profession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                NewProfessionListBean newProfessionListBean = (NewProfessionListBean) adapterView.getSelectedItem();
                // The id is kept as text; validateFields parses it back and treats "0" as no
                // choice.
                selectedProfession = String.valueOf(newProfessionListBean.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Linear, case-insensitive search of getAllCoWorkerBeans by id; true on the first match, false
     * for an empty list.
     */
    private boolean isCoWorkerListed(String id) {
        for (NewGetAllCoWorkerBean coWorker : getAllCoWorkerBeans) {
            if (coWorker.getId().equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A failed request enables Done again so the user can retry.
     */
    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        btn_done.setEnabled(true);

    }

    /**
     * Opens a date picker seeded from startDateTime, with today as the earliest date.
     */
    private void openStartDatePicker() {
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    // Only the date fields change; the hour, minute and second stay as when the
                    // calendar was created.
                    startDateTime.set(Calendar.YEAR, year);
                    startDateTime.set(Calendar.MONTH, monthOfYear);
                    startDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    startdate.setText(ProjectUtils.getInstance().getFormattedDate(startDateTime));
                    // Example: handover set to the 10th, start then picked as the 12th, so the
                    // handover text is cleared and its watcher shows the error; handoverDateTime
                    // keeps its old value.
                    if (handoverDateTime != null) {
                        Date date1 = startDateTime.getTime();
                        Log.d("checkh", ProjectUtils.getInstance().getFormattedDate(handoverDateTime));
                        Log.d("checkh", "not null");
                        Date date2 = handoverDateTime.getTime();
                        Log.d("checkh", String.valueOf(handoverDateTime.getTime()));
                        Log.d("checkh", String.valueOf(startDateTime.getTime()));

                        // a start date after the handover date invalidates the handover date
                        if (date1.after(date2)) {
                            Log.d("checkhoney", "date greater");
                            handoverdate.setText("");
                        }


                    }

                },
                startDateTime.get(Calendar.YEAR),
                startDateTime.get(Calendar.MONTH),
                startDateTime.get(Calendar.DAY_OF_MONTH)
        );
        // Days before today cannot be chosen as the start.
        dpd.setMinDate(Calendar.getInstance());
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Opens a date picker seeded from handoverDateTime; picking writes the date into that calendar
     * and its formatted text into the field.
     */
    private void openHandoverDatePicker() {
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    handoverDateTime.set(Calendar.YEAR, year);
                    handoverDateTime.set(Calendar.MONTH, monthOfYear);
                    handoverDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    handoverdate.setText(ProjectUtils.getInstance().getFormattedDate(handoverDateTime));
                },
                handoverDateTime.get(Calendar.YEAR),
                handoverDateTime.get(Calendar.MONTH),
                handoverDateTime.get(Calendar.DAY_OF_MONTH)
        );
        // Earliest handover is the chosen start day; the start picker's clearing step above covers
        // a start moved past an existing handover.
        dpd.setMinDate(startDateTime);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }


    /**
     * Dispatches on request code 2 (team picker), then result codes 1, 3 and 4 (add screen), then
     * request code 5; a separate block after the chain handles result code 5 for request code 5.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "RequestCode" + requestCode + " ResultCode=" + resultCode);
        // Team picker result: replaces the selection and redraws the team text and avatars.
        if (requestCode == 2) {
            String selected_team = " ";
            // With no data the previous selection is kept and redrawn.
            if (data != null) {
                selected_coWorkerList = data.getParcelableArrayListExtra("SelectedTeam");
                NewTeam = data.getParcelableArrayListExtra("SelectedTeam");
                Log.d(TAG, "selected_coWorkerListonActivity" + selected_coWorkerList.size());
            }
            // Names are joined after a leading space with " , "; members A and B give " A , B".
            if (selected_coWorkerList != null && selected_coWorkerList.size() > 0) {
                // The first name gets no separator because i is 0.
                for (int i = 0; i < selected_coWorkerList.size(); i++) {
                    if (i != 0) {
                        selected_team += " , ";

                    }
                    selected_team += selected_coWorkerList.get(i).getName();
                }
                txt_team.setText(selected_team);
                l6.setVisibility(View.VISIBLE);
                // One to three members show that many avatars; more than three show three plus
                // btn_more.
                if (selected_coWorkerList.size() == 1) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.GONE);
                    coworker_img3.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                        Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img1);
                    } else {
                        // Members without an image still go through Picasso with the
                        // default_profile_pic placeholder.
                        Picasso.with(this).load("http://").fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img1);
                    }

                } else if (selected_coWorkerList.size() == 2) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                        Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img1);
                    } else {
                        Picasso.with(this).load("http://").fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img1);
                    }
                    if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                        Picasso.with(this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img2);
                    } else {
                        Picasso.with(this).load("http://").fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img2);
                    }

                } else if (selected_coWorkerList.size() == 3) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.VISIBLE);
                    btn_more.setVisibility(View.GONE);

                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                        Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img1);
                    } else {
                        Picasso.with(this).load("http://").fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img1);
                    }
                    if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                        Picasso.with(this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img2);
                    } else {
                        Picasso.with(this).load("http://").fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img2);
                    }
                    if (selected_coWorkerList.get(2).getDisplayProfileImage() != null && selected_coWorkerList.get(2).getDisplayProfileImage().length() != 0) {
                        Picasso.with(this).load(selected_coWorkerList.get(2).getDisplayProfileImage()).fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img3);
                    } else {
                        Picasso.with(this).load("http://").fit().centerCrop()
                                .placeholder(R.mipmap.default_profile_pic)
                                .into(coworker_img3);
                    }
                } else if (selected_coWorkerList.size() > 3) {
                    // More than three: avatars for the first three, the rest reachable through
                    // btn_more.
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.VISIBLE);
                    btn_more.setVisibility(View.VISIBLE);
                    loadAvatar(selected_coWorkerList.get(0), coworker_img1);
                    loadAvatar(selected_coWorkerList.get(1), coworker_img2);
                    loadAvatar(selected_coWorkerList.get(2), coworker_img3);

                    // The listener reads the selected_coWorkerList field when clicked, so it shows
                    // the current list even after later replacements.
                    btn_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ActivityCreateProject.this, ActivityProjectTeamMemberList.class);
                            intent.putParcelableArrayListExtra("TeamMemberLists", selected_coWorkerList);
                            intent.putExtra("from", "CreateProject");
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
        } else if (resultCode == 1) {
            // Result code 1 resets the client list to the placeholder alone and refetches, so the
            // response is not appended after stale clients.
            if (newGetAllClientBeans != null && newGetAllClientBeans.size() > 0) {
                newGetAllClientBeans.clear();
            }
            // Placeholder goes back at index 0 before refetching, as in init.
            NewGetAllClientBean newGetAllClientBean = new NewGetAllClientBean();
            newGetAllClientBean.setName("Select");
            newGetAllClientBean.setId("000");
            newGetAllClientBeans.add(newGetAllClientBean);

            // onSuccess fills the list again and builds a new adapter.
            getAllClients();


        } else if (resultCode == 3) {
            // Result code 3 removes the last server co-worker list before refetching, so the new
            // response is not stacked on the old one.
            getAllCoWorkerBeans.removeAll(newGetAllCoWorkerBeanArrayList);
            getAllTeamMembers();

        } else if (resultCode == 4) {
            // Counts clients already in the list with the returned client's id.
            int count = 0;
            if (data != null) {
                // newtempclient and newGetAllClientBeans now name the same list.
                newtempclient = newGetAllClientBeans;
                Log.d(TAG, "SizeofArraystart" + newtempclient);
                existingclientadd = data.getParcelableArrayListExtra("existinguser");
                user = data.getStringExtra("user");

                from = data.getStringExtra("from");
            }
            // A non-empty from means the add screen wants a full refetch instead of a local
            // append.
            if (from != null && from.length() > 0) {
                newGetAllClientBeans.clear();
                NewGetAllClientBean newGetAllClientBean = new NewGetAllClientBean();
                newGetAllClientBean.setName("Select");
                newGetAllClientBean.setId("000");
                newGetAllClientBeans.add(newGetAllClientBean);
                getAllClients();
            } else {

                // Only the first returned client is considered.
                if (existingclientadd != null && existingclientadd.size() > 0) {
                    if (newtempclient != null && newtempclient.size() > 0) {
                        // Ids are compared with equals, so the match is case-sensitive.
                        String clientid = existingclientadd.get(0).getId();

                        // Example: list [000, 12, 15] and returned id 15 gives count 1, so nothing
                        // is added; returned id 20 gives count 0, so it is appended and the
                        // adapter notified.
                        for (NewGetAllClientBean newGetAllClientBean : newtempclient) {
                            Log.d(TAG, "NewGetAllClientBean" + newGetAllClientBean.getId());
                            if (newGetAllClientBean.getId() != null) {
                                if (newGetAllClientBean.getId().equals(clientid)) {
                                    count++;
                                }
                            }
                        }

                        // add the returned client only if it is not listed yet
                        if (count == 0) {
                            newGetAllClientBeans.add(existingclientadd.get(0));
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        // With an empty list the client is appended without notifying an adapter.
                        newGetAllClientBeans.add(existingclientadd.get(0));
                    }
                }
            }
        } else if (requestCode == 5) {
            // Reached for request code 5 when the result code is not 1, 3 or 4.
            Log.d(TAG, "selected_coWorkerList_AddFile" + selected_coWorkerList.size());
            String selected_team = " ";
            String img = "";
            if (data != null) {
                selected_coWorkerList = data.getParcelableArrayListExtra("lists");
                existingclientadd = data.getParcelableArrayListExtra("existinguser");
                user = data.getStringExtra("user");
                user_id = data.getStringExtra("user_id");
                name = data.getStringExtra("user_name");
                img = data.getStringExtra("img");
                from = data.getStringExtra("from");
                newGetAllCoWorkerBeans.clear();
            }
            // A non-empty from means refetch co-workers: the last server list is removed and
            // cleared first so the response is not counted twice.
            if (from != null && from.length() > 0) {
                getAllCoWorkerBeans.removeAll(newGetAllCoWorkerBeanArrayList);
                newGetAllCoWorkerBeanArrayList.clear();
                getAllTeamMembers();

            } else {
                // Otherwise a co-worker added by hand is built from user_id, user_name and img and
                // merged into the lists.
                if (existingclientadd != null && existingclientadd.size() > 0) {

                    // newGetAllCoWorkerBeans was cleared above when data was present, so it holds
                    // just this new bean.
                    NewGetAllCoWorkerBean newGetAllCoWorkerBean = new NewGetAllCoWorkerBean();
                    newGetAllCoWorkerBean.setId(user_id);
                    newGetAllCoWorkerBean.setName(name);
                    newGetAllCoWorkerBean.setDisplayProfileImage(img);
                    newGetAllCoWorkerBeans.add(newGetAllCoWorkerBean);
                    // Snapshots are iterated so the lists can be changed inside the loops without
                    // breaking iteration.
                    if (!getAllCoWorkerBeans.isEmpty()) {
                        // The label lets the first unlisted id end both loops after adding once.
                        outer:
                        for (NewGetAllCoWorkerBean newGetAllCoWorkerBean1 : new ArrayList<>(getAllCoWorkerBeans)) {
                            for (NewGetAllCoWorkerBean newGetAllCoWorkerBean2 : new ArrayList<>(newGetAllCoWorkerBeans)) {
                                Log.d(TAG, "newGetAllCoWorkerBean1" + newGetAllCoWorkerBean1.getId());
                                Log.d(TAG, "user_id" + user_id);
                                // An id not yet in getAllCoWorkerBeans is added to both the
                                // selection and the full list.
                                if (!isCoWorkerListed(newGetAllCoWorkerBean2.getId())) {
                                    selected_coWorkerList.add(newGetAllCoWorkerBean);
                                    getAllCoWorkerBeans.add(newGetAllCoWorkerBean);

                                    break outer;
                                } else {
                                    // A hand-added entry whose id is already listed and equals
                                    // user_id is removed from both lists.
                                    if (newGetAllCoWorkerBean2.getId().equalsIgnoreCase(user_id)) {
                                        selected_coWorkerList.remove(newGetAllCoWorkerBean2);
                                        getAllCoWorkerBeans.remove(newGetAllCoWorkerBean2);
                                    }
                                }
                            }
                        }
                    } else {
                        // With no known co-workers, every hand-added entry goes into both lists
                        // directly.
                        getAllCoWorkerBeans.addAll(newGetAllCoWorkerBeans);
                        selected_coWorkerList.addAll(newGetAllCoWorkerBeans);
                    }


                    // Rebinds the picker triggers so they carry the updated list.
                    setAllTeamMembers(getAllCoWorkerBeans);

                    // Same name joining as for the picker result: a leading space, then " , "
                    // between names.
                    for (int i = 0; i < selected_coWorkerList.size(); i++) {
                        if (i != 0) {
                            selected_team += " , ";

                        }
                        selected_team += selected_coWorkerList.get(i).getName();
                    }
                    txt_team.setText(selected_team);
                    l6.setVisibility(View.VISIBLE);
                    if (selected_coWorkerList.size() == 1) {
                        coworker_img1.setVisibility(View.VISIBLE);
                        coworker_img2.setVisibility(View.GONE);
                        coworker_img3.setVisibility(View.GONE);
                        btn_more.setVisibility(View.GONE);
                        if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        }

                    } else if (selected_coWorkerList.size() == 2) {
                        coworker_img1.setVisibility(View.VISIBLE);
                        coworker_img2.setVisibility(View.VISIBLE);
                        coworker_img3.setVisibility(View.GONE);
                        btn_more.setVisibility(View.GONE);
                        if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        }
                        if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img2);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img2);
                        }

                    } else if (selected_coWorkerList.size() == 3) {
                        coworker_img1.setVisibility(View.VISIBLE);
                        coworker_img2.setVisibility(View.VISIBLE);
                        coworker_img3.setVisibility(View.VISIBLE);
                        btn_more.setVisibility(View.GONE);

                        if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        }
                        if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img2);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img2);
                        }
                        if (selected_coWorkerList.get(2).getDisplayProfileImage() != null && selected_coWorkerList.get(2).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(2).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img3);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img3);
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
                            public void onClick(View v) {
                                Intent intent = new Intent(ActivityCreateProject.this, ActivityProjectTeamMemberList.class);
                                intent.putParcelableArrayListExtra("TeamMemberLists", selected_coWorkerList);
                                intent.putExtra("from", "CreateProject");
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
        // Runs after the chain above, so a request-5 result with result code 5 is handled twice
        // and this block decides the final list and display.
        if (resultCode == 5) {
            if (requestCode == 5) {

                String selected_team = " ";
                // Replaces the selection with the "lists" extra, dropping any merge done above.
                selected_coWorkerList = data.getParcelableArrayListExtra("lists");
                Log.d(TAG, "selected_coWorkerList" + selected_coWorkerList.size());
                for (int i = 0; i < selected_coWorkerList.size(); i++) {
                    if (i != 0) {
                        selected_team += " , ";

                    }
                    selected_team += selected_coWorkerList.get(i).getName();
                }
                txt_team.setText(selected_team);
                // Shown before the emptiness check; the else branch below hides it again for an
                // empty team.
                l6.setVisibility(View.VISIBLE);

                // Avatar layout follows the same one, two, three, more-than-three rules as the
                // picker branch.
                if (selected_coWorkerList != null && selected_coWorkerList.size() > 0) {
                    if (selected_coWorkerList.size() == 1) {
                        coworker_img1.setVisibility(View.VISIBLE);
                        coworker_img2.setVisibility(View.GONE);
                        coworker_img3.setVisibility(View.GONE);
                        btn_more.setVisibility(View.GONE);
                        if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        }

                    } else if (selected_coWorkerList.size() == 2) {
                        coworker_img1.setVisibility(View.VISIBLE);
                        coworker_img2.setVisibility(View.VISIBLE);
                        coworker_img3.setVisibility(View.GONE);
                        btn_more.setVisibility(View.GONE);
                        if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        }
                        if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img2);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img2);
                        }

                    } else if (selected_coWorkerList.size() == 3) {
                        coworker_img1.setVisibility(View.VISIBLE);
                        coworker_img2.setVisibility(View.VISIBLE);
                        coworker_img3.setVisibility(View.VISIBLE);
                        btn_more.setVisibility(View.GONE);

                        if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img1);
                        }
                        if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img2);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img2);
                        }
                        if (selected_coWorkerList.get(2).getDisplayProfileImage() != null && selected_coWorkerList.get(2).getDisplayProfileImage().length() != 0) {
                            Picasso.with(this).load(selected_coWorkerList.get(2).getDisplayProfileImage()).fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img3);
                        } else {
                            Picasso.with(this).load("http://").fit().centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(coworker_img3);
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
                            public void onClick(View v) {
                                Intent intent = new Intent(ActivityCreateProject.this, ActivityProjectTeamMemberList.class);
                                intent.putParcelableArrayListExtra("TeamMemberLists", selected_coWorkerList);
                                intent.putExtra("from", "CreateProject");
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

    @Override
    public boolean equals(Object o) {
        // Returns true for this object itself.
        if (this == o) return true;
        // Returns true for any NewGetAllClientBean and false for any other type.
        if (!(o instanceof NewGetAllClientBean)) return false;
        if (!(o instanceof NewGetAllClientBean)) return super.equals(o);

        return true;
    }


}
