/*
 * Lets the user edit an existing task that arrives in the launching intent, and sends the edited
 * task back to the server. onCreate reads the intent and wires the views. It then sends three
 * asynchronous requests, for milestones, project staff and task names, and fills the form from the
 * task bean at once. onSuccess receives each response by request code. It fills the milestone
 * spinner, the coworker spinner and the task-name autocomplete, and selects the task's current
 * milestone and coworker. Camera photos and gallery images go through UCrop, and picked documents
 * are read into memory; every attachment collects in uploadItemsList, which the upload adapters
 * change through callbacks. Done validates the form, blocks touches and posts doCreateTask, and a
 * successful response finishes the screen with result code 4.
 */
package com.qualetix.activity.dashboard.projectowner;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baselib.image_cropping.Utilities;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.contextualmenus.task.CreateTaskImageUploadAdapter;
import com.qualetix.activity.contextualmenus.task.ItemTaskUploadAdapter;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.beans.newbeans.NewMilestoneListsBean;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.beans.newbeans.NewUploadIteamBean;
import com.qualetix.custom.HorizontalSpacingDecoration;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

/**
 * Receives three callbacks from the upload adapters: a caption for the next attachment, a caption
 * for a given row, and a row deletion together with a count that doCreateTask later reads.
 */
public class ActivityEditTaskOverview extends BaseAppCompatActivity implements ItemTaskUploadAdapter.OnEdittextComment, CreateTaskImageUploadAdapter.ImageDeletedInterface, CreateTaskImageUploadAdapter.OnEdittextCommentPosition {

