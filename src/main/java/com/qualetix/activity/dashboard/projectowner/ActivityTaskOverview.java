/*
 * Shows one task's details and lets the viewer submit a status update with a comment and attached
 * photos or documents. Task data comes either from the launching intent's parcelable bean,
 * rendered at once by setData, or, when opened from a notification, from a GetTaskDetails request
 * whose response (request code 78) is passed to setData. Camera and gallery images go through a
 * UCrop crop step and then join uploadItemsList. doUpdateTask turns that list into Base64 JSON
 * arrays for the SubmitChecklist request (code 17). The update button blocks window touches with
 * FLAG_NOT_TOUCHABLE, and clearFlag lifts the block in the response and error handlers. The camera
 * file's URI is kept in PrefSetup so it can be rebuilt after the activity is recreated.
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
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baselib.image_cropping.Utilities;
import com.squareup.picasso.Picasso;
import com.qualetix.ApplicationContext;
import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.ActivityNotification;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.contextualmenus.task.CreateTaskImageUploadAdapter;
import com.qualetix.activity.contextualmenus.task.DocumentTaskUpload;
import com.qualetix.activity.contextualmenus.task.ItemTaskUploadAdapter;
import com.qualetix.activity.dashboard.team.projectoverview.ImageAdapter;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.beans.newbeans.NewUploadIteamBean;
import com.qualetix.custom.CircularTextView;
import com.qualetix.custom.HorizontalSpacingDecoration;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.utils.downLoadFile;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

/**
 * Acts as the listener for two adapters: ImageAdapter document taps arrive in onItemClick and
 * start a download, and ItemTaskUploadAdapter comment edits arrive in Comment and are stored for
 * the next attachment created.
 */
public class ActivityTaskOverview extends BaseAppCompatActivity implements ImageAdapter.DocDownloadListener, ItemTaskUploadAdapter.OnEdittextComment {
    Toolbar toolbar;
    private static final String TAG = ActivityTaskOverview.class.getSimpleName();
    private LinearLayout background_layout, upload_popover_layout;
    TextView txt_clientName, txt_milestone, txt_desc, txt_date;
    TextView task_name, label_clientName, role, showmore, teamdes;
    int projectId;
    ImageView client_img, home_image;
    private CircularTextView circularTextView1;
    protected RecyclerView recycler_view_list;
    RecyclerView recycler_view_listupdate;
    protected RecyclerView recycler_view_list_coworker;
    ArrayList<NotificationBean> notificationlist = new ArrayList<>();
    Spinner spinner;
    ArrayAdapter<String> arrayAdapter;
    NotificationBean notificationBean;
    ArrayList<File> allDocuments = new ArrayList<File>();
    Intent intent;
    EditText comment;
    ClientImageOverviewAdapter clientImageOverviewAdapter;
    TaskOverviewPOAdapter adapter;
    ItemTaskUploadAdapter itemTaskUploadAdapter;
    CreateTaskImageUploadAdapter createTaskImageUploadAdapter;
    String notificationAdapter;
    DocumentTaskUpload documentTaskUpload;
    String source;
    Button update;
    /**
     * Spinner choices; the task's status string is looked up here with getPosition, so it must
     * match one entry exactly, otherwise getPosition returns -1.
     */
    String[] strings = {"On Going", "Completed", "Aborted"};
    /**
     * A non-empty from means the screen was opened from a notification; fromCrop holds "camera" or
     * "gallery" so the crop result knows whether rotation and the temp file name apply.
     */
    String phoneno, from, fromedit,fromCrop;
    /**
     * Current task bean; doUpdateTask reads its ids and dates, and the edit button forwards it to
     * the edit screen.
     */
    NewTaskListBean itemList;
    GifTextView progressBarProject;
    ImageView edit;
    LinearLayout cam_upload, doc_upload, gallery_upload;
    ImageView img_call, uploadimg;
    int taskid;
    /**
     * uri and ff point at the camera output file; both are rebuilt from PrefSetup when the camera
     * result or a restored state arrives.
     */
    Uri uri;
    File ff, f1, filecamera;
    private String encoded;
    long startDate;
    String projectRole, startdate, endDate, milestonEndDate, milestonStartDate, cowokername;
    int milestoneId;
    /**
     * Request code for the gallery picker; this screen also uses 100 for the camera and 4 for the
     * edit screen.
     */
    private final static int GALLERY_IMAGE_CODE = 3;
    private Bitmap bm;
    String tempfilename;
    /**
     * Request code passed with the permission prompt for the three PERMISSIONS entries.
     */
    int PERMISSION_ALL = 1;
    /**
     * Icon resource for the next attachment, passed to ItemTaskUploadAdapter; camera and gallery
     * clicks reset it to 0, and addDocument sets it for documents.
     */
    int resId;
    String milestoneName;
    String taskName, Type;
    long suitableStartDate;
    /**
     * Latest comment text reported through Comment; it is copied into each attachment bean created
     * after it is set.
     */
    String edittextcomment;
    CardView card3;
    /**
     * Static, so it is shared by every instance of this screen; the spinner listener writes it and
     * doUpdateTask sends it as the status.
     */
    public static String selectedStatus;
    NewUploadIteamBean newUploadIteamBean;
    String description;
    /**
     * Static holder for the Base64 text of the last picked document; the same text is also stored
     * in that document's bean.
     */
    public static String Base64String;
    String coworkerprofile = "";
    String mobile = "";
    /**
     * All three are checked together by hasPermissions and requested together, so one missing
     * permission triggers a prompt for all.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Pending attachments for the next update: an item with an empty itemType is an image carrying
     * a Bitmap, any other item is a document carrying Base64 text and its extension.
     */
    ArrayList<NewUploadIteamBean> uploadItemsList = new ArrayList<>();

