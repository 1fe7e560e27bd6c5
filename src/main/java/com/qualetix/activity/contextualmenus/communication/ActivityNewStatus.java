/*
 * Shows one communication item (title, category, subcategory, description, the other party's name
 * and photo, and attached images and documents) and lets the user set its status from a spinner
 * with a comment, then posts that to the server. The item comes either from the list passed in the
 * intent at the given position, or from a server fetch that is matched against a communication id
 * taken from a notification. The selection adapter reports chosen file and document ids back
 * through checkimage and checkDoc, and doSubmit reads them. The submit button works in two taps,
 * reveal then send, and it stays disabled while a send is pending until an error, a failure reply
 * or onResume enables it again.
 */
package com.qualetix.activity.contextualmenus.communication;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.qualetix.ApplicationContext;
import com.qualetix.R;
import com.qualetix.activity.ActivityNotification;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.custom.CircularNetworkImageView;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityNewStatus extends BaseAppCompatActivity implements ImageSelectionAdapter.ImageSelectionListener, ImageSelectionAdapter.DocumentSelectionListener {

    /**
     * Log tag used when onSuccess logs the fetched communication list.
     */
    public static final String TAG = ActivityNewStatus.class.getSimpleName();

    Toolbar toolbar;
    String loginType = PrefSetup.getInstance().getUserLoginType();
    /**
     * position indexes itemList; communicationId is sent with the submission and matched against
     * the ids in a fetched list.
     */
    int position, communicationId;

    TextView material, materialname, designer_name, powner, description, imgdocstext;
    CircularNetworkImageView designer_profile;
    ArrayList<NewCommunicationListsBean> itemList;
    Button submit;

    /**
     * Spinner entries; index 0, "Select", is a placeholder that doValidate rejects, so only the
     * other three texts can be sent as status.
     */
    String[] string = {"Select", "Accepted", "Rejected", "Need to Discuss"};
    Spinner status;
    /**
     * selectedStatus holds the spinner's current text as set by the item-selected listener, and is
     * null until the spinner reports a selection.
     */
    String title, projectId, type, projectRole, fromnotify, source, selectedStatus;
    ArrayAdapter arrayAdapter;
    RecyclerView recycler_view, recycler_view_selection;

    ImageAdapter imageAdapter;
    NewCommunicationListsBean.ClientDetail clientDetail;
    NewCommunicationListsBean.OwnerDetail ownerDetail;

    NotificationBean notificationBean;
    ArrayList<NotificationBean> notificationlist;
    NewCommunicationListsBean communicationdetailfromnotify;

    TextInputLayout txtcomment;
    EditText comments;
    CardView cardview;
    /**
     * Both lists are replaced as a whole by checkimage and checkDoc; they start empty so doSubmit
     * can always iterate them.
     */
    ArrayList<String> imageSelectionLists = new ArrayList<>(), docSelectionLists = new ArrayList<>();
    /**
     * While true, the next tap on submit only reveals the comment card; after that first tap it is
     * false and each tap validates and sends.
     */
    boolean isClick = true;
    String notificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setUpAsAction, because the listeners attached there use the
        // toolbar and submit button bound in initView.
        setContentView(R.layout.activity_new_status);

        initView();
        setUpAsAction();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        material = findViewById(R.id.material);
        materialname = findViewById(R.id.materialname);
        designer_name = findViewById(R.id.designer_name);
        powner = findViewById(R.id.powner);
        description = findViewById(R.id.description);
        designer_profile = findViewById(R.id.designer_profile);
        submit = findViewById(R.id.submit);
        status = findViewById(R.id.status);
        txtcomment = findViewById(R.id.txtcomment);
        comments = findViewById(R.id.comments);
        cardview = findViewById(R.id.cardview);
        recycler_view = findViewById(R.id.recycler_view);
        imgdocstext = findViewById(R.id.imgdocstext);
        // Two horizontal lists: recycler_view displays the attachments and recycler_view_selection
        // holds the adapter whose picks feed the submission.
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        final LinearLayoutManager linearLayoutManager_tagged = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(linearLayoutManager_tagged);

        recycler_view_selection = findViewById(R.id.recycler_view_selection);
        recycler_view_selection.setItemAnimator(new DefaultItemAnimator());

        final LinearLayoutManager linearLayoutManager_selection = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler_view_selection.setLayoutManager(linearLayoutManager_selection);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // Reads every extra up front; position falls back to 0 when absent, and the other extras
        // stay null when absent.
        Intent intent = getIntent();
        if (intent != null) {
            itemList = intent.getParcelableArrayListExtra("from");
            position = intent.getIntExtra("position", 0);
            clientDetail = intent.getParcelableExtra("client");
            ownerDetail = intent.getParcelableExtra("owner");
            type = intent.getStringExtra("type");
            title = intent.getStringExtra("title");
            projectId = intent.getStringExtra("projectId");
            projectRole = intent.getStringExtra("projectRole");
            fromnotify = intent.getStringExtra("fromnotify");
            notificationlist = intent.getParcelableArrayListExtra("notificationlist");
            notificationBean = intent.getParcelableExtra("notificationBean");
            communicationdetailfromnotify = intent.getParcelableExtra("communicationdetailfromnotify");
            source = intent.getStringExtra("source");
        }

        // Three paths follow. "notification" takes role, type, project and id from
        // notificationBean and still shows the item from itemList. Any other non-empty value takes
        // the same fields but fetches the list from the server. A null or empty value shows
        // itemList using the extras alone.
        if (fromnotify != null && fromnotify.length() > 0) {
            if (fromnotify.equalsIgnoreCase("notification")) {
                // Both notification paths need notificationBean in the intent; its to_type
                // replaces projectRole, which decides whether client or owner details are shown.
                projectRole = notificationBean.getTo_type();
                type = notificationBean.getType();
                projectId = notificationBean.getProject_id();
                communicationId = notificationBean.getEntity_id();
                ApplicationContext.count = 0;
                // setDatafromService then overwrites communicationId with the id of itemList at
                // position.
                setDatafromService();
            } else {
                projectRole = notificationBean.getTo_type();
                type = notificationBean.getType();
                communicationId = notificationBean.getEntity_id();
                projectId = notificationBean.getProject_id();
                ApplicationContext.count = ApplicationContext.count - 1;
                // Nothing is displayed on this path until the key 23 reply reaches onSuccess.
                getAllCommunication();
            }
        } else {
            setDatafromService();
        }

        // Any non-empty source extra hides the comment card and the submit button, so the screen
        // can only be viewed.
        if (source != null && source.length() > 0) {
            cardview.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        }

        // Shows the comment error whenever the field becomes empty and removes it once it holds
        // text; it reads the EditText rather than the charSequence argument, which holds the same
        // text.
        comments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(comments.getText().toString())) {
                    txtcomment.setError(getResources().getString(R.string.cooment_error));
                } else {
                    txtcomment.setErrorEnabled(false);
                    try {
                        // mutate gives the layout its own drawable so the color filter does not
                        // leak into other views sharing that drawable; any exception, such as a
                        // null background, is only printed.
                        txtcomment.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A spinner reports its initial item once its adapter is laid out, so selectedStatus
        // usually becomes "Select" before the user touches it.
        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String statusVal = (String) adapterView.getSelectedItem();
                selectedStatus = statusVal;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enabling the button on every resume lets the user send again after coming back to this
        // screen.
        submit.setEnabled(true);
    }

    /**
     * Requires itemList to hold an item at position and projectRole to be non-null; clientDetail
     * is needed on the designer path and ownerDetail on the other. parseInt throws
     * NumberFormatException if the item id is not numeric.
     */
    private void setDatafromService() {
        getSupportActionBar().setTitle(itemList.get(position).getTitle());
        int id = Integer.parseInt(itemList.get(position).getId());
        communicationId = id;

        // The role check ignores case; a designer sees the client, labelled CLIENT, and every
        // other role sees the project owner.
        if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
            designer_name.setText(clientDetail.getName());
            powner.setText("CLIENT");
            // Picasso is only asked to load a non-null, non-empty URL; otherwise the image view is
            // left as it was, without even the placeholder.
            if (clientDetail.getProfileImage() != null) {
                if (clientDetail.getProfileImage().length() != 0) {
                    Picasso.with(this).load(clientDetail.getProfileImage()).fit().centerCrop()
                            .placeholder(R.mipmap.default_profile_pic).into(designer_profile);
                }
            }

            // The section appears when either list is non-null and non-empty, e.g. no images but 2
            // documents still shows it; only when both are null or empty is it hidden.
            if ((itemList.get(position).getImages() != null && !itemList.get(position).getImages().isEmpty()) || (itemList.get(position).getDocuments() != null && !itemList.get(position).getDocuments().isEmpty())) {
                imgdocstext.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.VISIBLE);
                imageAdapter = new ImageAdapter(this, itemList.get(position).getImages(), itemList.get(position).getDocuments());
                recycler_view.setAdapter(imageAdapter);
            } else {
                imgdocstext.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
            }

            // Same condition as above; when it fails, no selection adapter is attached, so the
            // selection lists keep their empty initial values unless set before.
            if ((itemList.get(position).getImages() != null && !itemList.get(position).getImages().isEmpty()) || (itemList.get(position).getDocuments() != null && !itemList.get(position).getDocuments().isEmpty())) {


                ImageSelectionAdapter imageSelectionAdapter = new ImageSelectionAdapter(this,
                        itemList.get(position).getImages(), itemList.get(position).getDocuments());

                recycler_view_selection.setAdapter(imageSelectionAdapter);

            }

        } else {
            designer_name.setText(ownerDetail.getName());
            powner.setText("PROJECT OWNER");
            if (ownerDetail.getProfileImage() != null) {
                if (ownerDetail.getProfileImage().length() != 0) {
                    Picasso.with(this).load(ownerDetail.getProfileImage()).fit().centerCrop()
                            .placeholder(R.mipmap.default_profile_pic).into(designer_profile);
                }
            }

            if ((itemList.get(position).getImages() != null && !itemList.get(position).getImages().isEmpty()) || (itemList.get(position).getDocuments() != null && !itemList.get(position).getDocuments().isEmpty())) {
                imgdocstext.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.VISIBLE);
                imageAdapter = new ImageAdapter(this, itemList.get(position).getImages(), itemList.get(position).getDocuments());
                recycler_view.setAdapter(imageAdapter);
            } else {
                imgdocstext.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
            }

            if ((itemList.get(position).getImages() != null && !itemList.get(position).getImages().isEmpty()) || (itemList.get(position).getDocuments() != null && !itemList.get(position).getDocuments().isEmpty())) {
                ImageSelectionAdapter imageSelectionAdapter = new ImageSelectionAdapter(this,
                        itemList.get(position).getImages(), itemList.get(position).getDocuments());

                recycler_view_selection.setAdapter(imageSelectionAdapter);
            }
        }

        // Setting a new adapter resets the spinner to its first entry, "Select", each time the
        // data is filled in.
        arrayAdapter = new ArrayAdapter(ActivityNewStatus.this, android.R.layout.simple_spinner_item, string);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        status.setAdapter(arrayAdapter);

        description.setText(itemList.get(position).getDescription());
        material.setText(itemList.get(position).getCategory());
        materialname.setText(itemList.get(position).getSubCategory());
    }

    /**
     * Posts the user id, project, login type, type and an empty status filter; the reply reaches
     * onSuccess under key 23. An exception while building the request is only printed and no
     * request is sent.
     */
    private void getAllCommunication() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("type", type);
            jsonObject.put("communicationStatus", "");

            // Key 23 is what lets onSuccess tell this reply apart from the submit reply, which
            // uses key 27.
            InteractorImpl iMakeServiceCall = new InteractorImpl(this, this, 23, "TAG_GetAllCommunication");
            iMakeServiceCall.makeJsonPostRequest("https://app.example/api/service.php/GetAllCommunication", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The first tap relabels the button and shows the comment card without validating; only
        // later taps validate and send.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClick) {
                    submit.setText(getString(R.string.submit));
                    cardview.setVisibility(View.VISIBLE);
                    isClick = false;
                } else {
                    if (doValidate()) {
                        doSubmit();
                        // Disabling the button after the send starts blocks duplicate submissions;
                        // it is enabled again by the failure branches in onSuccess, by onError and
                        // by onResume.
                        submit.setEnabled(false);
                    }
                }

            }
        });
    }

    /**
     * Returns true only when the comment is non-empty and the status is neither null nor "Select";
     * loginstatus actually records a failure. Both checks always run, so both errors can show at
     * once. Example: empty comment with "Accepted" gives false with only the comment error; text
     * with "Select" gives false with only the spinner error.
     */
    private boolean doValidate() {
        boolean loginstatus = false;
        if (TextUtils.isEmpty(comments.getText().toString())) {
            loginstatus = true;
            txtcomment.setErrorEnabled(true);
            txtcomment.setError(getResources().getString(R.string.cooment_error));
        }
        if (selectedStatus == null || selectedStatus.equalsIgnoreCase("Select")) {
            loginstatus = true;
            // getSelectedView can be null before the spinner is laid out; the cast works because
            // android.R.layout.simple_spinner_item is a TextView.
            if (status.getSelectedView() != null) {
                ((TextView) status.getSelectedView()).setError("Error message");
            }
            // Setting the spinner focusable in touch mode lets requestFocus move focus to it on a
            // touch device.
            status.setFocusableInTouchMode(true);
            status.requestFocus();
        }
        if (!loginstatus) {
            txtcomment.setErrorEnabled(true);
            return true;
        }
        return false;
    }

    /**
     * Unlike doValidate, this puts the error on the EditText itself, not on the TextInputLayout,
     * and clears it when the text is non-empty.
     */
    private boolean validateComment() {
        boolean commentstatus = false;
        if (TextUtils.isEmpty(comments.getText().toString())) {
            commentstatus = true;
            comments.setError(getResources().getString(R.string.comment_error));
        }
        if (!commentstatus) {
            comments.setError(null);
            return true;
        }
        return false;
    }

    /**
     * Only user, login type, type, project, feedback, communicationId and status carry values;
     * category, subcategory, description, title and photo id are sent as empty strings, and both
     * arrays are sent empty.
     */
    private void doSubmit() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("type", type);
            jsonObject.put("category", "");
            jsonObject.put("projectId", projectId);
            jsonObject.put("subCategory", "");
            jsonObject.put("description", "");
            jsonObject.put("subCategoryText", "");
            jsonObject.put("userFeedBack", comments.getText().toString());
            jsonObject.put("communicationId", communicationId);
            jsonObject.put("status", selectedStatus);
            jsonObject.put("selectedPhotoId", "");
            jsonObject.put("title", "");


            JSONArray arrayImage = new JSONArray();

            //Images ids
            jsonObject.put("communication_images", arrayImage);

            JSONArray arrayDoc = new JSONArray();

            //doc ids
            jsonObject.put("doc", arrayDoc);

            // The chosen ids are sent as a JSON object keyed by index strings, e.g. ["17","42"]
            // becomes {"0":"17","1":"42"}. Both branches put the same object, so an empty list
            // sends {}.
            JSONObject imgselection = new JSONObject();

            if (imageSelectionLists != null && imageSelectionLists.size() > 0) {
                for (int i = 0; i < imageSelectionLists.size(); i++) {
                    imgselection.put(String.valueOf(i), imageSelectionLists.get(i));
                }
                jsonObject.put("fileIds", imgselection);
            } else {
                jsonObject.put("fileIds", imgselection);
            }

            // Document ids use the same index-keyed layout, e.g. a single id "5" becomes
            // {"0":"5"}, and none sends {}.
            JSONObject docselection = new JSONObject();

            if (docSelectionLists != null && docSelectionLists.size() > 0) {
                for (int i = 0; i < docSelectionLists.size(); i++) {
                    docselection.put(String.valueOf(i), docSelectionLists.get(i));
                }
                jsonObject.put("docIds", docselection);
            } else {
                jsonObject.put("docIds", docselection);
            }

            // Key 27 routes the reply to the submission branch of onSuccess.
            InteractorImpl iMakeServiceCall = new InteractorImpl(this, this, 27, "TAG_AddEditCommunication");
            iMakeServiceCall.makeJsonPostRequest("https://app.example/api/service.php/AddEditCommunication", jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base handler runs first. Error code 410 on any key calls setAppointmentAlarms, clears
     * stored preferences and restarts at the intro screen with NEW_TASK and CLEAR_TASK so the old
     * back stack is dropped. Every other reply is sorted by request key.
     */
    @Override
    public void onSuccess(int key, ResponsePacket responsePacket) {
        super.onSuccess(key, responsePacket);

        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            if (27 == key) {
                // Code 0 leads to setData, which leaves the screen. Code 9 shows the server's
                // message and any other code a generic string; both re-enable submit so the user
                // can retry.
                if (responsePacket.getErrorCode() == 0) {
                    setData(responsePacket.getMessage());
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                    submit.setEnabled(true);
                } else {
                    makeToast(getString(R.string.supta));
                    submit.setEnabled(true);
                }
            } else if (23 == key) {
                if (responsePacket.getErrorCode() == 0) {
                    // Finds the item whose numeric id equals communicationId, taken from
                    // notificationBean, and fills the screen from it. If none matches, the screen
                    // stays empty. Every item's id is parsed, and each pass logs the whole list.
                    if (responsePacket.getCommunicationList() != null && responsePacket.getCommunicationList().size() > 0) {
                        for (int i = 0; i < responsePacket.getCommunicationList().size(); i++) {
                            Log.d(TAG, "communication sizes" + responsePacket.getCommunicationList());
                            int id = Integer.parseInt(responsePacket.getCommunicationList().get(i).getId());
                            if (communicationId == id) {
                                setDatafromnotification(responsePacket.getCommunicationList().get(i));
                            }
                        }
                    }
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }

            }

            // Key 102 is checked on its own, not as another else-if branch. A success reply with
            // reminders hands them to cancelAlarms, and code 9 is ignored without a message.
            if (102 == key) {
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

    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        submit.setEnabled(true);
    }

    /**
     * Fills the screen the same way as setDatafromService but from the fetched bean and its nested
     * client or owner details; it also registers a spinner listener that behaves like the one set
     * in initView.
     */
    private void setDatafromnotification(NewCommunicationListsBean newCommunicationListsBean) {
        getSupportActionBar().setTitle(newCommunicationListsBean.getTitle());
        int id = Integer.parseInt(newCommunicationListsBean.getId());
        communicationId = id;

        if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
            designer_name.setText(newCommunicationListsBean.getClientDetails().getName());
            powner.setText("CLIENT");
            if (newCommunicationListsBean.getClientDetails().getProfileImage() != null) {
                if (newCommunicationListsBean.getClientDetails().getProfileImage().length() != 0) {
                    Picasso.with(this).load(newCommunicationListsBean.getClientDetails().getProfileImage()).fit().centerCrop()
                            .placeholder(R.mipmap.default_profile_pic).into(designer_profile);
                }
            }

            if ((newCommunicationListsBean.getImages() != null && !newCommunicationListsBean.getImages().isEmpty()) || (newCommunicationListsBean.getDocuments() != null && !newCommunicationListsBean.getDocuments().isEmpty())) {
                imgdocstext.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.VISIBLE);
                imageAdapter = new ImageAdapter(this, newCommunicationListsBean.getImages(), newCommunicationListsBean.getDocuments());
                recycler_view.setAdapter(imageAdapter);
            } else {
                imgdocstext.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
            }

            if ((newCommunicationListsBean.getImages() != null && !newCommunicationListsBean.getImages().isEmpty()) || (newCommunicationListsBean.getDocuments() != null && !newCommunicationListsBean.getDocuments().isEmpty())) {
                ImageSelectionAdapter imageSelectionAdapter = new ImageSelectionAdapter(this,
                        newCommunicationListsBean.getImages(), newCommunicationListsBean.getDocuments());

                recycler_view_selection.setAdapter(imageSelectionAdapter);
            }
        } else {
            designer_name.setText(newCommunicationListsBean.getOwnerDetails().getName());
            powner.setText("PROJECT OWNER");
            if (newCommunicationListsBean.getOwnerDetails().getProfileImage() != null) {
                if (newCommunicationListsBean.getOwnerDetails().getProfileImage().length() != 0) {
                    Picasso.with(this).load(newCommunicationListsBean.getOwnerDetails().getProfileImage()).fit().centerCrop()
                            .placeholder(R.mipmap.default_profile_pic).into(designer_profile);
                }
            }

            if ((newCommunicationListsBean.getImages() != null && !newCommunicationListsBean.getImages().isEmpty()) || (newCommunicationListsBean.getDocuments() != null && !newCommunicationListsBean.getDocuments().isEmpty())) {
                imgdocstext.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.VISIBLE);
                imageAdapter = new ImageAdapter(this, newCommunicationListsBean.getImages(), newCommunicationListsBean.getDocuments());
                recycler_view.setAdapter(imageAdapter);
            } else {
                imgdocstext.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
            }

            if ((newCommunicationListsBean.getImages() != null && !newCommunicationListsBean.getImages().isEmpty()) || (newCommunicationListsBean.getDocuments() != null && !newCommunicationListsBean.getDocuments().isEmpty())) {
                ImageSelectionAdapter imageSelectionAdapter = new ImageSelectionAdapter(this,
                        newCommunicationListsBean.getImages(), newCommunicationListsBean.getDocuments());

                recycler_view_selection.setAdapter(imageSelectionAdapter);
            }
        }

        // Attaching the adapter resets the spinner to "Select", so any earlier choice must be made
        // again.
        arrayAdapter = new ArrayAdapter(ActivityNewStatus.this, android.R.layout.simple_spinner_item, string);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        status.setAdapter(arrayAdapter);

        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String statusVal = (String) adapterView.getSelectedItem();
                selectedStatus = statusVal;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        description.setText(newCommunicationListsBean.getDescription());
        material.setText(newCommunicationListsBean.getCategory());
        materialname.setText(newCommunicationListsBean.getSubCategory());
    }

    /**
     * Shows the server message, then leaves. "notification" goes to ActivityNotification with the
     * original notification list; every other case goes to ActivityCommunication with project id
     * and role. CLEAR_TOP removes activities above an existing instance of the target, and finish
     * closes this one.
     */
    private void setData(String message) {
        if (fromnotify != null && fromnotify.length() > 0) {
            if (fromnotify.equalsIgnoreCase("notification")) {
                Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, ActivityNotification.class);
                intent.putParcelableArrayListExtra("notificationlist", notificationlist);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, ActivityCommunication.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectRole", projectRole);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, ActivityCommunication.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectRole", projectRole);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void checkimage(ArrayList<String> imagesArrayList) {
        imageSelectionLists = imagesArrayList;
    }

    @Override
    public void checkDoc(ArrayList<String> docarrayList) {
        docSelectionLists = docarrayList;
    }
}
