/*
 * Collects a new password twice, compares the two copies locally, then posts it with the username
 * from the launching intent and the stored user id. On success the task is replaced by the intro
 * screen; error code 9 shows the server's message and other failures a generic one.
 */
package com.qualetix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password, typed twice, for the user named by the "username" extra, after a forgotten
 * password's code or by that user while signed in; then the user logs in with it on the intro screen.
 */
public class ActivityChangePassword extends BaseAppCompatActivity {

    /**
     * Request code that marks this screen's request when its answer returns to onSuccess.
     */
    private static final int CHANGE_PASSWORD = 51;
    EditText password, confirmPassword;
    Button submit;
    /**
     * Taken from the "username" extra in onCreate; null if the extra is missing.
     */
    String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        username = getIntent().getStringExtra("username");
        password = (EditText) findViewById(R.id.password);
        confirmPassword = (EditText) findViewById(R.id.confirm_password);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: an empty password is reported on the first field; otherwise
                // any difference between the two, compared exactly with no trimming, is reported
                // on the confirm field, so "abc" and "abc " count as a mismatch.
                if (TextUtils.isEmpty(password.getText().toString())) {
                    password.setError(getString(R.string.enter_password));
                } else if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
                    confirmPassword.setError(getString(R.string.password_mismatch));
                } else {
                    doChangePassword();
                }
            }
        });
    }

    private void doChangePassword() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With a null username JSONObject.put drops the key, so the request then carries only
            // password and userId.
            jsonObject.put("username", username);
            jsonObject.put("password", password.getText().toString());
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new InteractorImpl(this, this, CHANGE_PASSWORD, "ChangePassword")
                .makeJsonPostRequest("https://api.backend.example/appapi/v22.php/ChangePassword", jsonObject, true);
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // Answers with other request codes are left to the base class.
        if (requestCode == CHANGE_PASSWORD) {
            if (responsePacket.getErrorCode() == 0) {
                makeToast(responsePacket.getMessage());
                Intent intent = new Intent(this, ActivityIntroScreen.class);
                // Clearing the task drops every screen of the reset or signed-in flow, leaving the
                // intro screen alone for the next login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (responsePacket.getErrorCode() == 9) {
                makeToast(responsePacket.getMessage());
            } else {
                makeToast(getString(R.string.supta));
            }
        }
    }
}
