/*
 * Shows one task and lets the user change its status, write a comment and attach cropped photos or
 * Word, PDF and Excel documents before submitting. The task comes either from a list in the
 * launching intent, read at the index in position, or, when from is Task, from a server task list
 * fetched with request code 29 and matched against the notification's entity id. Camera, gallery
 * and file picks return through onActivityResult, which crops images with UCrop and appends each
 * accepted item to uploadItemsList for the horizontal preview list. The update button then turns
 * status, comment and items into JSON and posts it with request code 17, and onSuccess routes both
 * replies and navigates away on success.
 */
package com.qualetix.activity.dashboard.team.projectoverview;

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
import android.view.MotionEvent;
import android.view.View;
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
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.contextualmenus.task.DocumentTaskUpload;
import com.qualetix.activity.contextualmenus.task.ItemTaskUploadAdapter;
import com.qualetix.activity.dashboard.projectowner.ActivityTaskHistory;
import com.qualetix.activity.dashboard.team.ImageTeamAdapter;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.beans.newbeans.NewUploadIteamBean;
import com.qualetix.custom.CircularNetworkImageView;
import com.qualetix.custom.CircularTextView;
import com.qualetix.custom.HorizontalSpacingDecoration;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

/**
 * Implements the image adapter's download listener with an empty onItemClick, and the upload
 * adapter's comment callback, which stores the latest comment text for items built afterwards.
 */
public class ActivityTeamTaskUpdate extends BaseAppCompatActivity implements ImageAdapter.DocDownloadListener, ItemTaskUploadAdapter.OnEdittextComment{
     EditText comment;
     Button update;
     TextView designer_name, description, handoverdate, status,materialdesc,showmore;
     CircularNetworkImageView designer_profile;
     ImageView uploadimg,img_call;
     Spinner spinner;
     NewGetAllProjectBean newGetAllProjectBean;
     /**
      * Id of the shown task, set from the intent list or from the fetched task; the showmore link
      * passes it to the task history screen as taskId.
      */
     int taskid;
     String projectId;
     /**
      * from equal to Task selects the notification path; null or empty selects the intent-list
      * path. It also decides whether the update button and call icon listeners do anything.
      */
     String from;
     NotificationBean notificationBean;
     ArrayList<NotificationBean> notificationlist;
     ArrayAdapter<String> arrayAdapter;
     private LinearLayout upload_popover_layout;
     ImageTeamAdapter adapter;
     private LinearLayout background_layout;
     RecyclerView recycler_view,recycler_view_list;
     GifTextView progressBarProject;
     LinearLayout cam_upload, doc_upload, gallery_upload;
     /**
      * Camera and both storage permissions are checked and requested together; on API 23 and up a
      * missing one triggers a request with code PERMISSION_ALL instead of opening the popover or
      * camera.
      */
     String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
     int PERMISSION_ALL = 1;
     /**
      * Last text reported by Comment from the upload adapter; it is handed to each
      * NewUploadIteamBean built afterwards, so items created before any comment receive null.
      */
     String commment;
     NewUploadIteamBean newUploadIteamBean;
     private String encoded;
     /**
      * Records whether the current crop began from the camera or the gallery; only camera crops
      * are rotated against ff. It goes into the saved bundle because the crop result can arrive in
      * a recreated instance.
      */
     String fromCrop;
     /**
      * Static, so the value chosen in any instance's spinner is what both submit methods send as
      * status; only the spinner listeners write it.
      */
     public static String selectedStatus;
     private Bitmap bm;
     /**
      * Icon resource for the preview adapter: reset to 0 for camera and gallery images, and set to
      * a Word, PDF or Excel drawable by addDocument.
      */
     int resId;
     String projectRole;
     /**
      * uri and ff point at the camera's output file; uri is mirrored to PrefSetup so it can be
      * rebuilt after the activity is recreated while the camera is open.
      */
     Uri uri;
     File ff, f1, filecamera;
     Toolbar toolbar;
     CircularTextView circularTextView;
     String source;
     CardView teamcard;
     String notificationAdapter;
     ItemTaskUploadAdapter itemTaskUploadAdapter;

    /**
     * Base64 text of the last picked document; being static, it is shared by all instances.
     */
    public static String Base64String;
    /**
     * Pending attachments in pick order; both submit methods split it into images and documents by
     * whether itemType is empty.
     */
    ArrayList<NewUploadIteamBean> uploadItemsList = new ArrayList<>();
    /**
     * Set by addDocument to word, pdf, xls or null, and returned from it.
     */
    public String Type;