    /**
     * Reads the launch extras before init, because init branches on from, source and projectRole
     * and renders itemList; setAsAction runs last because the call button depends on phoneno,
     * which setData fills in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_overview);
        // The intent is kept in a field; onActivityResult later reads projectRole back from it
        // after the edit screen returns.
        intent = getIntent();
        if (intent != null) {
            projectRole = intent.getStringExtra("projectRole");
            projectId = intent.getIntExtra("projectId", 0);
            milestoneId = intent.getIntExtra("milestoneId", 0);
            milestoneName = intent.getStringExtra("milestoneName");
            taskName = intent.getStringExtra("taskName");
            itemList = intent.getParcelableExtra("taskList");
            fromedit = intent.getStringExtra("fromedit");
            notificationAdapter = intent.getStringExtra("notificationAdapter");
            milestonEndDate = intent.getStringExtra("milestonEndDate");
            milestonStartDate = intent.getStringExtra("milestonStartDate");
            from = intent.getStringExtra("from");
            // May be null when the extra is absent; it is only passed back to the notification
            // list after a successful update.
            notificationlist = intent.getParcelableArrayListExtra("notificationlist");
            notificationBean = intent.getParcelableExtra("notificationBean");
            source = intent.getStringExtra("source");
        }
        init();
        setAsAction();
    }

    /**
     * The camera file is rebuilt from the URI stored in PrefSetup, not from the bundle, so a
     * capture started before the activity was destroyed can still be cropped; fromCrop tells the
     * crop result which source it came from.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            uri = Uri.parse(PrefSetup.getInstance().getUri());
            ff = new File(uri.getPath());
            fromCrop = savedInstanceState.getString("fromCrop");
        }
    }

    /**
     * Saves only the crop source; the camera URI is kept in PrefSetup by openCamera1 and by the
     * persistable overload.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fromCrop", fromCrop);
    }

    /**
     * Persistable overload: besides the bundle entry, the URI is also written to PrefSetup, which
     * is where onRestoreInstanceState and onActivityResult read it from.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (uri != null) {
            outState.putString("cameraFile", uri.toString());
            PrefSetup.getInstance().setUri(uri.toString());
        }
    }

    /**
     * Routes server responses by request code: 78 is the task-detail fetch, 17 the update
     * submission and 102 the reminder list; error code 410 on any request takes precedence over
     * all of them.
     */
    @Override
    public void onSuccess(int requestCode, ResponsePacket mResponsePacket) {
        super.onSuccess(requestCode, mResponsePacket);
        // Error code 410 resets appointment alarms for the stored user, wipes saved preferences
        // and restarts at the intro screen in a fresh task, so the back button cannot return here.
        if (mResponsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent signUpIntent1 = new Intent(ActivityTaskOverview.this, ActivityIntroScreen.class);
            signUpIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(signUpIntent1);
            finish();
        } else {
            if (78 == requestCode) {
                if (mResponsePacket.getErrorCode() == 0) {
                    // Only the first task in the list is shown; an empty list on success leaves
                    // the screen and the progress indicator as they were.
                    if (mResponsePacket.getTaskList() != null && mResponsePacket.getTaskList().size() > 0) {
                        clearFlag();
                        setData(mResponsePacket.getTaskList().get(0));
                    }
                } else if (mResponsePacket.getErrorCode() == 9) {
                    clearFlag();
                    makeToast(mResponsePacket.getMessage());
                } else {
                    clearFlag();
                    makeToast(getString(R.string.supta));
                }
            } else {
                if (17 == requestCode) {
                    if (mResponsePacket.getErrorCode() == 0) {
                        clearFlag();
                        Toast.makeText(ActivityTaskOverview.this, "" + mResponsePacket.getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent;
                        // After a successful update, a screen opened from a notification returns
                        // to the notification list; otherwise it returns to the milestone screen
                        // with the project and milestone extras, projectId sent as a string.
                        if (from != null && from.length() > 0) {
                            intent = new Intent(ActivityTaskOverview.this, ActivityNotification.class);
                            intent.putParcelableArrayListExtra("notificationlist", notificationlist);
                        } else {
                            intent = new Intent(ActivityTaskOverview.this, ActivityMilestone.class);
                            intent.putExtra("projectRole", projectRole);
                            intent.putExtra("milestoneName", milestoneName);
                            intent.putExtra("milestonEndDate", milestonEndDate);
                            intent.putExtra("projectId", String.valueOf(projectId));
                            intent.putExtra("milestoneId", milestoneId);
                            intent.putExtra("milestonStartDate", milestonStartDate);
                            intent.putExtra("from", "TaskOverview");
                        }
                        // CLEAR_TOP removes screens above an existing instance of the target, and
                        // finish closes this one so back does not return to the submitted form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (mResponsePacket.getErrorCode() == 9) {
                        makeToast(mResponsePacket.getMessage());
                        update.setEnabled(true);
                        clearFlag();
                    } else {
                        makeToast(getString(R.string.supta));
                        update.setEnabled(true);
                        clearFlag();
                    }
                }
            }

            // Checked separately from the 78 and 17 branches; reminders returned on success are
            // passed to cancelAlarms, error code 9 is ignored quietly and any other error shows
            // the generic message.
            if (102 == requestCode) {
                if (mResponsePacket.getErrorCode() == 0) {
                    if (mResponsePacket.getAppointmentReminder() != null && mResponsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(mResponsePacket.getAppointmentReminder());
                    }
                } else if (mResponsePacket.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
            }
        }

    }

    /**
     * Any network or parsing failure re-enables the update button and lifts the touch block set by
     * the update click.
     */
    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        update.setEnabled(true);
        clearFlag();
    }

    /**
     * Hides the progress GIF and removes FLAG_NOT_TOUCHABLE so the window accepts touches again
     * after the update click blocked them.
     */
    private void clearFlag() {
        progressBarProject.setVisibility(View.GONE);
        try {
            if (progressBarProject.getVisibility() == View.GONE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables update whenever the screen returns to the foreground, for example after the
     * camera or the edit screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        update.setEnabled(true);
    }// onResume

    /**
     * Binds views, sets up the toolbar and the three horizontal lists, then chooses between
     * rendering the intent's task at once and fetching it by id.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txt_clientName = (TextView) findViewById(R.id.txt_clientName);
        label_clientName = (TextView) findViewById(R.id.label_clientName);
        txt_milestone = (TextView) findViewById(R.id.txt_milestone);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        background_layout = (LinearLayout) findViewById(R.id.background_layout);
        upload_popover_layout = (LinearLayout) findViewById(R.id.upload_popover_layout);
        img_call = (ImageView) findViewById(R.id.img_call);
        txt_date = (TextView) findViewById(R.id.txt_date);
        client_img = (ImageView) findViewById(R.id.client_img);
        home_image = (ImageView) findViewById(R.id.home_image);
        teamdes = (TextView) findViewById(R.id.teamdes);
        comment = (EditText) findViewById(R.id.comment);
        progressBarProject = (GifTextView) findViewById(R.id.progressBarProject);
        uploadimg = (ImageView) findViewById(R.id.uploadimg);
        doc_upload = (LinearLayout) findViewById(R.id.doc_upload);
        cam_upload = (LinearLayout) findViewById(R.id.cam_upload);
        card3 = (CardView) findViewById(R.id.card3);
        gallery_upload = (LinearLayout) findViewById(R.id.gallery_upload);
        update = (Button) findViewById(R.id.update);
        spinner = (Spinner) findViewById(R.id.statusitem);
        task_name = (TextView) findViewById(R.id.task_name);
        role = (TextView) findViewById(R.id.role);
        showmore = (TextView) findViewById(R.id.showmore);
        task_name.setVisibility(View.VISIBLE);
        recycler_view_listupdate = (RecyclerView) findViewById(R.id.recycler_view_listupdate);
        recycler_view_list_coworker = (RecyclerView) findViewById(R.id.recycler_view_list_coworker);
        // The toolbar becomes the action bar with its title hidden and the up arrow shown; the up
        // arrow is handled both by the navigation listener and by onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The document entry in the upload popover is hidden, leaving camera and gallery as the
        // visible choices.
        doc_upload.setVisibility(View.GONE);

        circularTextView1 = (CircularTextView) findViewById(R.id.circularTextView1);
        recycler_view_list = (RecyclerView) findViewById(R.id.recycler_view_list);
        // Styles the round date badge that setData fills with the day number and its superscript
        // suffix.
        circularTextView1.setStrokeWidth(1);
        circularTextView1.setStrokeColor("#6d53ce");
        circularTextView1.setSolidColor("#6d53ce");
        edit = (ImageView) findViewById(R.id.edit);


        // The three lists share one setup: horizontal, 10 spacing between items, and nested
        // scrolling off so they move with the surrounding page instead of scrolling on their own.
        recycler_view_list.setHasFixedSize(true);
        recycler_view_list.setItemViewCacheSize(20);
        recycler_view_list.setDrawingCacheEnabled(true);
        recycler_view_list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recycler_view_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_view_list.addItemDecoration(new HorizontalSpacingDecoration(10));
        recycler_view_list.setNestedScrollingEnabled(false);

        recycler_view_listupdate.setHasFixedSize(true);
        recycler_view_listupdate.setItemViewCacheSize(20);
        recycler_view_listupdate.setDrawingCacheEnabled(true);
        recycler_view_listupdate.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recycler_view_listupdate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_view_listupdate.addItemDecoration(new HorizontalSpacingDecoration(10));
        recycler_view_listupdate.setNestedScrollingEnabled(false);

        recycler_view_list_coworker.setHasFixedSize(true);
        recycler_view_list_coworker.setItemViewCacheSize(20);
        recycler_view_list_coworker.setDrawingCacheEnabled(true);
        recycler_view_list_coworker.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recycler_view_list_coworker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_view_list_coworker.addItemDecoration(new HorizontalSpacingDecoration(10));
        recycler_view_list_coworker.setNestedScrollingEnabled(false);

        // Notification path: role and task id come from the notification bean and details load
        // through request 78, so the fields stay empty until the response calls setData; editing
        // is hidden on this path.
        if (from != null && from.length() > 0) {
            projectRole = notificationBean.getTo_type();
            getTaskDetail(notificationBean.getEntity_id());
            taskid = notificationBean.getEntity_id();
            // The shared notification counter is reset to zero when opened from the notification
            // adapter, otherwise it is lowered by one for this single notification.
            if (notificationAdapter != null && notificationAdapter.length() > 0) {
                ApplicationContext.count = 0;
            } else {
                ApplicationContext.count = ApplicationContext.count - 1;
            }
            edit.setVisibility(View.INVISIBLE);
        } else {
            // Direct path: the intent's task bean is rendered at once, so itemList must be
            // non-null when from is empty.
            setData(itemList);
        }

        // A source of "archieve" makes the screen read-only by hiding edit, the update card and
        // the button; any other non-empty source shows them.
        if (source != null && source.length() > 0) {
            if (source.equalsIgnoreCase("archieve")) {
                edit.setVisibility(View.INVISIBLE);
                card3.setVisibility(View.GONE);
                update.setVisibility(View.GONE);
            } else {
                edit.setVisibility(View.VISIBLE);
                card3.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the source check so a supervisor never sees the editing controls, whatever
        // the source; projectRole must be non-null here.
        if (projectRole.equalsIgnoreCase(getString(R.string.supervisorrole))) {
            edit.setVisibility(View.INVISIBLE);
            card3.setVisibility(View.GONE);
            update.setVisibility(View.GONE);

        }

    }

    /**
     * Posts userId, taskId and loginType under request code 78, so the reply lands in onSuccess
     * and then setData; a failure while building the JSON is only logged and no request is sent.
     */
    private void getTaskDetail(int entity_id) {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("userId", PrefSetup.getInstance().getUserId());
            parameters.put("taskId", entity_id);
            parameters.put("loginType", PrefSetup.getInstance().getUserLoginType());
            InteractorImpl mInteractorImpl = new InteractorImpl(ActivityTaskOverview.this, this,
                    78, "TAG_GetTaskDetails");
            mInteractorImpl.makeJsonPostRequest("https://backend.example/api/v22.php/GetTaskDetails", parameters, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every task view from one bean and rebuilds the status spinner; it is called from init
     * for an intent bean and from onSuccess for a fetched one.
     */
    private void setData(NewTaskListBean newTaskListBean) {
        // The label reads project owner when the task's coworker id equals the logged-in user's
        // id, compared as strings, and team member otherwise.
        if (newTaskListBean.getCoworkerId().equalsIgnoreCase(String.valueOf(PrefSetup.getInstance().getUserId()))) {
            label_clientName.setText(getString(R.string.project_owner));
        } else {
            label_clientName.setText(getString(R.string.teammember1));
        }
        taskid = newTaskListBean.getTaskId();
        if (newTaskListBean.getMobile() != null && newTaskListBean.getMobile().length() > 0) {
            mobile = newTaskListBean.getMobile();
        }
        cowokername = newTaskListBean.getName();
        // Ordinal suffixes after a digit are stripped before parsing, e.g. "21st Mar 2019" becomes
        // "21 Mar 2019" and is formatted back as "21 Mar 2019"; "August" keeps its "st" because no
        // digit precedes it.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        Date datestart = null;
        Date dateend = null;
        try {
            datestart = sdf.parse(newTaskListBean.getStartDateTime().replaceAll("(?<=\\d)(st|nd|rd|th)", ""));
            dateend = sdf.parse(newTaskListBean.getSuitableDateTime().replaceAll("(?<=\\d)(st|nd|rd|th)", ""));
        } catch (ParseException e) {
            e.printStackTrace();

        }
        endDate = dateend != null ? sdf.format(dateend) : newTaskListBean.getSuitableDateTime();
        startdate = datestart != null ? sdf.format(datestart) : newTaskListBean.getStartDateTime();
        itemList = newTaskListBean;
        // On the notification path the role and project id come from the notification, the project
        // id parsed from a string to an int.
        if (from != null && from.length() > 0) {
            itemList = newTaskListBean;
            projectRole = notificationBean.getTo_type();
            projectId = Integer.parseInt(notificationBean.getProject_id());
            endDate = dateend != null ? sdf.format(dateend) : newTaskListBean.getSuitableDateTime();
            startdate = datestart != null ? sdf.format(datestart) : newTaskListBean.getStartDateTime();
        }
        task_name.setText(newTaskListBean.getTaskName());
        txt_clientName.setText(newTaskListBean.getName());
        // The profile picture is loaded only for a non-empty URL, showing the default picture
        // until it loads, and the URL is kept in coworkerprofile.
        if (newTaskListBean.getCoworkerProfile() != null && newTaskListBean.getCoworkerProfile().length() != 0) {
            coworkerprofile = newTaskListBean.getCoworkerProfile();
            Picasso.with(this)
                    .load(newTaskListBean.getCoworkerProfile())
                    .fit()
                    .centerCrop()
                    .placeholder(R.mipmap.default_profile_pic)
                    .into(client_img);
        }

        milestoneName = newTaskListBean.getMilestoneName();
        txt_milestone.setText(milestoneName);
        phoneno = newTaskListBean.getMobile();


        // The badge splits the suitable date on spaces: for "21st Mar 2019" the first two
        // characters "21" are shown large and "st" as superscript, and the date line reads "Mar,
        // 2019"; this needs at least three tokens and a first token of four characters.
        String date = newTaskListBean.getSuitableDateTime();
        String[] split_date = date.split(" ");
        String temp1;

        temp1 = String.valueOf(split_date[0]);
        String src1 = temp1.substring(0, 2);
        String sup1 = temp1.substring(2, 4);
        circularTextView1.setText(Html.fromHtml(src1 + "<sup><small>" + sup1 + "</small></sup>"));
        txt_date.setText(split_date[1] + ", " + split_date[2]);
        txt_desc.setText(newTaskListBean.getTaskDescription());
        description = newTaskListBean.getTaskDescription();
        // The owner's images list is shown only when the bean has at least one owner image,
        // otherwise the row is hidden.
        if (newTaskListBean.getOwnerTaskImageDetails() != null && newTaskListBean.getOwnerTaskImageDetails().size() > 0) {
            recycler_view_list.setVisibility(View.VISIBLE);
            adapter = new TaskOverviewPOAdapter(this, newTaskListBean.getOwnerTaskImageDetails());
            recycler_view_list.setAdapter(adapter);

        } else {
            recycler_view_list.setVisibility(View.GONE);
        }


        // Only the latest update entry, index 0, is read: its isOwnerworker flag "t" selects the
        // owner label, and its staff comment is shown.
        if (newTaskListBean.getLatestTaskImageDetails() != null && newTaskListBean.getLatestTaskImageDetails().size() > 0) {
            // for role
            if (newTaskListBean.getLatestTaskImageDetails().get(0).getIsOwnerworker().equalsIgnoreCase("t")) {
                role.setText(getString(R.string.project_owner));
            } else {
                role.setText(getString(R.string.teammember));

            }

            teamdes.setText(newTaskListBean.getLatestTaskImageDetails().get(0).getStaffComment());


            // The coworker image list appears only when that latest entry has a non-empty image
            // path, though the adapter receives every entry.
            if (newTaskListBean.getLatestTaskImageDetails().get(0).getTaskImage() != null && newTaskListBean.getLatestTaskImageDetails().get(0).getTaskImage().length() > 0) {
                // for images series
                recycler_view_list_coworker.setVisibility(View.VISIBLE);
                clientImageOverviewAdapter = new ClientImageOverviewAdapter(ActivityTaskOverview.this,
                        newTaskListBean.getLatestTaskImageDetails());
                recycler_view_list_coworker.setAdapter(clientImageOverviewAdapter);
            } else {
                recycler_view_list_coworker.setVisibility(View.GONE);
            }
        } else {
            // for without images
            recycler_view_list_coworker.setVisibility(View.GONE);
        }

        // The spinner is rebuilt on each call and preselected with the task's status; a status not
        // in strings gives position -1.
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinneritems, strings);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        int spinnerPosition = arrayAdapter.getPosition(newTaskListBean.getStatus());
        spinner.setSelection(spinnerPosition);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected text is stored in the static selectedStatus, which doUpdateTask
                // sends as the status field.
                selectedStatus = (String) adapterView.getSelectedItem();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * Wires every click handler once, after init has loaded the task data they read.
     */
    private void setAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Opens the task history for the current taskid, which setData or a later edit result may
        // have updated.
        showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityTaskOverview.this, ActivityTaskHistory.class);
                intent.putExtra("taskId", taskid);
                startActivity(intent);
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Touches to the whole window are blocked until clearFlag runs on a response or
                // error. The request is posted to the handler, so it runs on a later turn of the
                // main loop, after this click returns. The button is disabled right before the
                // request is built.
                ActivityTaskOverview.this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        update.setEnabled(false);
                        // doUpdateTask reads itemList, selectedStatus and the comment text as they
                        // are at this moment.
                        doUpdateTask();
                    }
                });
            }
        });

        // Tapping the dimmed background closes the upload popover and restores the update button
        // and comment box.
        background_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleViews(false);
            }
        });

        // resId 0 marks the next attachment as an image; on API 23 and later the three permissions
        // are requested together if any is missing, and the camera opens only when all are
        // granted.
        cam_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resId = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermissions(ActivityTaskOverview.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(ActivityTaskOverview.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        openCamera1();// Open Camera
                    }
                } else {
                    openCamera1();
                }
            }
        });
        // The picked image comes back under GALLERY_IMAGE_CODE and goes on to the crop step before
        // it is added.
        gallery_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resId = 0;
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, GALLERY_IMAGE_CODE);
            }
        });

        // The upload popover opens only when camera and storage permissions are all granted, or on
        // versions before API 23.
        uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermissions(ActivityTaskOverview.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(ActivityTaskOverview.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        handleViews(true);
                    }
                } else {
                    handleViews(true);
                }
            }
        });


        // Returns to the main screen, clearing any screens above an existing instance of it, and
        // closes this one.
        home_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(ActivityTaskOverview.this, ActivityMain.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
            }
        });


        // The dial action opens the dialer with the number filled in and places no call itself;
        // the listener is attached only if phoneno is known when setAsAction runs.
        if (phoneno != null && phoneno.length() != 0) {
            img_call.setClickable(true);
            img_call.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneno));
                    startActivity(intent);
                }
            });
        } else {
            img_call.setClickable(false);
        }


        // Only the designer role may edit; the edit screen's result returns under request code 4,
        // which reloads the task.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                    Intent intent = new Intent(ActivityTaskOverview.this, ActivityEditTaskOverview.class);
                    intent.putExtra("projectId", String.valueOf(projectId));
                    intent.putExtra("itemList", itemList);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("endDate", endDate);
                    intent.putExtra("projectRole", projectRole);
                    intent.putExtra("milestonStartDate", milestonStartDate);
                    intent.putExtra("milestonEndDate", milestonEndDate);
                    startActivityForResult(intent, 4);
                } else {
                    Toast.makeText(ActivityTaskOverview.this, "You cannot edit task as you have supervisor access ", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * true opens the upload popover over a dimmed background and disables both the comment box and
     * the update button; false closes it and restores them.
     */
    private void handleViews(boolean state) {
        if (state) {
            update.setEnabled(false);
            comment.setEnabled(false);
            background_layout.setVisibility(View.VISIBLE);
            upload_popover_layout.setVisibility(View.VISIBLE);
            update.setVisibility(View.GONE);
        } else {
            comment.setEnabled(true);
            update.setEnabled(true);
            background_layout.setVisibility(View.GONE);
            upload_popover_layout.setVisibility(View.GONE);
            update.setVisibility(View.VISIBLE);

        }
        if (upload_popover_layout.getVisibility() == View.GONE) {
            update.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a timestamped JPEG path under the SuperApp folder on external storage and hands it
     * to the camera as the output file.
     */
    private void openCamera1() {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        tempfilename = "QR_" + timeStamp + ".jpg";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // mkdirs creates the parent folder first, so the single-level mkdir of the images
        // subfolder below can succeed.
        File f = new File(Environment.getExternalStorageDirectory(), "SuperApp");
        if (!f.exists()) {
            f.mkdirs();
        }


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
            // The URI and absolute path are saved in PrefSetup so the camera result can rebuild
            // the file even if this activity was destroyed while the camera was open.
            PrefSetup.getInstance().setUri(uri.toString());
            PrefSetup.getInstance().setTempImgTask(ff.getAbsolutePath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ff));

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The result arrives under request code 100, where the captured file is sent on to
            // cropping.
            this.startActivityForResult(intent, 100);

        }
    }

    /**
     * Builds the SubmitChecklist payload from the current task, the selected status, the comment
     * and the pending attachments, then posts it under request code 17.
     */
    private void doUpdateTask() {
        JSONObject jsonObject = new JSONObject();

        try {
            progressBarProject.setVisibility(View.VISIBLE);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            // Both dates are converted by ProjectUtils from the bean's display strings into the
            // form the server receives.
            jsonObject.put("suitableDateTime", ProjectUtils.getInstance().doConvertDateWithTimeStamp(itemList.getSuitableDateTime()));
            jsonObject.put("startDateTime", ProjectUtils.getInstance().doConvertDateWithTimeStamp(itemList.getStartDateTime()));
            jsonObject.put("task", itemList.getTaskName());
            jsonObject.put("taskId", itemList.getTaskId());
            jsonObject.put("milestoneId", itemList.getMilestoneId());
            jsonObject.put("otherMilestoneName", "");
            jsonObject.put("coworkerId", itemList.getCoworkerId());
            jsonObject.put("acceptStatus", "");
            if (description != null && description.length() > 0) {
                jsonObject.put("taskDescription", description);
            } else {
                jsonObject.put("taskDescription", "");
            }
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("status", selectedStatus);
            jsonObject.put("staffComment", comment.getText().toString());
            jsonObject.put("reminder", "");
            jsonObject.put("otherTask", "");
            jsonObject.put("doc ", "");
            jsonObject.put("isOwnerWorker", "t");
            jsonObject.put("owner_task_images", "");
            jsonObject.put("deleteOwnerImages", "f");
            // userLoginType is "d" for the designer role and "w" for every other role.
            if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                jsonObject.put("userLoginType", "d");
            } else {
                jsonObject.put("userLoginType", "w");
            }


            if (uploadItemsList != null && uploadItemsList.size() > 0) {
                JSONArray img = new JSONArray();
                JSONArray doc = new JSONArray();
                // Items with an empty itemType become image entries, JPEG-encoded as Base64 under
                // their name or a fixed placeholder name when they have none; the rest become
                // document entries with their stored Base64 text and extension.
                for (int i = 0; i < uploadItemsList.size(); i++) {
                    if (uploadItemsList.get(i).getItemType() == null || uploadItemsList.get(i).getItemType().length() == 0) {

                        JSONObject jsonMaterial = new JSONObject();
                        if (uploadItemsList.get(i).getItemName() != null && uploadItemsList.get(i).getItemName().length() > 0) {
                            jsonMaterial.put("name", uploadItemsList.get(i).getItemName());
                        } else {
                            jsonMaterial.put("name", "@&*%#!");
                        }
                        jsonMaterial.put("image", convertBase64(uploadItemsList.get(i).getImage()));
                        img.put(jsonMaterial);

                    } else {
                        JSONObject jsonMaterial = new JSONObject();
                        jsonMaterial.put("file", uploadItemsList.get(i).getBase64String());
                        jsonMaterial.put("extension", uploadItemsList.get(i).getItemType());
                        doc.put(jsonMaterial);
                    }
                }
                // Each key gets its array when it has entries and an empty string otherwise, e.g.
                // two photos and no documents send task_images as a two-item array and
                // coworker_doc as "".
                if ((img != null && img.length() > 0) && (doc != null && doc.length() > 0)) {
                    jsonObject.put("task_images", img);
                    jsonObject.put("coworker_doc", doc);
                } else if ((img != null && img.length() > 0) && (doc == null || doc.length() == 0)) {
                    jsonObject.put("task_images", img);
                    jsonObject.put("coworker_doc", "");
                } else if ((img == null || img.length() == 0) && (doc != null && doc.length() > 0)) {
                    jsonObject.put("task_images", "");
                    jsonObject.put("coworker_doc", doc);
                } else if ((img == null || img.length() == 0) && (doc == null || doc.length() == 0)) {
                    jsonObject.put("task_images", "");
                    jsonObject.put("coworker_doc", "");

                }
            } else {
                jsonObject.put("task_images", "");
                jsonObject.put("coworker_doc", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            makeToast(getString(R.string.supta));
            update.setEnabled(true);
            clearFlag();
            return;
        }
        // Request code 17 routes the reply to the submission branch of onSuccess, which navigates
        // away on success.
        new InteractorImpl(ActivityTaskOverview.this, ActivityTaskOverview.this,
                17, "TAG_SubmitChecklist").makeJsonPostRequest(
                "https://backend.example/api/v22.php/SubmitChecklist", jsonObject, true);

    }

    /**
     * On touch down outside the focused EditText, focus is cleared and the keyboard hidden; the
     * event is still dispatched normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (v instanceof EditText) {

                Rect outRect = new Rect();

                v.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {

                    v.clearFocus();

                    InputMethodManager imm = (InputMethodManager)

                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                }

            }

        }
        return super.dispatchTouchEvent(event);

    }

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which inserts line breaks;
     * the bitmap and result are also kept in the bm and encoded fields, and the full string is
     * logged.
     */
    public String convertBase64(Bitmap bitmap) {
        bm = bitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        encoded = Base64.encodeToString(b, Base64.DEFAULT);
        Log.w("Base64encodedvalue:", encoded);
        return encoded;
    }


    /**
     * The home item acts as back; every item returns true, marking the selection handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }


    /**
     * Called by ImageAdapter with a document reference, which is passed to a downLoadFile task.
     */
    @Override
    public void onItemClick(String s) {
        new downLoadFile().execute(s);
    }

    /**
     * Returns false at the first permission not granted; a null context or permission array
     * returns true without checking anything.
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
     * Handles results from the camera (100), the cropper, the gallery (3), the edit screen (4) and
     * the file picker; each path closes the upload popover first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            try {
                handleViews(false);
                if (requestCode == 100) {
                    // The file is rebuilt from PrefSetup rather than the fields, since they may
                    // have been lost if the activity was recreated while the camera was open.
                    uri = Uri.parse(PrefSetup.getInstance().getUri());
                    ff = new File(uri.getPath());
                    Log.d(TAG, "UriFile" + ff);
                    resId = 0;
                    if (ff != null) {
                        fromCrop = "camera";
                        // The capture is cropped in place, and fromCrop set to "camera" makes the
                        // crop result apply rotation and the temp file name.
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
                            // The cropped image is loaded from the URI UCrop returned; if loading
                            // fails, bm stays null and no item is added.
                            bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (bm != null) {
                        // Camera images are rotated against the original capture file and carry
                        // tempfilename as their name; gallery images have no name, so doUpdateTask
                        // sends the placeholder name for them.
                        if (fromCrop.equalsIgnoreCase("camera")) {
                            bm = ImageRotation(ff, bm);
                            if (tempfilename != null) {
                                newUploadIteamBean = new NewUploadIteamBean(tempfilename, edittextcomment, "", bm,"");
                                newUploadIteamBean.setTempfilename(tempfilename);
                            } else {
                                newUploadIteamBean = new NewUploadIteamBean("", edittextcomment, "", bm,"");
                                newUploadIteamBean.setTempfilename("");
                            }
                        } else {

                            newUploadIteamBean = new NewUploadIteamBean("", edittextcomment, "", bm,"");
                        }

                        uploadItemsList.add(newUploadIteamBean);

                    }

                    // The adapter is recreated over the whole list after each addition, passing
                    // the current resId.
                    itemTaskUploadAdapter = new ItemTaskUploadAdapter(ActivityTaskOverview.this,
                            uploadItemsList, resId);
                    recycler_view_listupdate.setAdapter(itemTaskUploadAdapter);
                } else if (requestCode == GALLERY_IMAGE_CODE) {
                    // Gallery picks are cropped into a new file in the app cache named with the
                    // current millisecond time, and the result returns under UCrop.REQUEST_CROP.
                    fromCrop = "gallery";
                    UCrop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), "IMG_" + System.currentTimeMillis())))
                            .start(this);


                } else if (requestCode == 4) {
                    if (data != null) {
                        // The edit screen returns the task id and project id; the role is read
                        // from the original launch intent, and the task is then fetched again
                        // through request 78.
                        int TaskID = data.getIntExtra("TaskID", 0);

                        taskid = TaskID;
                        itemList.getTaskImageDetails().clear();
                        projectId = Integer.parseInt(data.getStringExtra("projectId"));
                        projectRole = intent.getStringExtra("projectRole");
                        fromedit = data.getStringExtra("fromedit");

                        getTaskDetail(TaskID);
                    }

                } else if (requestCode == PICK_FILE) {

                    if (data != null) {
                        if (data.getData() != null) {
                            try {
                                ContentResolver cr = getContentResolver();
                                Utilities.getInstance();
                                String filePath = Utilities.getPath(this, data.getData());
                                String Type = addDocument(filePath);
                                if (Type == null) {
                                    return;
                                }
                                // The file is read into memory in 8 KB chunks and then
                                // Base64-encoded, so the whole document is held in memory at once.
                                InputStream is = cr.openInputStream(data.getData());
                                byte[] buffer = new byte[8192];
                                int bytesRead;
                                ByteArrayOutputStream output = new ByteArrayOutputStream();
                                try {
                                    while ((bytesRead = is.read(buffer)) != -1)
                                        output.write(buffer, 0, bytesRead);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    is.close();
                                }
                                byte[] bytes = output.toByteArray();
                                Base64String = Base64.encodeToString(bytes, Base64.DEFAULT);
                                byte[] decodedString = Base64.decode(Base64String, Base64.DEFAULT);
                                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                // Document items carry their type and Base64 text but no Bitmap,
                                // which is how doUpdateTask tells them apart from images.
                                NewUploadIteamBean newUploadIteamBean = new NewUploadIteamBean("", edittextcomment, Type, null, Base64String);
                                uploadItemsList.add(newUploadIteamBean);
                                itemTaskUploadAdapter = new ItemTaskUploadAdapter(ActivityTaskOverview.this,
                                        uploadItemsList, resId);
                                recycler_view_listupdate.setAdapter(itemTaskUploadAdapter);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A crop failure is logged and the popover closed; nothing is added to the upload
            // list.
            final Throwable cropError = UCrop.getError(data);
            Log.d(TAG, "Error" + cropError);
            handleViews(false);

        } else {
            // Cancelled or other results: an edit-screen return that still carries data reloads
            // the task as on success, and the popover is closed in every case.
            if (requestCode == 4 && data != null) {
                int TaskID = data.getIntExtra("TaskID", 0);
                itemList.getTaskImageDetails().clear();
                projectId = Integer.parseInt(data.getStringExtra("projectId"));
                projectRole = intent.getStringExtra("projectRole");
                fromedit = data.getStringExtra("fromedit");

                Log.d(TAG, "projectId" + projectId);
                getTaskDetail(TaskID);
            }
            handleViews(false);
        }

    }

    /**
     * Source and destination are the same URI, so the crop overwrites the captured file.
     */
    public void cropCapturedImage(Uri picUri) {
        UCrop.of(picUri, picUri)
                .start(this);

    }

    /**
     * Picks the icon (resId) and the type label from the file name's ending. For an ending not
     * listed, a toast is shown, the file is still added to allDocuments, and null is returned.
     */
    private String addDocument(String destination) {
        // Type is reset so a value from an earlier call cannot be returned for an unrecognised
        // file.
        Type = null;
        try {
            File document = com.qualetix.utils.Utilities.getInstance().getFileFromPath(destination);
            if (document != null && document.exists()) {
                // Matching is by the end of the name only; "doc" and "docx" have no leading dot,
                // so any name ending in those letters counts as a Word file.
                if (document.getName().endsWith("doc") || document.getName().endsWith("docx") || document.getName().endsWith(".word") || document.getName().endsWith(".msword") || document.getName().endsWith(".document")) {
                    resId = R.drawable.word;
                    Type = "word";
                } else if (document.getName().endsWith(".pdf")) {
                    resId = R.drawable.pdf;
                    Type = "pdf";
                } else if (document.getName().endsWith(".xls") || document.getName().endsWith(".xlsx") || document.getName().endsWith(".ms-excel") || document.getName().endsWith(".sheet")) {
                    resId = R.drawable.xls;
                    Type = "xls";
                } else {
                    makeLongToast(getString(R.string.fileSelectionErrorMsg));
                }
                allDocuments.add(document);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return Type;
    }

    /**
     * The latest text from the upload adapter's comment box; only attachments created after this
     * call carry it.
     */
    @Override
    public void Comment(String comments) {
        edittextcomment = comments;
    }

    /**
     * Encodes the string's UTF-8 bytes with Base64.DEFAULT, so "abc" gives "YWJj" followed by a
     * line break; an encoding failure returns the empty string.
     */
    public String convertToBase64(String string) {
        String base64 = "";
        try {
            base64 = Base64.encodeToString((string).getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64;

    }

}