    private static final String TAG = ActivityEditTaskOverview.class.getSimpleName();
    protected RecyclerView recycler_view_list;
    Spinner spinner_milestone, spinner_team;
    String startdateMilestone, endDateMilestone;
    /**
     * Filled only by the task-list response (request 18), in the order "Select", server tasks,
     * "Others". It is the same list the autocomplete adapter shows and filters, and doCreateTask
     * matches the typed task name against it.
     */
    ArrayList<NewTaskListBean> newTaskListBeans;
    EditText edt_desc;
    String otherMilestoneName_text = "";
    private LinearLayout background_layout;
    ArrayAdapter adapter_team;
    ArrayAdapter adapter_milestone;
    EditText edt_othermilestone_name;
    private LinearLayout upload_popover_layout;
    AutoCompleteTextView spinner_taskname;
    /**
     * Set by the milestone spinner listener when the appended "Others" row is chosen; doCreateTask
     * then sends the typed milestone name instead of an empty one.
     */
    boolean isOtherMilestone = false;
    private Bitmap bm;
    GifTextView progressBarProject;
    SwitchCompat remindme;
    CreateTaskImageUploadAdapter createTaskImageUploadAdapter;
    /**
     * Starts with the "Select" placeholder (id "000") added in init. onSuccess then appends "Self"
     * (id "0000") and the server staff, so these positions are fixed: 0 Select, 1 Self, 2 onward
     * staff. setValueofTeam depends on that order.
     */
    ArrayList<NewGetAllCoWorkerBean> newGetAllCoWorkerBeans = new ArrayList<>();
    private TextInputLayout layout_othermilestone_name;
    /**
     * Every attachment that doCreateTask will send. It holds the task's existing images (preloaded
     * in setValues), cropped photos and picked documents. onDeleteClick removes entries by
     * position and Comment(String, int) renames them.
     */
    ArrayList<NewUploadIteamBean> uploadItemsList = new ArrayList<>();
    /**
     * addDocument appends each picked file that exists on disk.
     */
    ArrayList<File> allDocuments = new ArrayList<>();
    private ScrollView scrollView;
    /**
     * Document kind last set by addDocument ("word", "pdf" or "xls"). It keeps its value across
     * picks and is what addDocument returns.
     */
    public String Type;
    LinearLayout cam_upload, doc_upload, gallery_upload;
    EditText enddate, startdate, starttime, endtime;
    /**
     * startDateTime collects the picked start date and time, and doCreateTask overwrites it with
     * the parsed start text. endDateTime is seeded from the end date in milestonEndDate and serves
     * as the upper limit of both date pickers. The end time picker also writes into it.
     */
    Calendar endDateTime, startDateTime;
    Button btn_done;
    ImageView upload;
    /**
     * Static, so these values are shared by every instance of the screen and outlive it. They are
     * also written to and read from the saved instance state.
     */
    public static int selectedMilestone;
    public static String selectedTeam;
    /**
     * Holds the base64 text of the most recently picked document.
     */
    public static String Base64String;
    /**
     * calendar is "now" and sets the start picker's minimum. startClaender and endCalender begin
     * as the range from the startdate and endDate extras. endCalender later takes the picked end
     * date and, in doCreateTask, the parsed end date-time sent as suitableDateTime.
     */
    Calendar calendar, startClaender, endCalender;
    String edittextcomment;
    /**
     * Stays 0 until onDeleteClick reports a count. doCreateTask sends deleteOwnerImages "t"
     * whenever it is 0.
     */
    int size;
    /**
     * Either "t" or "f", taken from the task bean and then kept in step with the switch. If it is
     * still null at submit, doCreateTask sends "f".
     */
    String startDatePicker, endDatePicker, remindmestatus;
    /**
     * Either "camera" or "gallery". It tells the crop-result branch whether to rotate the image
     * and attach the temporary file name. It is saved in the instance state because the activity
     * may be recreated while the camera or cropper is in front.
     */
    String fromCrop;
    private String encoded;
    Toolbar toolbar;
    NewUploadIteamBean newUploadIteamBean;
    /**
     * Parsed in init from the milestonStartDate and milestonEndDate extras. dateend seeds
     * endDateTime.
     */
    private Date datestart;
    Date dateend;
    File filecamera;
    /**
     * File URI of the pending camera capture. A copy is kept in PrefSetup so that it survives the
     * activity being recreated.
     */
    Uri uri;
    Date milestoneStart, milestoneEnd;
    String milestonEndDate, milestonStartDate;
    NewTaskListBean itemList;
    String projectId;
    String projectRole;
    /**
     * Drawable id for the most recently picked document type. Camera and gallery taps reset it to
     * 0, and it is passed to ItemTaskUploadAdapter for new rows.
     */
    int resId;
    ItemTaskUploadAdapter itemTaskUploadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_task_overview);
        // init must run first because it reads projectId and itemList from the intent, and the
        // three requests and setValues both use them.
        init();
        // The three requests are asynchronous, so their responses can reach onSuccess in any
        // order. setValues, by contrast, fills the text fields straight away from the bean.
        getAllMilestonesOfProject();
        getAllTeam();
        getAllTask();
        try {
            // A ParseException from setValues, including too few date tokens, is caught here.
            setValues();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Listeners are attached only after setValues. As a result, remindme.setChecked during
        // loading does not fire the switch listener.
        setAsAction();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The camera URI is stored both in the bundle and in PrefSetup, but onRestoreInstanceState
        // reads back only the PrefSetup copy.
        if (uri != null) {
            outState.putString("cameraFile", uri.toString());
            PrefSetup.getInstance().setUri(uri.toString());
        }
        if (selectedTeam != null) {
            outState.putString("taskassignedto", selectedTeam);
        }
        // A milestone of 0 (the "Others" entry) is not stored. getInt returns 0 for a missing key
        // on restore, so the result is the same.
        if (selectedMilestone != 0) {
            outState.putInt("milestone", selectedMilestone);
        }
        outState.putString("fromCrop", fromCrop);
        super.onSaveInstanceState(outState);


    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Rebuilds ff from the stored URI. A crop that finishes after the activity is
            // recreated can then still rotate the image using the capture file.
            uri = Uri.parse(PrefSetup.getInstance().getUri());
            ff = new File(uri.getPath());
            selectedTeam = savedInstanceState.getString("taskassignedto");
            selectedMilestone = savedInstanceState.getInt("milestone");
            fromCrop = savedInstanceState.getString("fromCrop");
            Log.d(TAG, "OnCreateRestoreSaveInstanceFile" + selectedTeam + "Milestrone" + selectedMilestone + "ArrayList Size" + uploadItemsList);
        }

    }


    File f1, ff;
    String tempfilename;

    /**
     * Prepares a file named "QR_" + yyyyMMdd_HHmmss + ".jpg" and starts the camera app with that
     * file as EXTRA_OUTPUT. The result arrives under request code 100.
     */
    private void openCamera1() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        tempfilename = "QR_" + timeStamp + ".jpg";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File directory = new File(Environment.getExternalStorageDirectory(), "SuperApp");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // mkdir creates only the last path element, so the SuperApp directory has to exist first;
        // the mkdirs call above guarantees that.
        f1 = new File(Environment.getExternalStorageDirectory() + "/SuperApp", "/SuperAppImages/");
        if (!f1.exists()) {
            f1.mkdir();
        }
        ff = new File(f1, tempfilename);
        uri = Uri.fromFile(ff);
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ff != null) {
            Log.d(TAG, "FilePath:" + ff);
            // The path is kept in PrefSetup because the camera app can outlive this activity. The
            // request-100 branch of onActivityResult reads the URI back from there rather than
            // from the result intent.
            PrefSetup.getInstance().setUri(uri.toString());
            PrefSetup.getInstance().setTempImgTask(ff.getAbsolutePath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ff));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 100);
        }

    }

    /**
     * Asks for every task name of the project under request code 18. onSuccess turns the reply
     * into the autocomplete suggestions.
     */
    private void getAllTask() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            new InteractorImpl(this, this, 18, "TAG_GetAllTasks").makeJsonPostRequest("https://api.tasks.example/api/GetAllTasks", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the project staff under request code 25. onSuccess places them after the "Select"
     * and "Self" entries.
     */
    private void getAllTeam() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            new InteractorImpl(this, this, 25, "TAG_GetProjectStaffList").makeJsonPostRequest("https://api.tasks.example/api/GetProjectStaffList", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the project's milestones under request code 77. onSuccess handles the reply in its
     * first branch, which checks only for error 0 and a non-null milestone list, not for the
     * request code.
     */
    private void getAllMilestonesOfProject() {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("projectId", projectId);
                jsonObject.put("userId", PrefSetup.getInstance().getUserId());
                jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
                new InteractorImpl(this, this, 77, "TAG_GetAllMilestones").makeJsonPostRequest("https://api.tasks.example/api/GetAllMilestones", jsonObject, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The ArrayAdapter labels each row with the bean's toString(). Once the adapter is set, the
     * task's current coworker is preselected.
     */
    private void setAllCoWorker(final ArrayList<NewGetAllCoWorkerBean> coWorkerList) {
        Log.d(TAG, "arraylist" + coWorkerList);
        adapter_team = new ArrayAdapter(this, android.R.layout.simple_spinner_item, coWorkerList);
        adapter_team.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_team.setAdapter(adapter_team);
        if (coWorkerList != null && coWorkerList.size() > 0) {
            setValueofTeam(coWorkerList);
        }
        // The listener is registered after setSelection. Spinner reports its current selection
        // through onItemSelected after layout, so this is also how selectedTeam gets its first
        // value, even without a tap.
        spinner_team.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                NewGetAllCoWorkerBean newGetAllCoWorkerBean = (NewGetAllCoWorkerBean) parent.getSelectedItem();
                selectedTeam = newGetAllCoWorkerBean.getId();
                Log.d(TAG, "position" + pos);

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Appends an "Others" entry to the server's list, which changes the list passed in, and shows
     * it in a spinner that cannot be changed. For example, three server milestones give a list of
     * size 4, with "Others" at position 3.
     */
    private void setMilestoneData(final ArrayList<NewMilestoneListsBean> milestonesList) {
        NewMilestoneListsBean newMilestoneListsBean = new NewMilestoneListsBean("Others");
        milestonesList.add(newMilestoneListsBean);
        adapter_milestone = new ArrayAdapter(this, android.R.layout.simple_spinner_item, milestonesList);
        adapter_milestone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_milestone.setEnabled(false);
        spinner_milestone.setClickable(false);
        spinner_milestone.setAdapter(adapter_milestone);
        // Preselects the task's milestone by id, searching every entry except the appended
        // "Others".
        setValueofMilestone(milestonesList);
        spinner_milestone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                NewMilestoneListsBean newMilestoneListsBeann = (NewMilestoneListsBean) parent.getSelectedItem();
                selectedMilestone = newMilestoneListsBeann.getId();
                // the last entry is the added "Others" milestone
                if (pos == milestonesList.size() - 1) {
                    layout_othermilestone_name.setVisibility(View.VISIBLE);
                    // "Others" has no server id, so milestoneId 0 is sent together with the typed
                    // name in edt_othermilestone_name.
                    selectedMilestone = 0;
                    isOtherMilestone = true;
                } else {
                    layout_othermilestone_name.setVisibility(View.GONE);
                    isOtherMilestone = false;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Edit Task");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recycler_view_list = (RecyclerView) findViewById(R.id.recycler_view_list);
        edt_desc = (EditText) findViewById(R.id.edt_desc);
        background_layout = (LinearLayout) findViewById(R.id.background_layout);
        upload_popover_layout = (LinearLayout) findViewById(R.id.upload_popover_layout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        remindme = (SwitchCompat) findViewById(R.id.remindme);
        layout_othermilestone_name = (TextInputLayout) findViewById(R.id.layout_othermilestone_name);
        startdate = (EditText) findViewById(R.id.startdate);
        starttime = (EditText) findViewById(R.id.starttime);
        enddate = (EditText) findViewById(R.id.enddate);
        endtime = (EditText) findViewById(R.id.endtime);
        spinner_taskname = (AutoCompleteTextView) findViewById(R.id.spinner_taskname);
        btn_done = (Button) findViewById(R.id.btn_done);
        progressBarProject = (GifTextView) findViewById(R.id.progressBarProject);
        spinner_milestone = (Spinner) findViewById(R.id.spinner_milestone);
        spinner_team = (Spinner) findViewById(R.id.spinner_team);
        edt_othermilestone_name = (EditText) findViewById(R.id.edt_othermilestone_name);

        // Attachment thumbnails scroll horizontally with 10 units of spacing. Nested scrolling is
        // off because the list sits inside the ScrollView.
        recycler_view_list.setHasFixedSize(true);
        recycler_view_list.setLayoutManager(new LinearLayoutManager(ActivityEditTaskOverview.this, LinearLayoutManager.HORIZONTAL, false));

        recycler_view_list.addItemDecoration(new HorizontalSpacingDecoration(10));
        recycler_view_list.setNestedScrollingEnabled(false);
        btn_done.setText(getString(R.string.edittask));
        startDateTime = Calendar.getInstance();
        endDateTime = Calendar.getInstance();
        startClaender = Calendar.getInstance();
        endCalender = Calendar.getInstance();
        upload = (ImageView) findViewById(R.id.upload);
        doc_upload = (LinearLayout) findViewById(R.id.doc_upload);
        cam_upload = (LinearLayout) findViewById(R.id.cam_upload);
        gallery_upload = (LinearLayout) findViewById(R.id.gallery_upload);
        // The document option is hidden, so only camera and gallery can be reached from the
        // popover.
        doc_upload.setVisibility(View.GONE);
        calendar = Calendar.getInstance();
        Intent intent = getIntent();

        // Placeholder row at position 0 of the team spinner. validateFields rejects id "000" while
        // it is selected.
        NewGetAllCoWorkerBean coWorkerBeann = new NewGetAllCoWorkerBean();
        coWorkerBeann.setId("000");
        coWorkerBeann.setName("Select");
        newGetAllCoWorkerBeans.add(coWorkerBeann);

        if (intent != null) {
            // String.valueOf turns a missing extra into the text "null" rather than null.
            projectId = String.valueOf(intent.getStringExtra("projectId"));
            itemList = intent.getParcelableExtra("itemList");
            startdateMilestone = intent.getStringExtra("startdate");
            endDateMilestone = intent.getStringExtra("endDate");
            projectRole = intent.getStringExtra("projectRole");
            milestonEndDate = intent.getStringExtra("milestonEndDate");
            milestonStartDate = intent.getStringExtra("milestonStartDate");
            // The four extras are parsed as "dd MMM yyyy" in English after removing ordinal
            // suffixes. The lookbehind removes "st", "nd", "rd" or "th" only when a digit comes
            // directly before it, so the letters of a month name stay as they are.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            try {
                // ordinal suffixes (1st, 2nd, ...) are stripped before parsing
                datestart = simpleDateFormat.parse(milestonStartDate.replaceAll("(?<=\\d)(st|nd|rd|th)", ""));
                dateend = simpleDateFormat.parse(milestonEndDate.replaceAll("(?<=\\d)(st|nd|rd|th)", ""));
                milestoneStart = simpleDateFormat.parse(startdateMilestone.replaceAll("(?<=\\d)(st|nd|rd|th)", ""));
                milestoneEnd = simpleDateFormat.parse(endDateMilestone.replaceAll("(?<=\\d)(st|nd|rd|th)", ""));
                // startClaender and endCalender hold the range from the startdate and endDate
                // extras; the pickers are capped by endDateTime instead.
                startClaender.setTime(milestoneStart);
                endCalender.setTime(milestoneEnd);
                Log.e(TAG, "alex Milstone" + startClaender.getTimeInMillis() / 1000 + endCalender.getTimeInMillis() / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // dateend, parsed above from milestonEndDate, becomes the upper limit of both date pickers
        // through endDateTime.
        endDateTime.setTime(dateend);
    }


    /**
     * Copies the task bean into the form. Any ParseException from convertDate propagates to
     * onCreate, which catches it.
     */
    private void setValues() throws ParseException {
        spinner_taskname.setText(itemList.getTaskName());
        edt_desc.setText(itemList.getTaskDescription());
        remindmestatus = itemList.getReminder();

        // An empty or null reminder leaves both the switch and remindmestatus unchanged. Any value
        // other than "t" (case ignored) becomes "f".
        if (remindmestatus != null && remindmestatus.length() > 0) {
            if (remindmestatus.equalsIgnoreCase("t")) {
                remindme.setChecked(true);
                remindmestatus = "t";
            } else {
                remindme.setChecked(false);
                remindmestatus = "f";
            }
        }
        // Both date-time strings are split by convertDate into a "dd/MM/yyyy" date field and an
        // "hh:mm a" time field. doCreateTask later joins these same two formats back together for
        // parsing.
        convertDate(String.valueOf(itemList.getStartDateTime()), startdate, starttime);
        convertDate(String.valueOf(itemList.getSuitableDateTime()), enddate, endtime);

        // Existing images are shown through CreateTaskImageUploadAdapter and also copied into
        // uploadItemsList so that they are sent again on submit. The two lists are built in the
        // same order, so an adapter position also indexes uploadItemsList.
        if (itemList.getOwnerTaskImageDetails() != null && itemList.getOwnerTaskImageDetails().size() > 0) {
            createTaskImageUploadAdapter = new CreateTaskImageUploadAdapter(this, itemList.getOwnerTaskImageDetails());
            recycler_view_list.setAdapter(createTaskImageUploadAdapter);

            for (int i = 0; i < itemList.getOwnerTaskImageDetails().size(); i++) {
                // getTaskImage holds a URL, and StringToBitMap downloads it on the main thread.
                // The image name becomes the item's caption, and the empty item type makes
                // doCreateTask treat the item as an image rather than a document.
                Bitmap bitmap = StringToBitMap(itemList.getOwnerTaskImageDetails().get(i).getTaskImage());
                String base64 = encodeToBase64(bitmap);
                NewUploadIteamBean newUploadIteamBean = new NewUploadIteamBean("", itemList.getOwnerTaskImageDetails().get(i).getImageName(), "", bitmap, base64);
                uploadItemsList.add(newUploadIteamBean);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables Done, which is disabled once a submit has been posted.
        btn_done.setEnabled(true);
    }

    private void setAsAction() {
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields()) {
                    // FLAG_NOT_TOUCHABLE blocks all touches on the window while the request is in
                    // flight. clearFlag, which is called on every response outcome for request 17
                    // and from onError, removes it again.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // doCreateTask runs on a later pass of the main loop. The button is disabled
                    // after it returns, so a second tap cannot send a second request.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            doCreateTask();
                            btn_done.setEnabled(false);

                        }
                    });
                }
            }
        });
        // Tapping the dimmed background closes the upload popover.
        background_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleViews(false);
            }
        });
        doc_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFile();
            }
        });
        startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartDatePicker();
            }
        });
        starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartTimePicker();
            }
        });
        enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEndDatePicker();
            }
        });
        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEndTimePicker();
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and later, a tap made while any permission in PERMISSIONS is missing
                // only requests them. The popover opens on a later tap, once all of them are
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermissions(ActivityEditTaskOverview.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(ActivityEditTaskOverview.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        handleViews(true);
                    }
                } else {
                    handleViews(true);
                }

            }
        });
        remindme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    remindmestatus = "t";

                } else {
                    remindmestatus = "f";

                }
            }
        });
        cam_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resId 0 marks the next attachment as an image rather than a document for
                // ItemTaskUploadAdapter.
                resId = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermissions(ActivityEditTaskOverview.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(ActivityEditTaskOverview.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        openCamera1();
                    }
                } else {
                    openCamera1();
                }

            }
        });
        gallery_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resId = 0;
                // Request code 3 sends the picked image on to UCrop in onActivityResult.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 3);
            }
        });
    }

    /**
     * Camera plus external-storage read and write, checked together before the camera or the
     * popover opens. PERMISSION_ALL is the request code used for the dialog.
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    int PERMISSION_ALL = 1;

    /**
     * Returns false on the first permission that is not granted. It returns true when all are
     * granted, when the list is empty, or when the context or array is null.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * valid is set to true each time a check fails, and the method returns true only through the
     * else-if on the end-time check. For example, an empty start date sets valid, so that branch
     * is skipped and false is returned. On success the error marks on the four date and time
     * fields and on the task name are cleared; the description is never required.
     */
    private boolean validateFields() {
        boolean valid = false;

        if (TextUtils.isEmpty(spinner_taskname.getText().toString())) {
            valid = true;
            spinner_taskname.setError(getString(R.string.selecttask));
            spinner_taskname.requestFocus();

        }
        // "000" is the id of the "Select" placeholder.
        if (selectedTeam.equalsIgnoreCase("000")) {
            valid = true;
            // The selected row view can be null before the spinner has been laid out, so the error
            // mark is only set on it when it exists.
            if (spinner_team.getSelectedView() != null) {
                ((TextView) spinner_team.getSelectedView()).setError("Error message");
            }
            spinner_team.setFocusableInTouchMode(true);
            spinner_team.requestFocus();

        }
        if (TextUtils.isEmpty(startdate.getText().toString())) {
            valid = true;
            startdate.setError(getString(R.string.start_date_error));
        }
        if (TextUtils.isEmpty(starttime.getText().toString())) {
            valid = true;
            starttime.setError(getString(R.string.starttime_error));
        }
        if (TextUtils.isEmpty(enddate.getText().toString())) {
            valid = true;
            enddate.setError(getString(R.string.enddate_error));
        }
        if (TextUtils.isEmpty(endtime.getText().toString())) {
            valid = true;
            endtime.setError(getString(R.string.endtime_error));
        } else if (!valid) {
            startdate.setError(null);
            starttime.setError(null);
            enddate.setError(null);
            endtime.setError(null);
            spinner_taskname.setError(null);
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The loop stops before the last entry, skipping "Others". The int id is compared as text
     * against the task's string milestone id. If nothing matches, the spinner stays at position 0.
     */
    private void setValueofMilestone(ArrayList<NewMilestoneListsBean> milestonesList) {
        for (int i = 0; i < milestonesList.size() - 1; i++) {
            if (String.valueOf(milestonesList.get(i).getId()).equals(itemList.getMilestoneId())) {
                spinner_milestone.setSelection(i);
                break;
            }
        }
    }

    /**
     * If the task's coworker is the current user and the row being checked does not match,
     * position 1, which is "Self", is selected and the search stops. For example, with [Select
     * 000, Self 0000, A, B] and the task's coworker equal to the user id, the first iteration at
     * index 0 already selects 1.
     */
    private void setValueofTeam(ArrayList<NewGetAllCoWorkerBean> coWorkerList) {
        for (int i = 0; i < coWorkerList.size(); i++) {
            if (coWorkerList.get(i).getId().equals(itemList.getCoworkerId())) {
                spinner_team.setSelection(i);
                break;
            } else if (itemList.getCoworkerId().equalsIgnoreCase(String.valueOf(PrefSetup.getInstance().getUserId()))) {
                spinner_team.setSelection(1);
                break;
            }
        }
    }

    /**
     * Builds the submit request from the form and posts it under request code 17. Any exception is
     * only logged.
     */
    private void doCreateTask() {
        progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            // The texts from convertDate and the pickers join into strings such as "dd/MM/yyyy
            // 09:30 AM", matching "dd/MM/yyyy hh:mm a". The times are sent as epoch seconds,
            // milliseconds divided by 1000. If parsing fails, the calendars keep their previous
            // values, and those are sent.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            startDatePicker = startdate.getText().toString() + " " + starttime.getText().toString();
            endDatePicker = enddate.getText().toString() + " " + endtime.getText().toString();
            try {
                startDateTime.setTime(sdf.parse(startDatePicker));
                // The end is parsed into endCalender, not endDateTime, and endCalender supplies
                // suitableDateTime below.
                endCalender.setTime(sdf.parse(endDatePicker));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            Log.d(TAG, "startDate" + startDateTime.getTimeInMillis() / 1000);
            Log.d(TAG, "endDate" + endCalender.getTimeInMillis() / 1000);
            jsonObject.put("suitableDateTime", endCalender.getTimeInMillis() / 1000);
            jsonObject.put("startDateTime", startDateTime.getTimeInMillis() / 1000);

            // For each list entry that does not match the typed name, otherTask is set to that
            // name. The first case-insensitive match resets otherTask to "" and stops the loop. So
            // a name not found anywhere, including "Select" and "Others", is sent as both task and
            // otherTask.
            for (NewTaskListBean newTaskListBean : newTaskListBeans) {

                if (newTaskListBean.getName().equalsIgnoreCase(spinner_taskname.getText().toString())) {
                    jsonObject.put("task", spinner_taskname.getText().toString());
                    jsonObject.put("otherTask", "");
                    break;
                } else {
                    jsonObject.put("task", spinner_taskname.getText().toString());
                    jsonObject.put("otherTask", spinner_taskname.getText().toString());

                }
            }
            jsonObject.put("taskId", itemList.getTaskId());
            jsonObject.put("milestoneId", selectedMilestone);
            if (isOtherMilestone) {
                jsonObject.put("otherMilestoneName", edt_othermilestone_name.getText().toString());
            } else {
                jsonObject.put("otherMilestoneName", "");
            }
            // "0000" is the "Self" entry, which is sent as the logged-in user's id.
            if (selectedTeam.equals("0000")) {
                jsonObject.put("coworkerId", PrefSetup.getInstance().getUserId());
            } else {
                jsonObject.put("coworkerId", selectedTeam);
            }

            // The user login type is "d" when projectRole matches the designer role string and "w"
            // otherwise.
            if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                jsonObject.put("userLoginType", "d");
            } else {
                jsonObject.put("userLoginType", "w");
            }
            jsonObject.put("task_images", "");
            jsonObject.put("taskDescription", edt_desc.getText().toString());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("status", itemList.getStatus());
            jsonObject.put("staffComment", "");
            jsonObject.put("acceptStatus", "");

            jsonObject.put("coworker_task_images", "");
            jsonObject.put("isOwnerWorker", "f");

            if (size == 0) {
                jsonObject.put("deleteOwnerImages", "t");
            } else {
                jsonObject.put("deleteOwnerImages", "f");
            }

            // An item with a non-empty item type is a document, sent as its stored base64 with
            // that type as the extension. Any other item is an image, sent as its caption plus its
            // bitmap encoded by convertBase64 (JPEG quality 80).
            if (uploadItemsList != null && uploadItemsList.size() > 0) {
                JSONArray img = new JSONArray();
                JSONArray doc = new JSONArray();
                for (int i = 0; i < uploadItemsList.size(); i++) {
                    if (uploadItemsList.get(i).getItemType() != null && uploadItemsList.get(i).getItemType().length() != 0) {
                        JSONObject jsonMaterial = new JSONObject();
                        jsonMaterial.put("file", uploadItemsList.get(i).getBase64String());
                        jsonMaterial.put("extension", uploadItemsList.get(i).getItemType());
                        doc.put(jsonMaterial);
                    } else {
                        JSONObject jsonMaterial = new JSONObject();
                        if (uploadItemsList.get(i).getItemName() != null && uploadItemsList.get(i).getItemName().length() > 0) {
                            jsonMaterial.put("name", uploadItemsList.get(i).getItemName());
                        } else {
                            jsonMaterial.put("name", "");
                        }
                        jsonMaterial.put("image", convertBase64(uploadItemsList.get(i).getImage()));

                        img.put(jsonMaterial);
                    }
                }


                // Each array is sent as a JSON array when it is non-empty and as an empty string
                // otherwise.
                if (img != null && img.length() > 0 && doc != null && doc.length() > 0) {
                    jsonObject.put("owner_task_images", img);
                    jsonObject.put("doc", doc);
                } else if ((img != null && img.length() > 0) && (doc == null || doc.length() == 0)) {
                    jsonObject.put("owner_task_images", img);
                    jsonObject.put("doc", "");
                } else if ((img == null || img.length() == 0) && (doc != null && doc.length() > 0)) {
                    jsonObject.put("owner_task_images", "");
                    jsonObject.put("doc", doc);
                } else if ((img == null || img.length() == 0) && (doc == null || doc.length() == 0)) {
                    jsonObject.put("owner_task_images", "");
                    jsonObject.put("doc ", "");
                }
            } else {
                jsonObject.put("owner_task_images", "");
                jsonObject.put("doc ", "");
            }
            if (remindmestatus != null) {
                jsonObject.put("reminder", remindmestatus);
            } else {
                jsonObject.put("reminder", "f");

            }
            jsonObject.put("coworker_doc", "");
            new InteractorImpl(ActivityEditTaskOverview.this, this, 17, "TAG_SubmitChecklist").makeJsonPostRequest("https://api.tasks.example/api/SubmitChecklist", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true opens the upload popover over a dimmed background, disables the text inputs and hides
     * Done; false reverses all of this.
     */
    private void handleViews(boolean enable) {
        if (enable) {
            spinner_taskname.setEnabled(false);
            layout_othermilestone_name.setEnabled(false);
            edt_desc.setEnabled(false);
            background_layout.setVisibility(View.VISIBLE);
            upload_popover_layout.setVisibility(View.VISIBLE);
            btn_done.setVisibility(View.GONE);
        } else {
            spinner_taskname.setEnabled(true);
            layout_othermilestone_name.setEnabled(true);
            edt_desc.setEnabled(true);
            background_layout.setVisibility(View.GONE);
            upload_popover_layout.setVisibility(View.GONE);
            btn_done.setVisibility(View.VISIBLE);
        }
        if (upload_popover_layout.getVisibility() == View.GONE) {
            btn_done.setVisibility(View.VISIBLE);
        }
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
        return true;
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // Calls setAppointmentAlarms, clears the stored preferences, then opens the intro screen
        // in a new task with the back stack cleared.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(ActivityEditTaskOverview.this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            if (responsePacket.getErrorCode() == 0 && responsePacket.getMilestonesList() != null)
                setMilestoneData(responsePacket.getMilestonesList());
            else if (25 == requestCode) {

                if (responsePacket.getErrorCode() == 0) {
                    // "Self" (id "0000") is appended after the "Select" placeholder from init and
                    // before the server staff, so it always sits at position 1.
                    ArrayList<NewGetAllCoWorkerBean> workerBeans = new ArrayList<>();
                    NewGetAllCoWorkerBean coWorkerBean = new NewGetAllCoWorkerBean();
                    coWorkerBean.setId("0000");
                    coWorkerBean.setName("Self");
                    workerBeans.add(coWorkerBean);
                    newGetAllCoWorkerBeans.addAll(workerBeans);
                    if (newGetAllCoWorkerBeans != null) {
                        ArrayList<NewGetAllCoWorkerBean> workerBeanss = responsePacket.getCoWorkerList();
                        newGetAllCoWorkerBeans.addAll(workerBeanss);
                    }
                    setAllCoWorker(newGetAllCoWorkerBeans);
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            } else if (17 == requestCode) {
                // Success returns result code 4 to the caller with the task id, "fromedit", the
                // role and the project id, then closes the screen.
                if (responsePacket.getErrorCode() == 0) {
                    makeToast(responsePacket.getMessage());
                    clearFlag();
                    Intent intent = new Intent();
                    intent.putExtra("TaskID", itemList.getTaskId());
                    intent.putExtra("fromedit", "edit");
                    intent.putExtra("projectRole", projectRole);
                    intent.putExtra("projectId", String.valueOf(projectId));
                    Log.d(TAG, "projectId" + projectId);
                    ActivityEditTaskOverview.this.setResult(4, intent);
                    finish();
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                    btn_done.setEnabled(true);
                    clearFlag();
                } else {
                    makeToast(getString(R.string.supta));
                    btn_done.setEnabled(true);
                    clearFlag();
                }

            } else if (18 == requestCode) {
                // The suggestion list is replaced only when the server returns at least one task.
                // It is built as "Select", the server tasks, then "Others".
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getTaskList() != null && responsePacket.getTaskList().size() > 0) {
                        Log.e("alex ListNeam", String.valueOf(responsePacket.getTaskList().size()));
                        NewTaskListBean newTaskListBean = new NewTaskListBean();
                        newTaskListBean.setName("Select");
                        newTaskListBeans = new ArrayList<>();
                        newTaskListBeans.add(newTaskListBean);
                        newTaskListBeans.addAll(responsePacket.getTaskList());
                        NewTaskListBean newTaskListBean1 = new NewTaskListBean();
                        newTaskListBean1.setName("Others");
                        ArrayList<NewTaskListBean> newTaskListBeans1 = new ArrayList<>();
                        newTaskListBeans1.add(newTaskListBean1);
                        newTaskListBeans.addAll(newTaskListBeans1);
                        spinner_taskname.setAdapter(new Adapterr(this, R.layout.occupation_listview, newTaskListBeans));
                    }
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }
            // This is a separate if, not part of the chain above. A 102 reply that lists reminders
            // cancels those alarms, and its error 9 shows no message.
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
     * Hides the progress animation and then removes the FLAG_NOT_TOUCHABLE set when Done was
     * tapped.
     */
    private void clearFlag() {
        progressBarProject.setVisibility(View.GONE);
        try {
            if (progressBarProject.getVisibility() == View.GONE)
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        btn_done.setEnabled(true);
        clearFlag();
    }

    /**
     * The start date can be chosen from today up to endDateTime. Only year, month and day change,
     * so any time already picked is kept. If the new start falls after endCalender, the end date
     * text is cleared so that a new end date must be chosen.
     */
    private void openStartDatePicker() {
        DatePickerDialog dpd = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            startDateTime.set(Calendar.YEAR, year);
            startDateTime.set(Calendar.MONTH, monthOfYear);
            startDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            startdate.setText(ProjectUtils.getInstance().getFormattedDate(startDateTime));
            if (endCalender != null) {
                Date date1 = startDateTime.getTime();
                Log.d("checkh", ProjectUtils.getInstance().getFormattedDate(endCalender));
                Log.d("checkh", "not null");
                Date date2 = endCalender.getTime();
                Log.d("checkh", String.valueOf(endCalender.getTime()));
                Log.d("checkh", String.valueOf(startDateTime.getTime()));
                if (date1.after(date2)) {
                    Log.d("checkhoney", "date greater");
                    enddate.setText("");
                }
            }

        }, startDateTime.get(Calendar.YEAR), startDateTime.get(Calendar.MONTH), startDateTime.get(Calendar.DAY_OF_MONTH));
        dpd.setMinDate(calendar);
        dpd.setMaxDate(endDateTime);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Sets only the hour and minute of startDateTime; the seconds value from the dialog is
     * ignored. false opens the dialog in 12-hour mode, matching the "hh:mm a" format.
     */
    private void openStartTimePicker() {
        TimePickerDialog tpd = TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> {
            startDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            startDateTime.set(Calendar.MINUTE, minute);
            starttime.setText(ProjectUtils.getInstance().getFormattedTime(startDateTime));

        }, startDateTime.get(Calendar.HOUR_OF_DAY), startDateTime.get(Calendar.MINUTE), false);
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * The end date can be chosen between startDateTime and endDateTime. The start text is parsed
     * as "dd/MM/yyyy", which gives midnight. If the new end date is before that, the start field
     * is set to a single space. When the start text cannot be parsed, nothing is cleared.
     */
    private void openEndDatePicker() {
        DatePickerDialog dpd = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            endCalender.set(Calendar.YEAR, year);
            endCalender.set(Calendar.MONTH, monthOfYear);
            endCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            enddate.setText(ProjectUtils.getInstance().getFormattedDate(endCalender));

            String datee = startdate.getText().toString();
            SimpleDateFormat outPutFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            try {
                Date datestart = outPutFormat.parse(datee);
                Date date = endCalender.getTime();
                if (date.before(datestart)) {
                    startdate.setText(" ");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }, endCalender.get(Calendar.YEAR), endCalender.get(Calendar.MONTH), endCalender.get(Calendar.DAY_OF_MONTH));
        dpd.setMinDate(startDateTime);
        dpd.setMaxDate(endDateTime);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * The chosen hour and minute go into endDateTime, the calendar that also caps both date
     * pickers. The dialog opens at endCalender's time.
     */
    private void openEndTimePicker() {
        TimePickerDialog tpd = TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> {
            endDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            endDateTime.set(Calendar.MINUTE, minute);
            endtime.setText(ProjectUtils.getInstance().getFormattedTime(endDateTime));
        }, endCalender.get(Calendar.HOUR_OF_DAY), endCalender.get(Calendar.MINUTE), false);
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Expects at least five whitespace-separated tokens: day, month, year, time and AM/PM. Fewer
     * tokens throw a ParseException at offset 0. Non-digits are removed from the day, so "21st"
     * becomes "21". The date field gets "dd/MM/yyyy", and the time field gets tokens four and five
     * joined, for example "10:30 AM".
     */
    private void convertDate(String noticeDate, EditText date, TextView time) throws ParseException {

        String splited[] = noticeDate.split("\\s+");
        if (splited.length < 5) {
            throw new ParseException(noticeDate, 0);
        }
        String day = splited[0].replaceAll("[^0-9]", "");
        String mon = splited[1];
        String year = splited[2];
        String time_var = splited[3];
        String ampm = splited[4];
        String requiredted = day + " " + mon + " " + year;


        final DateFormat originalFormat = new SimpleDateFormat("ddd MMM yyyy", Locale.ENGLISH);
        final DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");

        final Date date_var = originalFormat.parse(requiredted);
        final String formattedDate = targetFormat.format(date_var);
        date.setText(String.valueOf(formattedDate));
        time.setText(String.valueOf(time_var + " " + ampm));


    }

    /**
     * Closes the upload popover for every result. A NullPointerException in any branch is caught
     * and logged, and the screen stays as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                handleViews(false);

                // The camera writes to EXTRA_OUTPUT, so the file comes from the URI stored in
                // PrefSetup rather than from the result intent. The image is then cropped in
                // place, replacing the capture file itself.
                if (requestCode == 100) {
                    uri = Uri.parse(PrefSetup.getInstance().getUri());
                    ff = new File(uri.getPath());
                    Log.d(TAG, "UriFile" + ff);
                    resId = 0;
                    if (ff != null) {
                        fromCrop = "camera";
                        cropCapturedImage(Uri.fromFile(ff));
                    }
                    handleViews(false);

                } else if (requestCode == UCrop.REQUEST_CROP) {
                    Uri resultUri = null;
                    try {
                        resultUri = UCrop.getOutput(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handleViews(false);
                    Bitmap bm = null;
                    if (data != null) {
                        try {
                            bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (bm != null) {

                        // Camera images are passed through ImageRotation with the capture file and
                        // keep the temporary file name. Gallery images get neither. Each new item
                        // takes the caption last stored by Comment(String).
                        if (fromCrop.equalsIgnoreCase("camera")) {
                            bm = ImageRotation(ff, bm);
                            if (tempfilename != null) {
                                newUploadIteamBean = new NewUploadIteamBean(tempfilename, edittextcomment, "", bm, "");
                                newUploadIteamBean.setTempfilename(tempfilename);
                            } else {
                                newUploadIteamBean = new NewUploadIteamBean("", edittextcomment, "", bm, "");
                                newUploadIteamBean.setTempfilename("");
                            }

                        } else {
                            newUploadIteamBean = new NewUploadIteamBean("", edittextcomment, "", bm, "");
                        }
                        uploadItemsList.add(newUploadIteamBean);
                    }

                    // The adapter is rebuilt over the whole list, replacing any earlier adapter,
                    // including the CreateTaskImageUploadAdapter set by setValues.
                    itemTaskUploadAdapter = new ItemTaskUploadAdapter(ActivityEditTaskOverview.this, uploadItemsList, resId);
                    recycler_view_list.setAdapter(itemTaskUploadAdapter);

                } else if (requestCode == 3) {
                    // The gallery image is cropped into a new cache file whose name includes the
                    // current time in milliseconds. The crop result then comes back as
                    // UCrop.REQUEST_CROP.
                    fromCrop = "gallery";
                    UCrop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), "IMG_" + System.currentTimeMillis()))).start(this);

                } else if (requestCode == PICK_FILE && data != null && data.getData() != null) {
                    try {
                        ContentResolver contentResolver = getContentResolver();
                        InputStream is = contentResolver.openInputStream(data.getData());
                        Utilities.getInstance();
                        String filePath = Utilities.getPath(ActivityEditTaskOverview.this, data.getData());
                        String Type = addDocument(filePath);

                        byte[] buffer = new byte[8192];

                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        try {
                            for (int len; (len = is.read(buffer)) != -1; ) {
                                output.write(buffer, 0, len);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String encodedString = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
                        Base64String = encodedString;

                        Log.d("Base64PDF:", Base64String);

                        byte[] decodedString = Base64.decode(Base64String, Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);


                        // A row's typed caption goes to that row's item (ItemTaskUploadAdapter), not
                        // to edittextcomment, so a new item starts without one.
                        NewUploadIteamBean newUploadIteamBean = new NewUploadIteamBean("", edittextcomment, Type, null, Base64String);
                        uploadItemsList.add(newUploadIteamBean);

                        itemTaskUploadAdapter = new ItemTaskUploadAdapter(ActivityEditTaskOverview.this, uploadItemsList, resId);
                        recycler_view_list.setAdapter(itemTaskUploadAdapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(data);
            Log.d(TAG, "Error" + cropError);
            handleViews(false);
        } else {
            handleViews(false);
        }

    }


    /**
     * Compresses the bitmap as JPEG at quality 80 and base64-encodes it. The bitmap and the result
     * are also left in the bm and encoded fields.
     */
    public String convertBase64(Bitmap bitmap) {
        Log.w(TAG, "Base64encodedvalue:" + bitmap);
        bm = bitmap;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        encoded = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        Log.w("Base64encodedvalue:", encoded);
        return encoded;
    }

    /**
     * Chooses resId and Type from the file name's ending. "doc" and "docx" are matched without a
     * dot. For any other ending a toast is shown while Type and resId keep their previous values;
     * the file is still added to allDocuments, and that Type is returned.
     */
    private String addDocument(String filePath) {
        try {
            File file = com.qualetix.utils.Utilities.getInstance().getFileFromPath(filePath);
            if (file != null && file.exists()) {
                if (file.getName().endsWith("doc") || file.getName().endsWith("docx") || file.getName().endsWith(".word") || file.getName().endsWith(".msword") || file.getName().endsWith(".document")) {

                    resId = R.drawable.word;
                    Type = "word";
                } else if (file.getName().endsWith(".pdf")) {
                    resId = R.drawable.pdf;
                    Type = "pdf";
                    Log.d("checkpdf", "pdf");
                } else if (file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx") || file.getName().endsWith(".ms-excel") || file.getName().endsWith(".sheet")) {
                    resId = R.drawable.xls;
                    Type = "xls";
                } else {
                    makeLongToast(getString(R.string.fileSelectionErrorMsg));
                }
                Log.d("Hello", "ImageId" + resId);
                allDocuments.add(file);
                return Type;
            } else {
                return Type;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Type;
    }

    /**
     * Crops in place: the captured file is both the source and the destination of UCrop.
     */
    public void cropCapturedImage(Uri picUri) {
        UCrop.of(picUri, picUri).start(ActivityEditTaskOverview.this);
    }

    /**
     * Returns "" for a null bitmap or a failed compression. Otherwise it returns the JPEG at
     * quality 70 in base64.
     */
    private String encodeToBase64(Bitmap bm) {
        String imageString = "";
        if (bm != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bitmap = bm;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                byte[] imageBytes = baos.toByteArray();
                imageString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageString;
    }

    // loads the bitmap from the given image URL on the calling thread
    public Bitmap StringToBitMap(String encodedString) {
        // permitAll lifts StrictMode's main-thread network check for this thread before the
        // download. Only IOException is caught, and null is returned when the download or decoding
        // fails.
        Log.d(TAG, "EncodedString" + encodedString);
        Bitmap image = null;
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL url = new URL(encodedString);
            image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            return image;
        } catch (IOException e) {
            System.out.println(e);
        }
        return image;
    }


    /**
     * position indexes uploadItemsList directly, which works because setValues builds it in the
     * same order as the adapter's list. The count passed in is kept for deleteOwnerImages.
     */
    @Override
    public void onDeleteClick(int position, int size) {
        uploadItemsList.remove(position);
        this.size = size;
    }

    @Override
    public void Comment(String commment) {
        edittextcomment = commment;
    }

    @Override
    public void Comment(String commment, int position) {
        uploadItemsList.get(position).setItemName(commment);
    }

    /**
     * Autocomplete adapter for task names. ArrayAdapter's clear and add act on the list passed in,
     * which is newTaskListBeans, so filtering also changes the list that doCreateTask matches
     * against. tempItems is a full copy taken at construction and is the source every filter pass
     * searches.
     */
    public class Adapterr extends ArrayAdapter<NewTaskListBean> implements Filterable {
        ArrayList<NewTaskListBean> items, tempItems, suggestions;
        Context context;
        int resource;

        public Adapterr(Context context, int resource, ArrayList<NewTaskListBean> objects) {
            super(context, resource, objects);
            this.context = context;
            this.resource = resource;
            this.items = objects;
            tempItems = new ArrayList<>(items);
            suggestions = new ArrayList<>(items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; only a missing one is inflated from occupation_listview.
            if (convertView == null)
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.occupation_listview, parent, false);

            NewTaskListBean mNewTaskListBean = items.get(position);
            if (mNewTaskListBean != null) {
                TextView textView = (TextView) convertView.findViewById(R.id.ocuupation_list);
                if (textView != null) {
                    textView.setText(mNewTaskListBean.getName());
                    Log.e("alex NAme", textView.getText().toString());
                }
            }
            return convertView;
        }

        @Override
        public Filter getFilter() {
            return myFilter;
        }

        Filter myFilter = new Filter() {
            @Override
            protected @NonNull FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults;
                if (charSequence != null) {
                    ArrayList<NewTaskListBean> suggestions = new ArrayList<>();
                    for (NewTaskListBean mNewTaskListBean : tempItems) {
                        if (mNewTaskListBean.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            suggestions.add(mNewTaskListBean);

                        }
                    }
                    filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                } else {
                    filterResults = new FilterResults();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ArrayList<NewTaskListBean> mNewOccupationBean = (ArrayList<NewTaskListBean>) results.values;
                // The shown list is replaced only when something matches, so typing text that
                // matches nothing leaves the previous suggestions in place.
                if (results != null && results.count > 0) {
                    clear();
                    for (NewTaskListBean mNewTaskListBean : mNewOccupationBean) {
                        add(mNewTaskListBean);
                        notifyDataSetChanged();
                    }
                }
            }
        };
    }
}
