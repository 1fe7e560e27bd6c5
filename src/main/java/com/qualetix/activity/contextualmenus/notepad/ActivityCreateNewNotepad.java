/*
 * Lets the user write a new note with a title and description for a project and saves it through a
 * JSON POST. Project id and role come from the launching intent and are passed on to the sketch
 * screen or to the notes landing screen. The done button is disabled while the save request is
 * pending and is enabled again by error responses, onError and onResume. Results arrive in
 * onSuccess under API code 82, and an error code of 410 on any response logs the user out.
 */
package com.qualetix.activity.contextualmenus.notepad;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONObject;

public class ActivityCreateNewNotepad extends BaseAppCompatActivity {
    Toolbar toolbar;
    TextView title, description, date;
    Button done;
    ImageView sketch, delete;
    String todaysdate;
    TextInputLayout textinputtitle;
    String projectId, projectRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_notepad);
        initView();
        setUpAsAction();
    }


    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.description);
        done = (Button) findViewById(R.id.done);
        sketch = (ImageView) findViewById(R.id.sketch);
        delete = (ImageView) findViewById(R.id.delete);
        date = (TextView) findViewById(R.id.date);
        textinputtitle = (TextInputLayout) findViewById(R.id.textinputtitle);

        // Project id and role stay null when the intent carries no such extras.
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            projectRole = intent.getStringExtra("projectRole");
        }
        // Today's date is only displayed; it is not part of the save request.
        todaysdate = ProjectUtils.getInstance().getCurrentDate();
        date.setText(todaysdate);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.notes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen enables done again, even if it was left disabled by an earlier
        // tap.
        done.setEnabled(true);

    }

    private void setUpAsAction() {
        sketch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title is required; the title and description move to the sketch screen,
                // and finish() removes this screen from the back stack.
                if (title.getText().toString().equals("")) {
                    Toast.makeText(ActivityCreateNewNotepad.this, "Field are empty", Toast.LENGTH_SHORT).show();

                } else {
                    Intent intent = new Intent(ActivityCreateNewNotepad.this, ActivitySketch.class);
                    intent.putExtra("titile", title.getText().toString());
                    intent.putExtra("description", description.getText().toString());
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("projectRole", projectRole);
                    startActivity(intent);
                    finish();
                }

            }
        });
        // Delete only clears both fields and leaves the screen; nothing is sent to the server.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ActivityCreateNewNotepad.this, "Delete", Toast.LENGTH_SHORT).show();
                doDelete();

            }
        });


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling before the request means further taps are ignored until a response, an
                // error or onResume enables it again.
                if (validateFields()) {
                    done.setEnabled(false);
                    doCreateNotepad();
                }
            }
        });


        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Validates as the user types: an empty title shows the error, otherwise the error
                // is hidden and the underline recoloured.
                if (TextUtils.isEmpty(title.getText().toString())) {
                    textinputtitle.setError(getResources().getString(R.string.title_error));

                } else {
                    textinputtitle.setErrorEnabled(false);
                    // mutate() gives this view its own drawable state, so the colour filter does
                    // not spread to other views sharing that drawable.
                    title.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Returns true when the title is non-empty; val marks a failed check and moves focus to the
     * title.
     */
    private boolean validateFields() {
        boolean val = false;
        if (TextUtils.isEmpty(title.getText().toString())) {
            val = true;
            textinputtitle.setError(getString(R.string.title_error));
            title.requestFocus();
        }
        if (!val) {
            textinputtitle.setErrorEnabled(false);
            return true;
        }
        return false;
    }


    /**
     * An empty noteId is sent here, while the detail screen sends the existing id to the same
     * endpoint; API code 82 routes the reply in onSuccess.
     */
    private void doCreateNotepad() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            jsonObject.put("title", title.getText().toString());
            jsonObject.put("description", description.getText().toString());
            jsonObject.put("noteId", "");
            new InteractorImpl(this, this, 82, "TAG_AddNotes").makeJsonPostRequest(
                    "https://api.backend.example/api.php/AddNotes", jsonObject, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void doDelete() {
        title.setText("");
        description.setText("");
        onBackPressed();

    }

    @Override
    public void onSuccess(int apiCode, ResponsePacket responsePacket) {
        super.onSuccess(apiCode, responsePacket);
        // The 410 check runs before the API code is checked, so any request ending in 410 resets
        // alarms, clears preferences and restarts at the intro screen in a new task.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // This class never sends code 102 itself. For code 102, error 0 cancels any reminders
            // returned, and any error other than 9 shows the generic message.
            if (102 == apiCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0)
                        cancelAlarms(responsePacket
                                .getAppointmentReminder());
                } else if (responsePacket.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
            }
            // Error 0 redirects with the server's message. Error 9 shows the server's message, and
            // other codes show the generic one. Both failure paths enable done again.
            if (82 == apiCode) {
                if (responsePacket.getErrorCode() == 0) {
                    doRedirect(responsePacket.getMessage());
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                    done.setEnabled(true);
                } else {
                    makeToast(getString(R.string.supta));
                    done.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onError(int apiCode, ErrorType errorType) {
        super.onError(apiCode, errorType);
        // A failed request enables done again so the user can retry.
        done.setEnabled(true);
    }


    private void doRedirect(String addnotesmsg) {
        Toast.makeText(this, "" + addnotesmsg, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, ActivityNotepadLandingScreen.class);
        // CLEAR_TOP removes any activities above an existing landing screen in the task before
        // showing it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectRole", projectRole);
        startActivity(intent);
        finish();
    }



}
