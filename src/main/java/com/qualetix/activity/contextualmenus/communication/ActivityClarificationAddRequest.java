/*
 * Screen for writing a clarification request. The user enters a title and an optional description,
 * picks a parent category from a spinner filled by the server, and attaches camera photos, gallery
 * photos, or Word, PDF and Excel documents, all held in uploadItemsList and shown in a horizontal
 * list. onCreate binds the views and asks for categories under tag 16, and onSuccess fills the
 * spinner when that reply arrives. Photos pass through a crop step (request 100 or 3, then
 * UCrop.REQUEST_CROP), documents come back as PICK_FILE, and each path ends by rebuilding the
 * adapter. Submit validates the form, blocks touches and posts doAddRequest, which sends every
 * attachment as Base64 JSON under tag 27; onSuccess or onError then releases the screen.
 */
package com.qualetix.activity.contextualmenus.communication;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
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
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.contextualmenus.task.ItemTaskUploadAdapter;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewCategoryBean;
import com.qualetix.beans.newbeans.NewUploadIteamBean;
import com.qualetix.custom.HorizontalSpacingDecoration;
import com.qualetix.utils.PrefSetup;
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

@SuppressWarnings("deprecation")
public class ActivityClarificationAddRequest extends BaseAppCompatActivity implements ItemTaskUploadAdapter.OnEdittextComment  {
    public static final String TAG = ActivityClarificationAddRequest.class.getSimpleName();
    EditText title, comments, subcategory;
    Spinner category;
    TextInputLayout textinputtitle;
    Button submit;
    ImageView upload;
    Toolbar toolbar;
    /**
     * Set by the spinner listener: parentcatid is sent as the category and categoryname is checked
     * by validateFields.
     */
    String categoryname,categoryid,parentcatid,subcategoryname,projectRole;
    /**
     * loginType is read from preferences once, when the activity object is built;
     * getAllParentCategory and doAddRequest read the preference again instead of using it.
     */
    String type, loginType = PrefSetup.getInstance().getUserLoginType(), projectId;
    /**
     * Request code for the permission request; the upload tap and the camera tap both use it.
     */
    int PERMISSION_ALL = 1;
    /**
     * Every existing file that addDocument resolves is appended here.
     */
    ArrayList<File> allDocuments = new ArrayList<>();
    /**
     * The one list of attachments for this request, in the order they were added; the adapter is
     * rebuilt over it after each addition, and doAddRequest serialises it.
     */
    ArrayList<NewUploadIteamBean> uploadItemsList = new ArrayList<>();
    /**
     * On API 23 and above, all three must be granted before the upload popover or the camera
     * opens.
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private LinearLayout background_layout, upload_popover_layout;
    LinearLayout doc_upload,cam_upload,gallery_upload;
    GifTextView progressBarProject;
    RecyclerView recycler_view;
    /**
     * Icon drawable handed to each new adapter: addDocument sets it by file type, and the photo
     * paths reset it to 0.
     */
    int resId;
    /**
     * uri and ff point at the camera's output file; they are reloaded from preferences after
     * capture and on recreation.
     */
    Uri uri;
    private Bitmap bm;
    /**
     * Position 0 holds the placeholder added in initView; server categories are appended after it.
     */
    ArrayList<NewCategoryBean> categoryBeanArrayList = new ArrayList<>();
    File f1, ff,filecamera;
    String tempfilename;
    /**
     * Static, so it keeps the Base64 of the last picked document across instances of this
     * activity.
     */
    public static String Base64String;
    private String encoded;
    ItemTaskUploadAdapter itemTaskUploadAdapter;
    NewUploadIteamBean newUploadIteamBean;
    public String Type;
    /**
     * fromCrop records where the image being cropped came from, 'camera' or 'gallery', so the
     * crop-result branch knows whether to rotate and name it.
     */
    String fromCrop, edittextcomment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clarification_add_request);
        // initView must run first: it reads the intent's type, which getAllParentCategory sends,
        // and binds the toolbar and buttons that setUpAsAction wires.
        initView();

        // The saved bundle gives back fromCrop. The camera URI itself comes from
        // preferences, which openCamera1 and onSaveInstanceState keep current.
        if (savedInstanceState != null) {
            fromCrop = savedInstanceState.getString("fromCrop");
            uri = Uri.parse(PrefSetup.getInstance().getUri());
            // Rebuilding ff lets the crop result rotate a camera photo even though this is a new
            // instance.
            ff = new File(uri.getPath());

        }
        getAllParentCategory();
        setUpAsAction();
    }


    /**
     * Asks the server for the parent categories of this request's type, under tag 16, the code
     * onSuccess uses to fill the spinner. A JSON error is only logged, and the spinner then holds
     * just the placeholder.
     */
    private void getAllParentCategory() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("userId",PrefSetup.getInstance().getUserId());


            new InteractorImpl(this, this, 16, "TAG_GetParentCategory")
                    .makeJsonPostRequest("https://app.example/api/v22.php/GetParentCategory", jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Submit stays disabled after a successful send, so coming back to this screen makes it
        // tappable again.
        submit.setEnabled(true);
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        comments = findViewById(R.id.comments);
        category = findViewById(R.id.tv_superSearchDetailCategory);
        textinputtitle = findViewById(R.id.textinputtitle);
        submit = findViewById(R.id.submit);
        background_layout = findViewById(R.id.background_layout);
        upload_popover_layout = findViewById(R.id.upload_popover_layout);
        subcategory = findViewById(R.id.subcategory);
        upload = findViewById(R.id.upload);
        doc_upload = findViewById(R.id.doc_upload);
        cam_upload = findViewById(R.id.cam_upload);
        progressBarProject =  findViewById(R.id.progressBarProject);
        gallery_upload = findViewById(R.id.gallery_upload);
        recycler_view = findViewById(R.id.recycler_view);
        // Attachments scroll horizontally with a spacing decoration of 10 between items, and the
        // list takes no part in nested scrolling.
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        recycler_view.addItemDecoration(new HorizontalSpacingDecoration(10));
        recycler_view.setNestedScrollingEnabled(false);
        Intent intent = getIntent();
        // projectId and type go into the requests, and projectId and projectRole are forwarded to
        // ActivityCommunication; a missing extra leaves its field null.
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            type = intent.getStringExtra("type");
            projectRole = intent.getStringExtra("projectRole");



        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));


        // Placeholder shown as the first spinner item; validateFields rejects the form while its
        // title 'Select' is selected.
        NewCategoryBean newCategoryBean = new NewCategoryBean();
        newCategoryBean.setTitle("Select");
        categoryBeanArrayList.add(newCategoryBean);



    }

    private void setUpAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields()) {
                    // The whole window stops taking touches, and doAddRequest is posted rather
                    // than called, so this handler returns and the button is disabled before the
                    // body is built on a later pass of the main loop. clearFlag or a successful
                    // reply lifts the block.
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        public void run() {
                            doAddRequest();
                        }
                    };
                    handler.post(runnable);
                    submit.setEnabled(false);

                }


            }
        });
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the title error as soon as the field becomes empty, and clears it and
                // restores the line colour once text is typed.
                if (TextUtils.isEmpty(title.getText().toString())) {
                    textinputtitle.setError(getResources().getString(R.string.title_error));

                } else {
                    textinputtitle.setErrorEnabled(false);
                    title.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // Tapping the dimmed backdrop closes the upload popover.
        background_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleViews(false);
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above the popover opens only if camera and both storage
                // permissions are granted; otherwise this tap only asks for them.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!hasPermissions(ActivityClarificationAddRequest.this, PERMISSIONS)) {

                        ActivityCompat.requestPermissions(ActivityClarificationAddRequest.this, PERMISSIONS, PERMISSION_ALL);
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
                // Resets the icon id left by an earlier document pick before the photo path runs.
                resId = 0;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!hasPermissions(ActivityClarificationAddRequest.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(ActivityClarificationAddRequest.this, PERMISSIONS, PERMISSION_ALL);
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
                // Request code 3 sends the picked image to the crop step in onActivityResult.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 3);
            }
        });
    }

    private void openCamera1() {
        // The capture is named QR_ plus a yyyyMMdd_HHmmss stamp plus .jpg, so each capture gets
        // its own file down to the second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        tempfilename = "QR_" + timeStamp + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The SuperApp folder is created first because f1 below uses mkdir, which does not create
        // missing parents.
        File f = new File(Environment.getExternalStorageDirectory(), "SuperApp");
        if (!f.exists()) {
            f.mkdirs();
        }
        // File drops the slashes around the child name, giving SuperApp/SuperAppImages under
        // external storage.
        f1 = new File(Environment.getExternalStorageDirectory() + "/" + "SuperApp", "/SuperAppImages/");
        if (!f1.exists()) {
            f1.mkdir();
        }
        ff = new File(f1, tempfilename);
        uri = Uri.fromFile(ff);
        if (Build.VERSION.SDK_INT >= 24) {
            // Allow passing a file:// URI to the camera app
            try {
                // The method is looked up by name through reflection; if the lookup or the call
                // fails, the exception is only logged.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ff != null) {
            Log.d(TAG, "FilePath:" + ff);
            // The URI and path are saved to preferences before the camera starts, because this
            // activity can be destroyed while the camera is in front, and the result handler reads
            // the URI back from there.
            PrefSetup.getInstance().setUri(uri.toString());
            PrefSetup.getInstance().setTempImgTask(ff.getAbsolutePath());
            // EXTRA_OUTPUT makes the camera write the full-size photo into ff, so request 100
            // reads the saved URI rather than the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ff));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 100);
        }
    }


    /**
     * Returns false at the first permission not granted; a null context, a null array or an empty
     * array counts as all granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        if (context != null && permissions != null) {

            for (String permission : permissions) {

                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }
    /**
     * true shows the popover over a backdrop and disables the comments field so it takes no input
     * behind the popover; false hides both and enables comments again.
     */
    private void handleViews(boolean state) {
        if (state) {
            comments.setEnabled(false);
            background_layout.setVisibility(View.VISIBLE);
            upload_popover_layout.setVisibility(View.VISIBLE);
        } else {
            comments.setEnabled(true);
            background_layout.setVisibility(View.GONE);
            upload_popover_layout.setVisibility(View.GONE);
        }
    }

    private boolean validateFields() {
        // Runs every check instead of stopping at the first failure, so the title and category
        // errors can both show at once.
        boolean valid = true;
        if (TextUtils.isEmpty(title.getText().toString())) {
            valid = false;

            textinputtitle.setError(getString(R.string.title_error));
        }
        // categoryname is null until the spinner reports a selection, and it equals the
        // placeholder title while position 0 is chosen.
        if (categoryname == null || categoryname.equalsIgnoreCase("Select")) {

            valid = false;
            // The selected view is the TextView inflated from simple_spinner_item, so the error is
            // set on it, and focus moves to the spinner so the user sees it.
            TextView errorText = (TextView) category.getSelectedView();
            if (errorText != null) {
                errorText.setError("Error message");
            }
            category.setFocusableInTouchMode(true);
            category.requestFocus();

        }

        // The title error is cleared only when every check passes, so a category failure leaves
        // any title error in place.
        if (valid) {
            textinputtitle.setErrorEnabled(false);
        }

        return valid;
    }


    private void doAddRequest() {
        try {
            // Builds the AddEditCommunication body from the form and the attachments; unused keys
            // go out as empty strings, and any JSON or encoding exception is logged while
            // clearFlag unlocks the form.
            progressBarProject.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId",PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType",PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("type", type);
            jsonObject.put("category", parentcatid);
            jsonObject.put("projectId", projectId);
            jsonObject.put("subCategory", subcategory.getText().toString());
            // An empty description is sent as an empty string.
            if (comments.getText().toString() != null && comments.getText().toString().length() > 0) {
                jsonObject.put("description", comments.getText().toString());
            }
            else {
                jsonObject.put("description", "");
            }
            jsonObject.put("subCategoryText", "");
            jsonObject.put("userFeedBack","");
            jsonObject.put("communicationId","");
            jsonObject.put("status", "");

            jsonObject.put("selectedPhotoId", "");
            jsonObject.put("title", title.getText().toString());

            if (uploadItemsList != null && uploadItemsList.size() > 0) {
                JSONArray img = new JSONArray();
                JSONArray doc = new JSONArray();
                // Items with a non-empty item type are documents, sent with their stored Base64
                // and extension; every other item is a photo, re-encoded here from its bitmap as
                // JPEG at quality 80.
                for (int i = 0; i < uploadItemsList.size(); i++) {
                    if (uploadItemsList.get(i).getItemType()!=null
                            && uploadItemsList.get(i).getItemType().length()!=0) {
                        JSONObject jsonMaterial = new JSONObject();
                        jsonMaterial.put("name",uploadItemsList.get(i).getTempfilename());
                        jsonMaterial.put("file", uploadItemsList.get(i).getBase64String());
                        jsonMaterial.put("extension", uploadItemsList.get(i).getItemType());
                        doc.put(jsonMaterial);
                    }
                    else {
                        JSONObject jsonMaterial = new JSONObject();
                        if (uploadItemsList.get(i).getItemName()!=null
                                && uploadItemsList.get(i).getItemName().length()>0) {
                            jsonMaterial.put("name", uploadItemsList.get(i).getItemName());
                        }
                        else {
                            jsonMaterial.put("name","");
                        }
                        // A photo item with no bitmap makes convertBase64 throw; the outer catch
                        // then runs clearFlag and nothing is sent.
                        jsonMaterial.put("image", convertBase64(uploadItemsList.get(i).getImage()));

                        img.put(jsonMaterial);
                    }
                }
                // Both lists filled gives two arrays; an empty document list gives the image array
                // plus doc as an empty string; documents alone give communication_images as an
                // empty string. For example, two photos and no files send two image entries and
                // doc as ''.
                if (img!=null && img.length()>0 && doc!=null && doc.length()>0){
                    jsonObject.put("communication_images", img);
                    jsonObject.put("doc", doc);
                }
                else if (img!=null && img.length()>0 && doc!=null && doc.length()==0
                        || doc.length()==0){
                    jsonObject.put("communication_images", img);
                    jsonObject.put("doc", "");
                }
                else if (img!=null && img.length()==0 && doc!=null && doc.length()>0){
                    jsonObject.put("communication_images", "");
                    jsonObject.put("doc", doc);
                }
                else if (img!=null && img.length()==0 && doc!=null && doc.length()>0){
                    jsonObject.put("communication_images", "");
                    jsonObject.put("doc", doc);
                }

            }

            else {
                // With no attachments, both keys are sent as empty strings.
                jsonObject.put("communication_images", "");
                jsonObject.put("doc", "");
            }
            JSONArray jsonArray = new JSONArray();
            // fileIds always goes out as an empty array.
            jsonObject.put("fileIds", jsonArray);
            // Tag 27 is the code onSuccess treats as the reply to this submission.
            new InteractorImpl(this, this, 27, "TAG_AddEditCommunication")
                    .makeJsonPostRequest("https://app.example/api/v22.php/AddEditCommunication", jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
            clearFlag();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each finger-down, if an EditText has focus and the touch falls outside its on-screen
        // rectangle, focus is dropped and the keyboard hidden; the event is still passed on, so
        // the touched view receives it too.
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



    @Override
    public void onSuccess(int requestCode, ResponsePacket response) {
        super.onSuccess(requestCode, response);
        // Error code 410 on any reply logs the user out. Alarms are set up with the user id and
        // login type before clearPrefSetup wipes them, and then the intro screen starts in a fresh
        // task with the back stack cleared.
        if (response.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {

            // For reply 102, code 0 cancels each returned appointment reminder, code 9 is silent,
            // and any other code shows the generic message.
            if (102 == requestCode) {
                if (response.getErrorCode() == 0) {
                    if (response.getAppointmentReminder() != null && response.getAppointmentReminder().size() > 0)
                        cancelAlarms(response.getAppointmentReminder());
                } else if (response.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
            }

            // For the submission reply, code 0 unblocks the window and moves to the communication
            // list; code 9 shows the server's own message, and any other code shows a generic one.
            // Those last two cases also re-enable submit through clearFlag.
            if (27 == requestCode) {
                if (response.getErrorCode() == 0) {
                    progressBarProject.setVisibility(View.GONE);
                    if (progressBarProject.getVisibility()==View.GONE) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                    setData(response.getMessage());
                } else if (response.getErrorCode() == 9) {
                    makeToast(response.getMessage());
                    clearFlag();
                } else {
                    makeToast(getString(R.string.supta));
                    clearFlag();
                }
            } else if (16 == requestCode) {
                if (response.getErrorCode() == 0) {

                    // Categories are appended after the placeholder and the adapter is rebuilt; an
                    // empty or null list leaves only the placeholder.
                    if (response.getCategory() != null && !response.getCategory().isEmpty()) {
                        categoryBeanArrayList.addAll(response.getCategory());
                        setParentAdapter(categoryBeanArrayList);
                    }
                } else if (response.getErrorCode() == 9) {
                    makeToast(response.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }

        }
    }

    /**
     * Any request error, including one from the category load, unlocks the form and re-enables
     * submit.
     */
    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        clearFlag();
    }

    /**
     * Undoes what the submit click set: it re-enables the button, hides the progress view and lets
     * touches through again.
     */
    private void clearFlag() {
        submit.setEnabled(true);
        progressBarProject.setVisibility(View.GONE);
        if (progressBarProject.getVisibility()==View.GONE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Shows the server message, then opens ActivityCommunication for the same project. Because of
     * FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is reused and the activities above
     * it are finished; this method does not call finish itself.
     */
    private void setData(String message) {
        Toast.makeText(this, ""+message, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(this, ActivityCommunication.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectRole", projectRole);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);



    }



    /**
     * Each spinner row shows the bean's toString, as ArrayAdapter does by default. The listener
     * copies the selected bean's id and title into parentcatid and categoryname, and since the
     * spinner reports its first selection after layout, they start out as the placeholder's
     * values.
     */
    private void setParentAdapter(ArrayList<NewCategoryBean> category1) {
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, category1);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category.setAdapter(dataAdapter);

        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                NewCategoryBean mcategory = (NewCategoryBean) parent.getSelectedItem();
                parentcatid = mcategory.getId();
                categoryname = mcategory.getTitle();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reloads the camera URI from preferences before the framework restores view state, as
     * onCreate does, so ff is set for the crop-rotation step.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            uri = Uri.parse(PrefSetup.getInstance().getUri());
            ff = new File(uri.getPath());

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Also stores the URI in preferences; the framework calls this two-argument form only for
     * activities with a persistable mode.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (uri != null) {
            outState.putString("cameraFile", uri.toString());
            PrefSetup.getInstance().setUri(uri.toString());
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * fromCrop survives recreation through this bundle and is read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fromCrop", fromCrop);
    }

    /**
     * The back key finishes the activity on its first event and is consumed, so the hardware key
     * never reaches onBackPressed; the toolbar arrow still goes through onBackPressed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are processed; a crop error is logged, and every other outcome just
        // closes the popover.
        if (resultCode == RESULT_OK ) {
            try {
                handleViews(false);
                if (requestCode == 100) {
                    // The intent data is not used here; the URI is read back from preferences,
                    // where openCamera1 stored it, so this also works after recreation.
                    uri = Uri.parse(PrefSetup.getInstance().getUri());
                    ff = new File(uri.getPath());
                    Log.d(TAG, "UriFile" + ff);
                    resId = 0;
                    if (ff != null) {
                        fromCrop = "camera";
                        // The photo is cropped in place: source and destination are the same URI,
                        // so the cropped image replaces the captured file.
                        cropCapturedImage(Uri.fromFile(ff));
                    }
                    handleViews(false);
                }
                else if (requestCode == UCrop.REQUEST_CROP) {
                    Uri resultUri = null;
                    try {
                        resultUri = UCrop.getOutput(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handleViews(false);
                    // The cropped bitmap is loaded from the URI that UCrop returns.
                    Bitmap bm = null;
                    if (data != null) {
                        try {
                            bm = MediaStore.Images.Media.getBitmap(
                                    getApplicationContext().getContentResolver(),
                                    resultUri);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (bm != null) {

                        // Camera photos are rotated using the captured file and named by
                        // tempfilename, or given an empty name if that was lost; gallery photos
                        // get an empty name. A null fromCrop throws here, and the outer
                        // NullPointerException catch drops the image.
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
                    // A new adapter is built over the whole list after each crop, so all
                    // attachments are rebound, even when the bitmap failed to load.
                    itemTaskUploadAdapter = new ItemTaskUploadAdapter(this, uploadItemsList, resId);
                    recycler_view.setAdapter(itemTaskUploadAdapter);

                }else if (requestCode == 3) {

                    fromCrop = "gallery";

                    // The gallery image is cropped into a new cache file named IMG_ plus the
                    // current milliseconds, and the result comes back as REQUEST_CROP with
                    // fromCrop set to 'gallery'.
                    UCrop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), "IMG_" + System.currentTimeMillis())))

                            .start(this);

                } else if (requestCode == PICK_FILE && data != null && data.getData() != null) {
                    InputStream is = null;
                    try {


                        ContentResolver contentResolver = getContentResolver();


                        is = contentResolver.openInputStream(data.getData());
                        Log.d(TAG,"UriData"+data.getData());
                        Utilities.getInstance();
                        // The path is resolved from the content URI. fileName is the text after
                        // the last slash, and actualname is the part before its first dot, so
                        // 'report.v2.pdf' gives 'report'; a name without a dot makes substring
                        // throw, the catch logs it and nothing is added.
                        String filePath = Utilities.getPath(this, data.getData());

                        Log.d(TAG,"filePath"+filePath);
                        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

                        Log.d(TAG,"   fileName" + fileName);

                        String actualname = fileName.substring(0, fileName.indexOf("."));
                        Log.d(TAG,"   actualname" + actualname);

                        // addDocument picks the type and sets the icon; a null type means the file
                        // is unsupported, and the finally block still closes the stream on this
                        // early return.
                        String Type = addDocument(filePath);
                        Log.d(TAG,"Type"+Type);
                        if (Type == null) {
                            return;
                        }
                        // The whole file is read into memory in 8 KB chunks and Base64-encoded
                        // with DEFAULT flags, which insert line breaks; a read error is logged,
                        // and whatever was read so far is encoded.
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        try {
                            while ((bytesRead = is.read(buffer)) != -1) {
                                output.write(buffer, 0, bytesRead);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        String encodedString = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
                        Base64String = encodedString;
                        Log.d("Base64PDF:", Base64String);
                        byte[] decodedString = Base64.decode(Base64String, Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);


                        // Document items carry the extension as their item type and no bitmap,
                        // which is how doAddRequest later tells them apart from photos.
                        NewUploadIteamBean newUploadIteamBean = new NewUploadIteamBean(actualname, edittextcomment, Type, null, Base64String);

                        uploadItemsList.add(newUploadIteamBean);

                        itemTaskUploadAdapter = new ItemTaskUploadAdapter(this, uploadItemsList, resId);
                        recycler_view.setAdapter(itemTaskUploadAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            } catch (NullPointerException ex) {
                // A NullPointerException in any of these branches is logged, and that result is
                // dropped.
                ex.printStackTrace();

            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Log.d(TAG, "Error" + cropError);
            handleViews(false);
        } else {
            handleViews(false);
        }
    }


    /**
     * Maps the picked file to an extension and an icon. Word and Excel names give the text after
     * the last dot of the path, such as 'docx' for '/x/plan.docx'; PDF gives 'pdf'; any other name
     * shows an error toast and gives null. Matching on the name's ending is case-sensitive, and
     * when the file is missing or an exception occurs, the current value of the Type field is
     * returned.
     */
    private String addDocument(String filePath) {

        try {
            File file = com.qualetix.utils.Utilities.getInstance().getFileFromPath(filePath);
            if (file != null && file.exists()) {
                if (file.getName().endsWith("doc") || file.getName().endsWith("docx")
                        || file.getName().endsWith(".word")
                        || file.getName().endsWith(".msword") || file.getName()
                        .endsWith(".document")) {
                    // Word document
                    resId = R.drawable.word;
                    Type = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);
                    Log.d(TAG,"FilePathAndType"+Type);
                } else if (file.getName().endsWith(".pdf")) {
                    // PDF file
                    resId = R.drawable.pdf;
                    Type = "pdf";
                } else if (file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx")
                        || file.getName().endsWith(".ms-excel")
                        || file.getName().endsWith(".sheet")
                ) {
                    // Excel file
                    resId = R.drawable.xls;
                    Type = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);
                } else {
                    makeLongToast(getString(R.string.fileSelectionErrorMsg));
                    Type = null;
                }
                Log.d("Hello", "ImageId" + resId);
                // Each existing file that reaches this point is recorded in allDocuments,
                // including one whose type was rejected.
                allDocuments.add(file);
                return Type;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Type;
    }

    /**
     * Compresses the bitmap as JPEG at quality 80 and returns it as Base64 with DEFAULT flags; the
     * bitmap and the result are also stored in bm and encoded, so each call replaces the previous
     * values.
     */
    public String convertBase64(Bitmap bitmap) {

        bm = bitmap;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

        encoded = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

        Log.w("Base64encodedvalue:", encoded);
        return encoded;
    }


    /**
     * Starts UCrop with the same URI as input and output, so the crop overwrites the source file;
     * the result arrives as UCrop.REQUEST_CROP.
     */
    public void cropCapturedImage(Uri picUri) {

        UCrop.of(picUri, picUri).start(this);
    }

    /**
     * Comment callback from the upload adapter; its body is empty, so comments typed on
     * attachments are not stored by this activity.
     */
    @Override
    public void Comment(String comment) {

    }
}