    /**
     * Spinner entries; preselection works only when the task status text equals one of these
     * exactly, since ArrayAdapter.getPosition matches with equals and returns -1 otherwise.
     */
    String[] strings = {"On Going", "Completed", "Aborted"};
     /**
      * Index into newTaskListBeanArrayList for the intent-list path; defaults to 0 when the extra
      * is missing.
      */
     int position;
     ArrayList<NewTaskListBean> newTaskListBeanArrayList;
     DocumentTaskUpload upload;
    /**
     * Files accepted by addDocument are appended here, including names that match no known type.
     */
    ArrayList<File> allDocuments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound and filled in initView before setUpAsAction attaches listeners to
        // them.
        setContentView(R.layout.activity_team_task_update);
        initView();
        setUpAsAction();
    }

     @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The camera file is rebuilt from the URI kept in PrefSetup rather than from the bundle,
        // so it is available even when only the plain onSaveInstanceState ran.
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            uri = Uri.parse(PrefSetup.getInstance().getUri());
            ff = new File(uri.getPath());
            fromCrop = savedInstanceState.getString("fromCrop");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only fromCrop goes into this bundle; the camera URI travels through PrefSetup instead.
        super.onSaveInstanceState(outState);
        outState.putString("fromCrop", fromCrop);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The framework calls this overload only for activities declared with a persistable mode;
        // it stores the camera URI in both the bundle and PrefSetup when one exists.
        super.onSaveInstanceState(outState, outPersistentState);
        if (null != uri) {
            outState.putString("cameraFile", uri.toString());
            PrefSetup.getInstance().setUri(uri.toString());
        }
    }

    /**
     * Binds views, sets both recycler views to horizontal lists, reads all extras from the
     * launching intent and then fills the screen by one of two paths chosen by from.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        circularTextView = (CircularTextView) findViewById(R.id.circularTextView1);
        spinner = (Spinner) findViewById(R.id.statusitem);
        status = (TextView) findViewById(R.id.status);
        handoverdate = (TextView) findViewById(R.id.handoverdate);
        designer_name = (TextView) findViewById(R.id.designer_name);
        description=(TextView)findViewById(R.id.description);
        designer_profile = (CircularNetworkImageView) findViewById(R.id.designer_profile);
        img_call = (ImageView) findViewById(R.id.img_call);
        recycler_view_list = (RecyclerView) findViewById(R.id.recycler_view_list);
        comment = (EditText) findViewById(R.id.comment);
        background_layout = (LinearLayout) findViewById(R.id.background_layout);
        upload_popover_layout = (LinearLayout) findViewById(R.id.upload_popover_layout);
        progressBarProject=(GifTextView)findViewById(R.id.progressBarProject);
        update = (Button) findViewById(R.id.update);
        uploadimg = (ImageView) findViewById(R.id.uploadimg);
        doc_upload = (LinearLayout) findViewById(R.id.doc_upload);
        cam_upload = (LinearLayout) findViewById(R.id.cam_upload);
        teamcard=(CardView)findViewById(R.id.teamcard);
        gallery_upload = (LinearLayout) findViewById(R.id.gallery_upload);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        showmore=(TextView) findViewById(R.id.showmore);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        doc_upload.setVisibility(View.GONE);
        recycler_view_list.setHasFixedSize(true);
        recycler_view_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_view_list.addItemDecoration(new HorizontalSpacingDecoration(10));
        recycler_view_list.setNestedScrollingEnabled(false);
        Intent intent=getIntent();
        // Extras are read without checks; the intent-list path later indexes TaskDetail at
        // position and reads OwnerDetail, so both must be present when from is absent.
        if(intent!=null){
            newTaskListBeanArrayList = intent.getParcelableArrayListExtra("TaskDetail");
            position = intent.getIntExtra("position", 0);
            newGetAllProjectBean = intent.getParcelableExtra("OwnerDetail");
            projectId = intent.getStringExtra("projectId");
            notificationBean=intent.getParcelableExtra("notificationBean");
            from=intent.getStringExtra("from");
            notificationBean=intent.getParcelableExtra("notificationBean");
            notificationlist=intent.getParcelableArrayListExtra("notificationlist");
            source=intent.getStringExtra("source");
            projectRole=intent.getStringExtra("projectRole");
            notificationAdapter=intent.getStringExtra("notificationAdapter");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The Task path fills nothing yet: getTaskOverview fetches the project's tasks and setData
        // fills the views when the reply arrives. A non-empty from with any other value runs
        // neither branch and leaves the task fields unset.
        if(from!=null && from.length()>0){
           if(from.equalsIgnoreCase("Task")){
             // projectRole from the notification's recipient type overrides the intent extra, and
             // it decides the userLoginType sent on submit.
             projectRole=notificationBean.getTo_type();
             getTaskOverview(notificationBean.getProject_id(),notificationBean.getSubscriber_id());
               // Opened from the notification adapter, ApplicationContext.count is reset to 0;
               // opened any other way on this path, it is decremented by one.
               if(notificationAdapter!=null && notificationAdapter.length()>0){
                   ApplicationContext.count=0;
               }
               else{
                   ApplicationContext.count--;
               }
      }
     }
       else{
           // Intent-list path: every value comes from the task at position and from the owner
           // bean.
           getSupportActionBar().setTitle(newTaskListBeanArrayList.get(position).getTaskName());
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            taskid=newTaskListBeanArrayList.get(position).getTaskId();
          circularTextView.setStrokeWidth(0);
          circularTextView.setStrokeColor("#ffffff");
         circularTextView.setSolidColor("#6d53ce");
          String statusofTask = newTaskListBeanArrayList.get(position).getStatus();
          status.setText(statusofTask);
         // Status colours fall into three groups, ongoing or pending, completed, and delay,
         // aborted or rejected, compared case-insensitively with localised strings; any other
         // status keeps the default text colour.
         if (statusofTask.equalsIgnoreCase(getString(R.string.ongoing)) || statusofTask.equalsIgnoreCase(getString(R.string.pending))) {
            status.setTextColor(getResources().getColor(R.color.requested_amt_rs_color));
         } else if (statusofTask.equalsIgnoreCase(getString(R.string.completed))) {
            status.setTextColor(getResources().getColor(R.color.project_completed_status));
         } else if (statusofTask.equalsIgnoreCase(getString(R.string.delay)) || statusofTask.equalsIgnoreCase(getString(R.string.aborted)) || statusofTask.equalsIgnoreCase(getString(R.string.rejected))) {
            status.setTextColor(getResources().getColor(R.color.milestone_delayed));
          }
          designer_name.setText(newGetAllProjectBean.getDisplayUserName());
           if (newGetAllProjectBean.getDisplayUserThumbnil() != null && newGetAllProjectBean.getDisplayUserThumbnil().length() != 0) {
                Picasso.with(this).load(newGetAllProjectBean.getDisplayUserThumbnil()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(designer_profile);
           }
           // The due-date text is split on spaces and needs at least three tokens, the first at
           // least four characters long. For a first token such as 05th, 05 is shown bold and th
           // as a superscript; tokens two and three are joined with a comma for handoverdate.
           String[] strings1 = newTaskListBeanArrayList.get(position).getSuitableDateTime().split(" ");
           String src=strings1[0].substring(0, 2);
           String sup=strings1[0].substring(2, 4);
           circularTextView.setText(Html.fromHtml("<b>"+src+"</b><sup><small>"+sup+"</small></sup>"));
           handoverdate.setText(strings1[1] + ", " + strings1[2]);
           description.setText(newTaskListBeanArrayList.get(position).getTaskDescription());
            // The owner's image strip gets an adapter only when the task has a non-empty image
            // list.
            if(newTaskListBeanArrayList.get(position).getOwnerTaskImageDetails()!=null) {
                if (!newTaskListBeanArrayList.get(position).getOwnerTaskImageDetails().isEmpty()){
                adapter = new ImageTeamAdapter(this, newTaskListBeanArrayList.get(position).getOwnerTaskImageDetails());
                recycler_view.setAdapter(adapter);
                }
            }
           arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinneritems, strings);
           arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinner.setAdapter(arrayAdapter);
          int pos = arrayAdapter.getPosition(newTaskListBeanArrayList.get(position).getStatus());
           spinner.setSelection(pos);
           // The listener writes the chosen entry into the static selectedStatus, which
           // doUpdateTask sends as status.
           spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedStatus = (String) parent.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        }

          // Only a source of ActivityTaskFilter, or no source at all, shows the team card and
          // update button; any other source hides both, so no update can be sent from there.
          if (source!= null && source.length() > 0) {
              if (source.equals("ActivityTaskFilter")) {
                  teamcard.setVisibility(View.VISIBLE);
                  update.setVisibility(View.VISIBLE);
              } else {
                  teamcard.setVisibility(View.GONE);
                  update.setVisibility(View.GONE);
              }
          } else {
              teamcard.setVisibility(View.VISIBLE);
              update.setVisibility(View.VISIBLE);
          }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The button is re-enabled on each resume, since the click handlers disable it before
        // sending and only some reply paths enable it again.
        update.setEnabled(true);
    }

    /**
     * Requests the project's task list for the given coworker with request code 29; onSuccess
     * passes a non-empty result to setData. A JSON building error is printed and no request is
     * sent.
     */
    private void getTaskOverview(String project_id, long subscriber_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("projectId", project_id);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("milestoneId", "");
            jsonObject.put("coworkerId", subscriber_id);
            jsonObject.put("upComing", "t");
            InteractorImpl interactor = new InteractorImpl(this, this, 29, "TAG_GetAllTaskOfProject");
            interactor.makeJsonPostRequest("https://api.example/idesignerv22.php/GetAllTaskOfProject", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches all click handlers; the update and call handlers here act only on the intent-list
     * path, and setDataofTask replaces both for the notification path.
     */
    private void setUpAsAction() {
        showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityTeamTaskUpdate.this,ActivityTaskHistory.class);
                intent.putExtra("taskId",taskid);
                startActivity(intent);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the intent-list path calls the owner's phone; on the Task path this
                // listener does nothing until setDataofTask replaces it.
                if(from==null) {
                    ProjectUtils.getInstance().call(newGetAllProjectBean.getDisplayUserPhone());
                }
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button before sending blocks repeated submits until a reply or
                // onResume enables it again.
                if(from==null || from.length()<=0){
                    update.setEnabled(false);
                    doUpdateTask();
                }
            }
        });
        background_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleViews(false);
            }
        });
        uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the popover needs all three permissions on API 23 and up; without them
                // only the permission request is made and the popover stays closed.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!hasPermissions(ActivityTeamTaskUpdate.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(ActivityTeamTaskUpdate.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        handleViews(true);
                    }
                } else {
                    handleViews(true);
                }
            }
        });

        doc_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFile();
            }
        });

        cam_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resId 0 marks the next preview item as an image rather than a document icon.
                resId = 0;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!hasPermissions(ActivityTeamTaskUpdate.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(ActivityTeamTaskUpdate.this, PERMISSIONS, PERMISSION_ALL);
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
                // Gallery picks come back with request code 3 and are then cropped; no permission
                // check is made on this path.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 3);
            }
        });
    }

    /**
     * Creates a folder on external storage, names a JPEG with a QR_ prefix and the current time in
     * yyyyMMdd_HHmmss form, and asks the camera app to write it there with request code 100.
     */
    private void openCamera1() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        tempfilename = "QR_" + timeStamp + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = new File(Environment.getExternalStorageDirectory(), "SuperApp");
        if (!f.exists()) {
            f.mkdirs();
        }
        // mkdir suffices here because the parent folder was just ensured with mkdirs.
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
        // The URI and absolute path go to PrefSetup before the camera starts, because the activity
        // can be destroyed while the camera app is in front and onActivityResult reads the URI
        // back from there.
        if (null != ff) {
            PrefSetup.getInstance().setUri(uri.toString());
            PrefSetup.getInstance().setTempImgTask(ff.getAbsolutePath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ff));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Builds the same submit payload as doUpdateTask for the task matched from a notification,
     * except that the project id comes from the notification, dates are sent as received instead
     * of converted, an empty acceptStatus is added and no otherTask key is sent. Any JSON or null
     * failure while building hides the progress GIF, re-enables update and returns without
     * sending.
     */
    private void doUpdateTaskFromNotification(NotificationBean notificationBean, NewTaskListBean newTaskListBean) {
        progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", notificationBean.getProject_id());
            jsonObject.put("suitableDateTime", newTaskListBean.getSuitableDateTime());
            jsonObject.put("startDateTime", newTaskListBean.getStartDateTime());
            jsonObject.put("task", newTaskListBean.getTaskName());
            jsonObject.put("taskId", newTaskListBean.getTaskId());
            jsonObject.put("milestoneId", "-2");
            jsonObject.put("otherMilestoneName", "");
            jsonObject.put("coworkerId", newTaskListBean.getCoworkerId());
            jsonObject.put("acceptStatus", "");
            jsonObject.put("taskDescription", "");
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("status", selectedStatus);
            jsonObject.put("staffComment",comment.getText().toString());
            jsonObject.put("reminder", "");
            jsonObject.put("doc", "");
            jsonObject.put("isOwnerWorker", "f");
            jsonObject.put("owner_task_images", "");
            jsonObject.put("deleteOwnerImages", "f");

            if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                jsonObject.put("userLoginType", "d");
            } else {
                jsonObject.put("userLoginType", "w");
            }
            // newTaskListBean was already dereferenced above, so this check always passes, and an
            // empty uploadItemsList simply yields two empty arrays.
            if (newTaskListBean!= null) {
                JSONArray img = new JSONArray();
                JSONArray doc = new JSONArray();
                for (int i = 0; i < uploadItemsList.size(); i++) {
                    // An empty itemType marks a cropped image, sent as JPEG Base64 with a name;
                    // documents send their stored Base64 text with their type as extension.
                    if (uploadItemsList.get(i).getItemType() == null || uploadItemsList.get(i).getItemType().length() == 0) {
                        JSONObject jsonMaterial = new JSONObject();
                        if (uploadItemsList.get(i).getItemName() == null || uploadItemsList.get(i).getItemName().length() <=0) {
                            // A fixed placeholder string stands in for a missing item name.
                            jsonMaterial.put("name", "@&*%#!");
                        } else {
                            jsonMaterial.put("name", uploadItemsList.get(i).getItemName());
                        }
                        jsonMaterial.put("image", convertBase64(uploadItemsList.get(i).getImage()));
                        img.put(jsonMaterial);
                    }
                    else {
                            JSONObject jsonMaterial = new JSONObject();
                            jsonMaterial.put("file",uploadItemsList.get(i).getBase64String());
                            jsonMaterial.put("extension",uploadItemsList.get(i).getItemType());
                            doc.put(jsonMaterial);
                    }
                }

                if (img != null && img.length() > 0 && (doc != null && doc.length() > 0)) {
                    jsonObject.put("task_images", img);
                    jsonObject.put("coworker_doc", doc);
                }
                else if (img != null && img.length() > 0 && doc == null || (doc.length()==0)) {
                    jsonObject.put("task_images", img);
                    jsonObject.put("coworker_doc", "");
                }
                else if (img != null && img.length() == 0 && (doc != null && doc.length() > 0)) {
                    jsonObject.put("task_images","");
                    jsonObject.put("coworker_doc", doc);
                }
                else {
                    jsonObject.put("task_images", "");
                    jsonObject.put("coworker_doc", "");
                }
            } else {
                jsonObject.put("task_images","");
                jsonObject.put("coworker_doc", "");
            }
            Log.d("pass","data"+jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            progressBarProject.setVisibility(View.GONE);
            update.setEnabled(true);
            return;
        }

        // Request code 17 routes the reply to the submit handling in onSuccess.
        InteractorImpl interactor = new InteractorImpl(this, this, 17, "TAG_SubmitChecklist");
        interactor.makeJsonPostRequest("https://api.example/idesignerv22.php/SubmitChecklist", jsonObject, true);
    }

    /**
     * Enable and disable views of Activity
     *
     * @param enable - {@code true} views of activity is disabled, {@code false} otherwise.
     */
    private void handleViews(boolean enable) {
        // true locks the comment box and shows the background layer with the upload popover; a tap
        // on that background calls this with false.
        if (enable) {
            comment.setEnabled(false);
            background_layout.setVisibility(View.VISIBLE);
            upload_popover_layout.setVisibility(View.VISIBLE);
        } else {
            comment.setEnabled(true);
            background_layout.setVisibility(View.GONE);
            upload_popover_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On each finger-down outside the focused EditText, focus is cleared and the soft keyboard
        // hidden; the event still goes on to super, so the tapped view handles it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)

        {
            View v = getCurrentFocus();

            if (v instanceof EditText)

            {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }

        }

        return super.dispatchTouchEvent(ev);

    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted; a null context or null array returns
        // true without checking anything.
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
     * Builds the submit payload for the task at position in the intent list: both dates pass
     * through ProjectUtils.doConvertDateWithTimeStamp, status is the static selectedStatus and
     * staffComment is the comment box text. Attachments go into task_images and coworker_doc, each
     * either a JSON array or an empty string.
     */
    private void doUpdateTask() {
      progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            jsonObject.put("suitableDateTime", ProjectUtils.getInstance().doConvertDateWithTimeStamp(newTaskListBeanArrayList.get(position).getSuitableDateTime()));
            jsonObject.put("startDateTime",ProjectUtils.getInstance().doConvertDateWithTimeStamp(newTaskListBeanArrayList.get(position).getStartDateTime()));
            jsonObject.put("task", newTaskListBeanArrayList.get(position).getTaskName());
            jsonObject.put("taskId", newTaskListBeanArrayList.get(position).getTaskId());
            jsonObject.put("milestoneId", "-2");
            jsonObject.put("otherMilestoneName", "");
            jsonObject.put("coworkerId", newTaskListBeanArrayList.get(position).getCoworkerId());
            jsonObject.put("taskDescription", "");
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("status", selectedStatus);
            jsonObject.put("staffComment", comment.getText().toString());
            jsonObject.put("reminder", "");
            jsonObject.put("otherTask", "");
            jsonObject.put("doc", "");
            jsonObject.put("isOwnerWorker", "f");
            jsonObject.put("owner_task_images", "");
            jsonObject.put("deleteOwnerImages", "f");

            // Any project role other than the designer role string, compared case-insensitively,
            // is sent as w; a null projectRole throws into the catch below, which cancels the
            // send.
            if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                jsonObject.put("userLoginType", "d");
            } else {
                jsonObject.put("userLoginType", "w");
            }
            // With no attachments both keys become empty strings; otherwise items are split and
            // the keys chosen by the same rules as in the notification variant.
            if (uploadItemsList != null && uploadItemsList.size() > 0) {
                JSONArray img = new JSONArray();
                JSONArray doc = new JSONArray();
                for (int i = 0; i < uploadItemsList.size(); i++) {
                    if (uploadItemsList.get(i).getItemType() == null || uploadItemsList.get(i).getItemType().length() == 0) {
                        JSONObject jsonMaterial = new JSONObject();
                        if (uploadItemsList.get(i).getItemName() == null || uploadItemsList.get(i).getItemName().length() <=0) {
                            jsonMaterial.put("name", "@&*%#!");
                        } else {
                            jsonMaterial.put("name", uploadItemsList.get(i).getItemName());
                        }
                        jsonMaterial.put("image", convertBase64(uploadItemsList.get(i).getImage()));
                        img.put(jsonMaterial);
                    }
                    else {
                            JSONObject jsonMaterial = new JSONObject();
                            jsonMaterial.put("file",uploadItemsList.get(i).getBase64String());
                            jsonMaterial.put("extension",uploadItemsList.get(i).getItemType());
                            doc.put(jsonMaterial);
                    }
                }

                if (img != null && img.length() > 0 && doc != null && doc.length() > 0) {
                    jsonObject.put("task_images", img);
                    jsonObject.put("coworker_doc", doc);
                }
                else if (img != null && img.length() > 0 && doc == null || (doc.length()==0)) {
                    jsonObject.put("task_images", img);
                    jsonObject.put("coworker_doc", "");
                }
                else if (img != null && img.length() == 0 && doc != null && doc.length()> 0) {
                    jsonObject.put("task_images","");
                    jsonObject.put("coworker_doc", doc);
                }
                else {
                    jsonObject.put("task_images", "");
                    jsonObject.put("coworker_doc", "");
                }
            } else {
                jsonObject.put("task_images","");
                jsonObject.put("coworker_doc", "");
            }
            Log.d("pass","data"+jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            progressBarProject.setVisibility(View.GONE);
            update.setEnabled(true);
            return;
        }

        InteractorImpl interactor = new InteractorImpl(this, this, 17, "TAG_SubmitChecklist");
        interactor.makeJsonPostRequest("https://api.example/idesignerv22.php/SubmitChecklist", jsonObject, true);
    }

    /**
     * Compresses the bitmap as JPEG at quality 80 and returns the Base64 text, which
     * Base64.DEFAULT breaks into lines. The bitmap and the result are also kept in bm and encoded,
     * overwritten on each call.
     */
    public String convertBase64(Bitmap bitmap) {
        bm = bitmap;
     ByteArrayOutputStream bytes = new ByteArrayOutputStream();
     bm.compress(Bitmap.CompressFormat.JPEG,80, bytes);

        encoded = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        Log.w("Base64encodedvalue:", encoded);
        return encoded;
    }


    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // A successful 102 reply cancels alarms for any reminders it lists.
            if (102 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (null != responsePacket.getAppointmentReminder() && responsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }
                } else if (responsePacket.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
            }
            if (17 == requestCode) {
             progressBarProject.setVisibility(View.GONE);
                if (responsePacket.getErrorCode() == 0) {
                    Toast.makeText(this, ""+responsePacket.getMessage(), Toast.LENGTH_SHORT).show();
                    // On success from the Task path the user returns to ActivityMain with
                    // CLEAR_TOP and this screen finishes; from the intent-list path the team
                    // project overview is started with the project bean and role without finishing
                    // this activity. A non-null from other than Task does nothing further.
                    if(from!=null){
                        if(from.equalsIgnoreCase("Task")){
                            Intent intent=new Intent(this,ActivityMain.class);
                            intent.putExtra("projectRole",projectRole);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else{
                        Intent intent = new Intent(this, ActivityProjectOverviewTeam.class);
                        intent.putExtra("projectDetail", newGetAllProjectBean);
                        intent.putExtra("projectRole", projectRole);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }else if (responsePacket.getErrorCode() == 9){
                    makeToast(responsePacket.getMessage());
                    update.setEnabled(true);
                }
                else {
                    makeToast(getString(R.string.supta));
                    update.setEnabled(true);
                }
            }

            else if (29 == requestCode) {
                // A missing or empty task list is ignored silently, leaving the screen unfilled.
                if (responsePacket.getErrorCode() == 0) {
                    if (null != responsePacket.getTaskList() && responsePacket.getTaskList().size() > 0) {
                        setData(responsePacket.getTaskList());
                    }
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }
        }
    }

    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        // Re-enables update so a failed submit can be tried again.
        update.setEnabled(true);

    }

    /**
     * Scans the fetched tasks for the one whose id equals the notification's entity id; each match
     * is shown in turn, so with duplicate ids the last one wins, and no match leaves the screen
     * unfilled.
     */
    private void setData(ArrayList<NewTaskListBean> taskList) {
       for(int i=0;i<taskList.size();i++){
                if (notificationBean.getEntity_id() == taskList.get(i).getTaskId()) {
                    Log.d("NotificationID", "" + notificationBean.getEntity_id() + "TaskList" + taskList.get(i).getTaskId());
                    setDataofTask(notificationBean,taskList.get(i));
                }

        }

    }

    /**
     * Fills the screen from a fetched task much as initView does from the intent list, but the
     * name, picture and phone come from the task bean instead of the owner bean, and it replaces
     * the update and call listeners.
     */
    private void setDataofTask(NotificationBean notificationBean, NewTaskListBean newTaskListBean) {
        getSupportActionBar().setTitle(newTaskListBean.getTaskName());
        taskid=newTaskListBean.getTaskId();
        circularTextView.setStrokeWidth(0);
        circularTextView.setStrokeColor("#ffffff");
        circularTextView.setSolidColor("#6d53ce");
        String statusofTask = newTaskListBean.getStatus();
        status.setText(statusofTask);
        if (statusofTask.equalsIgnoreCase(getString(R.string.ongoing)) || statusofTask.equalsIgnoreCase(getString(R.string.pending))) {
            status.setTextColor(getResources().getColor(R.color.requested_amt_rs_color));
        } else if (statusofTask.equalsIgnoreCase(getString(R.string.completed))) {
            status.setTextColor(getResources().getColor(R.color.project_completed_status));
        } else if (statusofTask.equalsIgnoreCase(getString(R.string.delay)) || statusofTask.equalsIgnoreCase(getString(R.string.aborted)) || statusofTask.equalsIgnoreCase(getString(R.string.rejected))) {
            status.setTextColor(getResources().getColor(R.color.milestone_delayed));
        }
        designer_name.setText(newTaskListBean.getName());
        if (newTaskListBean.getCoworkerProfile() != null && newTaskListBean.getCoworkerProfile().length() != 0) {
            Picasso.with(this).load(newTaskListBean.getCoworkerProfile()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(designer_profile);
        }
          // Here the whole first date token goes into the circle with no bold or superscript, and
          // tokens two and three are joined by a space; at least three tokens are needed.
          String[] strings1 = newTaskListBean.getSuitableDateTime().split(" ");
          circularTextView.setText(strings1[0]);
          handoverdate.setText(strings1[1] + " " + strings1[2]);
          description.setText(newTaskListBean.getTaskDescription());
        if(newTaskListBean.getOwnerTaskImageDetails()!=null){
            if(!newTaskListBean.getOwnerTaskImageDetails().isEmpty()) {
                adapter = new ImageTeamAdapter(this, newTaskListBean.getOwnerTaskImageDetails());
                Log.d("ImagefromTeamTask", "Image");
                recycler_view.setAdapter(adapter);
            }
        }
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinneritems, strings);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        int position = arrayAdapter.getPosition(newTaskListBean.getStatus());
        spinner.setSelection(position);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedStatus= (String) parent.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                     // from is non-null here, since getTaskOverview is called only from the Task
                     // branch of initView; the listener submits through
                     // doUpdateTaskFromNotification with the matched task.
                     if(from.equalsIgnoreCase("Task")){
                          update.setEnabled(false);
                          doUpdateTaskFromNotification(notificationBean,newTaskListBean);
                     }
            }
        });
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(from.equalsIgnoreCase("Task")) {
                    ProjectUtils.getInstance().call(newTaskListBean.getMobile());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Drives the attachment flow: camera capture (100) and gallery pick (3) both lead to a
        // UCrop session, whose REQUEST_CROP reply is decoded into a bitmap item, and PICK_FILE
        // reads a document fully into Base64. Every reply closes the upload popover, and a
        // NullPointerException anywhere in the OK branch is printed and dropped.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                handleViews(false);
                if (100 == requestCode) {
                    // The file is rebuilt from PrefSetup because this may be a new instance whose
                    // uri field was lost while the camera ran.
                    uri = Uri.parse(PrefSetup.getInstance().getUri());
                    ff = new File(uri.getPath());
                    resId = 0;
                    if (null != ff) {
                        fromCrop = "camera";
                        // Source and destination are the same URI, so the crop overwrites the
                        // captured file.
                        cropCapturedImage(Uri.fromFile(ff));
                    }
                   handleViews(false);
                }
            else if (UCrop.REQUEST_CROP == requestCode) {
                    // A missing or unreadable crop result leaves bm null; then no item is added,
                    // but the adapter is still rebuilt.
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
                            bm =MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (bm != null) {
                            if (fromCrop.equalsIgnoreCase("camera")) {
                                // Only camera images go through ImageRotation with the captured
                                // file ff; gallery crops are used as decoded.
                                bm = ImageRotation(ff, bm);
                                if (tempfilename != null) {
                                    // Camera items carry tempfilename both in the constructor and
                                    // through setTempfilename; gallery items get empty strings
                                    // there.
                                    newUploadIteamBean = new NewUploadIteamBean(tempfilename, commment, "", bm,"");
                                    newUploadIteamBean.setTempfilename(tempfilename);
                                } else {
                                    newUploadIteamBean = new NewUploadIteamBean("", commment, "", bm,"");
                                    newUploadIteamBean.setTempfilename("");
                                }
                            } else {
                                newUploadIteamBean = new NewUploadIteamBean("", commment, "", bm,"");
                            }
                            uploadItemsList.add(newUploadIteamBean);
                    }
                    // A new adapter is built on each addition, using the current resId for the
                    // preview icon.
                    itemTaskUploadAdapter = new ItemTaskUploadAdapter(this, uploadItemsList, resId);
                    recycler_view_list.setAdapter(itemTaskUploadAdapter);
                }
                else if (3 == requestCode) {
                    fromCrop = "gallery";
                    // The gallery image is cropped into a new cache file named after the current
                    // millisecond time, and the result returns as REQUEST_CROP.
                    UCrop.of(data.getData(),
                            Uri.fromFile(new File(getCacheDir(), "IMG_" + System.currentTimeMillis())))
                        .start(ActivityTeamTaskUpdate.this);
                }

                else if(PICK_FILE == requestCode){
                        if (data != null && data.getData() != null) {
                            try {
                                ContentResolver contentResolver = getContentResolver();
                                InputStream is = null;
                                // addDocument checks the real file path for a supported extension;
                                // null means unsupported, and the early return skips reading the
                                // file.
                                String filePath = Utilities.getInstance().getPath(this, data.getData());
                              String Type = addDocument(filePath);
                              if (Type == null) {
                                  return;
                              }
                                is = contentResolver.openInputStream(data.getData());
                                // The content stream is copied in 8192-byte chunks until read
                                // returns -1; a read error keeps what was copied so far, and the
                                // stream is closed in finally.
                                byte[] buffer = new byte[8192];
                                int bytesRead;
                                ByteArrayOutputStream output = new ByteArrayOutputStream();
                                try {
                                    while ((bytesRead = is.read(buffer)) != -1) {
                                        output.write(buffer, 0, bytesRead);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        is.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The whole file is held in memory as Base64 text, in the static
                                // Base64String and in the new item, which records the type from
                                // addDocument.
                                Base64String = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
                                Log.d("Base64PDF:", Base64String);
                                byte[] decodedString = Base64.decode(Base64String, Base64.DEFAULT);
                                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                NewUploadIteamBean newUploadIteamBean=new NewUploadIteamBean("", commment, Type, null,Base64String);
                                uploadItemsList.add(newUploadIteamBean);
                                itemTaskUploadAdapter = new ItemTaskUploadAdapter(this, uploadItemsList, resId);
                                recycler_view_list.setAdapter(itemTaskUploadAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // On a crop error the error is fetched but not shown, and the popover is closed.
            UCrop.getError(data);
            handleViews(false);
        } else {
            handleViews(false);
        }

    }
    /**
     * Returns the Type field; when the path yields no existing file the field is left as it was,
     * so the previous document's type is returned.
     */
    private String addDocument(String filePath) {
        try {
            File file = com.qualetix.utils.Utilities.getInstance().getFileFromPath(filePath);
            if (file != null && file.exists()) {
                // The doc and docx tests have no leading dot, so any name ending in those letters
                // counts as a Word file. Unmatched names show a toast, clear Type and are still
                // added to allDocuments.
                if (file.getName().endsWith("doc") || file.getName().endsWith("docx") || file.getName().endsWith(".word") || file.getName().endsWith(".msword") || file.getName().endsWith(".document")) {
                    resId = R.drawable.word;
                    Type = "word";
                }
                else if (file.getName().endsWith(".pdf")) {
                    resId = R.drawable.pdf;
                    Type = "pdf";
                    Log.d("checkpdf", "pdf");
                } else if (file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx") || file.getName().endsWith(".ms-excel") || file.getName().endsWith(".sheet")) {
                    resId = R.drawable.xls;
                    Type = "xls";
                } else {
                    makeLongToast(getString(R.string.fileSelectionErrorMsg));
                    Type = null;
                }
                Log.d("Hello", "ImageId" + resId);
                allDocuments.add(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Type;
    }

    /**
     * Crops the image in place, writing the result over the source URI.
     */
    public void cropCapturedImage(Uri picUri) {
        UCrop.of(picUri, picUri).start(ActivityTeamTaskUpdate.this);
    }

    @Override
    public void onItemClick(String path) {

    }

    @Override
    public void Comment(String commment) {
        this.commment=commment;

    }
}
