/*
 * Lets the user draw a sketch and submit it as a note, together with the title and description
 * received from the previous screen. The save button asks for confirmation and then, only if
 * PaintView.CheckIfDrawn is set, draws the card layout into the paint view's canvas, encodes its
 * bitmap and posts everything under request code 82. A successful reply shows the server message
 * and returns to the notes list with the project extras. The eraser button clears the canvas after
 * its own confirmation.
 */
package com.qualetix.activity.contextualmenus.notepad;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONObject;

public class ActivitySketch extends BaseAppCompatActivity {

    ImageView erase;
    private PaintView canvas;
    /**
     * Filled from the launching intent in onCreate and sent unchanged in saveNote. projectId and
     * projectRole also go back to the list screen on success.
     */
    String projectId, projectRole,title,description;
    Button button_clear_canvas;
    CardView relativeLayout;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sketch);
        canvas = (PaintView) findViewById(R.id.canvasview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        relativeLayout = (CardView) findViewById(R.id.rl);
        erase = (ImageView) findViewById(R.id.erase);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.sketch));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        button_clear_canvas = (Button) findViewById(R.id.button_clear_canvas);
        button_clear_canvas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDialog();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateDialog();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            // The title is read under the key "titile", so the sender must use that exact key or
            // title stays null.
            title = intent.getStringExtra("titile");
            description = intent.getStringExtra("description");
            projectRole = intent.getStringExtra("projectRole");
            Log.e("alex projectId,title", projectId+"  "+title);
        }
    }
    /**
     * Asks for confirmation before saving, and NO just dismisses the dialog. Nothing is sent
     * unless PaintView.CheckIfDrawn is true, so confirming on an untouched canvas does nothing.
     */
    public void SaveDialog(){

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ActivitySketch.this);


        mBuilder.setMessage("Are you sure you want to save?");

        mBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                if(PaintView.CheckIfDrawn){
                    Log.d("drawn now","drawn now");

                    // The card layout is drawn onto the paint view's own canvas before its bitmap
                    // is encoded, so the captured image includes the card's content. Encoding must
                    // come before saveNote, which sends canvas.imgString.
                    relativeLayout.draw(canvas.mCanvas);

                    canvas.getEncoded64ImageStringFromBitmap(canvas.mBitmap);
                    canvas.OnClearCanvas();
                    Log.e("alex canvas", canvas.imgString);
                    saveNote();
                }



            }
        });

        mBuilder.setNegativeButton("NO", null);

        AlertDialog alertDialog = mBuilder.create();

        alertDialog.show();

    }
    /**
     * Confirmation for the eraser. YES calls OnClearCanvas and NO dismisses the dialog without any
     * change.
     */
    public void CreateDialog(){

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ActivitySketch.this);


        mBuilder.setMessage("Are you sure ?");


        mBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                canvas.OnClearCanvas();


            }
        });

        mBuilder.setNegativeButton("NO", null);

        AlertDialog alertDialog = mBuilder.create();

        alertDialog.show();

    }

    /**
     * The sketch string is sent with an empty noteId along with the title and description. The 82
     * passed here is the request code that onSuccess checks.
     */
    private void saveNote(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            jsonObject.put("title", title);
            jsonObject.put("description", description);
            jsonObject.put("noteId", "");
            jsonObject.put("sketch", canvas.imgString);
            new InteractorImpl(this, ActivitySketch.this, 82, "TAG_AddNotes")
                    .makeJsonPostRequest("https://api.notes-service.example/api/v22.php/AddNotes", jsonObject, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int webservice, ResponsePacket response) {
        super.onSuccess(webservice, response);
        // Handled the same way as on the list screen: alarms are set from the stored user before
        // the preferences are cleared, and then the intro screen replaces the task.
        if (response.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(ActivitySketch.this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else {
            if (82 == webservice) {
                // Success leaves through doRedirect. Code 9 shows the server's message and any
                // other code shows a generic string, and in both cases the user stays on the
                // sketch screen.
                if (response.getErrorCode() == 0) {

                    doRedirect(response.getMessage());

                } else if (response.getErrorCode() == 9) {
                    makeToast(response.getMessage());

                } else {
                    makeToast(getString(R.string.supta));
                }
            }

            // The reply to request code 102 cancels any returned reminder alarms, and code 9 is
            // ignored without a toast.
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
     * Concatenating with an empty string turns a null message into the text "null" instead of
     * passing null to the toast.
     */
    private void doRedirect(String msg) {
        Toast.makeText(this,""+msg,Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, ActivityNotepadLandingScreen.class);
        // With CLEAR_TOP, an existing list screen in the back stack is brought forward and the
        // screens above it are closed, and this activity finishes. The list refetches in onResume,
        // so the new note is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectRole", projectRole);
        startActivity(intent);
        finish();
    }
}
