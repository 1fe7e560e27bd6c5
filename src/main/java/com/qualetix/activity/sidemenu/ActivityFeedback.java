/*
 * Collects a subject and a comment, checks that both are filled, and posts them to the AddFeedback
 * service with request code 84. The isSending flag and the enabled state of btn_done together
 * block a second send. The click handler sets both; failure replies and onError clear them;
 * onResume reapplies the flag to the button. A successful reply shows the server message and goes
 * back. A 410 reply clears stored user data and restarts at the intro screen.
 */
package com.qualetix.activity.sidemenu;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONObject;

public class ActivityFeedback extends BaseAppCompatActivity {

    private static final String TAG = ActivityFeedback.class.getSimpleName();
    Toolbar toolbar;
    EditText edt_subjects, edt_comments;
    TextInputLayout layout_subjects, layout_comments;
    Button btn_done;
    /**
     * True from a valid tap until a failure reply or onError clears it. A success reply leaves it
     * set, because the screen is left at that point.
     */
    private boolean isSending;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
        // setUpAsAction attaches listeners to the views that init looks up, so init must run
        // first.
        setUpAsAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the button when the screen returns to the foreground, unless a send is still
        // in flight.
        btn_done.setEnabled(!isSending);
    }

    private void setUpAsAction() {

        // Gives live feedback: emptying a field shows its error at once. Any text clears the error
        // and tints the underline with RegEdittextLine.
        edt_comments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(edt_comments.getText().toString())) {
                    layout_comments.setError(getResources().getString(R.string.edt_comments));

                } else {

                    layout_comments.setErrorEnabled(false);
                    // mutate() gives this field its own drawable state, so the tint does not
                    // spread to other views that share the same background drawable.
                    edt_comments.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_subjects.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(edt_subjects.getText().toString())) {
                    layout_subjects.setError(getResources().getString(R.string.edt_subjects));

                } else {

                    layout_subjects.setErrorEnabled(false);
                    edt_subjects.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a valid form is sent. The button is disabled once the request is queued and
                // is re-enabled only by a failure reply or onError.
                if (validate()) {
                    isSending = true;
                    doFeedback();
                    btn_done.setEnabled(false);
                }
            }
        });

    }

    /**
     * Checks both fields without stopping at the first failure, so both errors can show at once.
     * Errors are cleared only when both fields pass. For example, subject "Bug" with an empty
     * comment puts an error on the comment layout only and returns false.
     */
    private boolean validate() {
        boolean isValid = false;
        boolean isNotValid = false;

        if (TextUtils.isEmpty(edt_subjects.getText().toString())) {
            isNotValid = true;
            layout_subjects.setError(getResources().getString(R.string.edt_subjects));
        }

        if (TextUtils.isEmpty(edt_comments.getText().toString())) {
            isNotValid = true;
            layout_comments.setError(getResources().getString(R.string.edt_comments));
        }


        if (!isNotValid) {
            layout_comments.setErrorEnabled(false);
            layout_subjects.setErrorEnabled(false);
            isValid = true;
        }


        return isValid;
    }

    private void doFeedback() {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("subject", edt_subjects.getText().toString());
            jsonObject.put("comment", edt_comments.getText().toString());
            // feedbackId is always sent empty from this screen.
            jsonObject.put("feedbackId", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is built after the try, so it is posted even if a put failed, carrying
        // whatever fields were added.
        new InteractorImpl(this, this, 84, "TAG_AddFeedback")
                .makeJsonPostRequest("https://app.example/api/service.php/AddFeedback", jsonObject, false);
    }


    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        edt_subjects = (EditText) findViewById(R.id.edt_subjects);
        edt_comments = (EditText) findViewById(R.id.edt_comments);
        layout_subjects = (TextInputLayout) findViewById(R.id.layout_subjects);
        layout_comments = (TextInputLayout) findViewById(R.id.layout_comments);
        btn_done = (Button) findViewById(R.id.btn_done);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Feedback");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);

        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms( PrefSetup.getInstance().getUserId(),  PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(ActivityFeedback.this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {


            // Code 0 shows the message and leaves the screen. Code 9 shows the server message and
            // any other code shows the generic string; both of these unlock sending again.
            if (84 == requestCode) {

                if (responsePacket.getErrorCode() == 0) {
                    makeToast(responsePacket.getMessage());
                    onBackPressed();


                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                    isSending = false;
                    btn_done.setEnabled(true);
                } else {
                    makeToast(getString(R.string.supta));
                    isSending = false;
                    btn_done.setEnabled(true);
                }



            }

            // On success, a reply to request 102 cancels any reminders it returns. Error 9 shows
            // nothing, and every other error shows the generic string.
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

    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);

        isSending = false;
        btn_done.setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

}
