/*
 * Shows one project's notes as a list that is fetched from the server each time the screen
 * resumes. onCreate binds the views and reads projectId, projectRole and source from the launching
 * intent. onResume shows the loader, blocks touches and posts getAllNotes, whose reply comes back
 * to onSuccess under request code 81. Every branch of that reply, and onError, ends in clearFlag,
 * which hides the loader and restores touch input. The add button opens the note creator and is
 * shown only for the designer role when no source extra was given.
 */
package com.qualetix.activity.contextualmenus.notepad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewNotepadBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

public class ActivityNotepadLandingScreen extends BaseAppCompatActivity {

    FloatingActionButton addnotpad;
    Toolbar toolbar;
    /**
     * Read once from the launching intent in initView and left null when an extra is absent.
     * projectId and projectRole are passed on to the creator and to the adapter, and a non-empty
     * source hides the add button.
     */
    String projectId,projectRole,source;
    ImageView home_image;
    RecyclerView recyclerView;
    TextView tv_noDataFound;
    GifTextView progressBarProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notepad_landing_screen);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loader is shown and the list hidden while fetching. FLAG_NOT_TOUCHABLE makes the
        // window ignore all touches until clearFlag removes it, so the request must end in
        // onSuccess or onError for input to return.
        progressBarProject.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Posting to a Handler made on the main thread runs the request after onResume returns, so
        // the loading state is already in place when it starts.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Log.d("launched", "loader launcheda");
                getAllNotes();
            }
        });
        // Listeners and the add button's visibility are set again on every resume; each
        // setOnClickListener call replaces the earlier listener.
        setUpAsAction();
    }

    /**
     * Sends the stored userId and the intent's projectId as JSON. The 81 passed here is the
     * request code that onSuccess and onError receive back and check.
     */
    private void getAllNotes() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            new InteractorImpl(this, ActivityNotepadLandingScreen.this, 81, "TAG_getAllNotes")
                    .makeJsonPostRequest("https://api.notes-service.example/api/v22.php/getAllNotes", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs once from onCreate, so the view fields and intent extras are set before onResume uses
     * them.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        addnotpad = (FloatingActionButton) findViewById(R.id.addnotpad);
        tv_noDataFound = (TextView) findViewById(R.id.tv_noDataFound);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        home_image = (ImageView) findViewById(R.id.home_image);
        progressBarProject = (GifTextView) findViewById(R.id.progressBarProject);
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            projectRole = intent.getStringExtra("projectRole");
            source = intent.getStringExtra("source");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.allnotes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size,
        // which saves layout passes. LinearLayoutManager lays items out in a vertical list by
        // default.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setUpAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        home_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityNotepadLandingScreen.this, ActivityMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        addnotpad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityNotepadLandingScreen.this, ActivityCreateNewNotepad.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectRole", projectRole);
                startActivity(intent);
            }
        });
        // A non-empty source hides the add button whatever the role. Otherwise the button shows
        // only when projectRole matches the designer role string, ignoring case; for example, a
        // null source with a matching role shows it.
        if (source != null && source.length() > 0) {
            handleAddBtn(false);
        } else {
            if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                handleAddBtn(true);
            } else {
                handleAddBtn(false);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no layout space.
     */
    private void handleAddBtn(boolean visible) {
        if (visible) {
            addnotpad.setVisibility(View.VISIBLE);
        } else {
            addnotpad.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int webservice, ResponsePacket response) {
        super.onSuccess(webservice, response);
        // Error code 410 on any request takes precedence over the request code. Alarms are set up
        // from the stored user id and login type before the preferences are cleared, because
        // clearing would erase both values. The intro screen then starts in a new task with the
        // old task cleared.
        if (response.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(ActivityNotepadLandingScreen.this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else {
            if (81 == webservice) {
                if (response.getErrorCode() == 0) {
                    if (response.getNoteList() != null && response.getNoteList().size() > 0) {
                        tv_noDataFound.setVisibility(View.GONE);
                        clearFlag();
                        // Reversing in place flips the server's order before the same list is
                        // handed to the adapter; for example, notes A, B, C are shown as C, B, A.
                        Collections.reverse(response.getNoteList());
                        setAdapter(response.getNoteList());

                    } else {
                        // A null or empty list shows the no-notes text. The adapter is removed, so
                        // no earlier notes stay on screen.
                        tv_noDataFound.setVisibility(View.VISIBLE);
                        tv_noDataFound.setText(getString(R.string.nonotesfound));
                        recyclerView.setAdapter(null);
                        clearFlag();
                    }
                } else if (response.getErrorCode() == 9) {
                    makeToast(response.getMessage());
                    clearFlag();
                } else {
                    makeToast(getString(R.string.supta));
                    clearFlag();
                }
            }

            // The reply to request code 102 cancels the alarms in the returned reminder list when
            // it is non-empty. Code 9 is ignored without a toast.
            if (102 == webservice) {
                if (response.getErrorCode() == 0) {
                    if (response.getAppointmentReminder() != null && response.getAppointmentReminder().size() > 0) {
                        cancelAlarms(response.getAppointmentReminder());
                    }
                } else if (response.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
            }
        }
    }


    /**
     * Transport errors only end the loading state; the list keeps whatever adapter it already had.
     */
    @Override
    public void onError(int webservice, ErrorType error) {
        super.onError(webservice, error);
        clearFlag();
    }

    /**
     * Ends the loading state started in onResume by hiding the loader, showing the list and
     * lifting the touch block. An exception from the window call is logged rather than thrown.
     */
    private void clearFlag() {
        progressBarProject.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        try {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is built on each successful fetch and replaces the old one. projectId,
     * projectRole and source are handed to it along with the list.
     */
    private void setAdapter(ArrayList<NewNotepadBean> notesList) {
        NotepadAdapter adapter = new NotepadAdapter(ActivityNotepadLandingScreen.this, notesList, projectId,projectRole, source);
        recyclerView.setAdapter(adapter);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
