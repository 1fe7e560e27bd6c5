/*
 * Shows one existing note, picked by position from a parcelable list in the launching intent, and
 * lets the user update or delete it on the server. Editing posts to the same add-notes endpoint as
 * creation, but with the note's id, under API code 82. Deletion asks for confirmation and posts to
 * a delete endpoint under code 83. onSuccess dispatches on these codes and opens the notes landing
 * screen on success, and any 410 response logs the user out first.
 */
package com.qualetix.activity.contextualmenus.notepad;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewNotepadBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityNotepadDetail extends BaseAppCompatActivity {
    Toolbar toolbar;
    TextView title, description, date;
    Button done;
    String todaysdate;
    ImageView img_delete;
    ArrayList<NewNotepadBean> newNotepadBeans;
    int position;
    String projectId, projectRole;
    String date1;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notepad_detail);
        initView();
        setUpAsAction();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        description = (TextView) findViewById(R.id.description);
        done = (Button) findViewById(R.id.done);
        date = (TextView) findViewById(R.id.date);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.updatenotes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        Intent intent = getIntent();
        if (intent != null) {
            newNotepadBeans = intent.getParcelableArrayListExtra("notedetail");
            // Position defaults to 0 when absent; the list and position must name an existing
            // note, since it is read right after.
            position = intent.getIntExtra("position", 0);
            date1 = intent.getStringExtra("date");
            projectId = intent.getStringExtra("projectId");
            projectRole = intent.getStringExtra("projectRole");
        }
        // The id is kept for the delete dialog; the date shown is the one passed in the intent.
        id = newNotepadBeans.get(position).getId();
        title.setText(newNotepadBeans.get(position).getTitle());
        description.setText(newNotepadBeans.get(position).getDescription());
        date.setText(date1);
    }

    private void setUpAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done stays disabled until a response, onError or onResume enables it again.
                done.setEnabled(false);
                doEditNotepad();

            }
        });


        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayDialog(id);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        done.setEnabled(true);
    }

    private void doEditNotepad() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            jsonObject.put("title", title.getText().toString());
            jsonObject.put("description", description.getText().toString());
            // Sends the note's existing id as noteId, where the create screen sends an empty one.
            jsonObject.put("noteId", newNotepadBeans.get(position).getId());
            new InteractorImpl(this, this, 82, "TAG_AddNotes").makeJsonPostRequest(
                    "https://api.backend.example/api.php/AddNotes", jsonObject, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int apiCode, ResponsePacket responsePacket) {
        super.onSuccess(apiCode, responsePacket);
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // For the update (82), both failure paths enable done again. For the delete (83),
            // failures only show a message, because done is not involved there.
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
            } else if (83 == apiCode) {

                if (responsePacket.getErrorCode() == 0) {
                    doRedirect(responsePacket.getMessage());

                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));

                }

            }

            // Code 102 is handled as on the create screen: reminders are cancelled on success, and
            // the generic message is shown unless the error is 9.
            if (102 == apiCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0)
                        cancelAlarms(responsePacket
                                .getAppointmentReminder());
                } else if (responsePacket.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
            }

        }
    }

    @Override
    public void onError(int apiCode, ErrorType errorType) {
        super.onError(apiCode, errorType);
        done.setEnabled(true);
    }

    private void doRedirect(String editnotesmsg) {
        // Only delegates to redirect, which shows the message and opens the landing screen with
        // CLEAR_TOP.
        redirect(editnotesmsg);

    }

    private void redirect(String editnotesmsg) {
        Toast.makeText(this, "" + editnotesmsg, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, ActivityNotepadLandingScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectRole", projectRole);
        startActivity(intent);
        finish();

    }


    private void displayDialog(final String id) {
        AlertDialog.Builder builder;
        // From Lollipop onward the dialog uses the platform Material alert theme; older versions
        // use the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ActivityNotepadDetail.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(ActivityNotepadDetail.this);
        }
        builder.setTitle("Delete")
                .setMessage("Are you sure you want to delete?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // Confirming sends the delete request; cancelling only dismisses the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        doDeleteNote(id);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }




    /**
     * Sends only the user id and note id; code 83 routes the reply to the delete branch of
     * onSuccess.
     */
    private void doDeleteNote(String id) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("noteId", id);
            new InteractorImpl(this, this, 83, "TAG_deleteNotes").makeJsonPostRequest(
                    "https://api.backend.example/api.php/deleteNotes", jsonObject, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
