/*
 * Runs the sign-in, sign-up and password-reset forms shown under the intro pager. Each form goes
 * to the server as a JSON POST through InteractorImpl, tagged with its own request code. Each
 * button first validates the shared username and password fields, then builds its request. The
 * answer returns to onSuccess, which screens out error codes first and then branches on the
 * request code. A successful login stores the user and replaces the whole task with the home or
 * help screen, while registration and reset open ActivityVerification on top of this screen.
 */
package com.qualetix.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.help.HelpActivity;
import com.qualetix.activity.login.ActivityVerification;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.Utilities;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The intro pages with the login, sign-up and forgot-password forms. Every logout comes back here.
 */
public class ActivityIntroScreen extends BaseAppCompatActivity {

    /**
     * Request codes handed to InteractorImpl and returned in onSuccess, where they tell the three
     * answers apart.
     */
    private static final int LOGIN = 1;
    private static final int REGISTRATION = 2;
    private static final int FORGOT_PASSWORD = 3;
    EditText username, password;
    RadioGroup role;
    Button login, signup;
    TextView forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screen);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ScreenSlidePagerAdapter(this));
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        role = (RadioGroup) findViewById(R.id.role);
        login = (Button) findViewById(R.id.login);
        signup = (Button) findViewById(R.id.signup);
        forgot = (TextView) findViewById(R.id.forgot);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login and sign-up need both fields; the forgot link needs only the username.
                if (validateFields(true)) {
                    doLogin();
                }
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields(true)) {
                    doRegistration();
                }
            }
        });
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields(false)) {
                    doForgotPassword();
                }
            }
        });
    }

    /**
     * Returns false at the first empty field and sets the error on that field only, so with both
     * empty just the username shows an error. The username is trimmed before the check but the
     * password is not, so a password of spaces passes.
     */
    private boolean validateFields(boolean withPassword) {
        if (TextUtils.isEmpty(username.getText().toString().trim())) {
            username.setError(getString(R.string.enter_username));
            return false;
        }
        if (withPassword && TextUtils.isEmpty(password.getText().toString())) {
            password.setError(getString(R.string.enter_password));
            return false;
        }
        return true;
    }

    /**
     * Maps the checked radio button to the role code: the client button gives "c", the co-worker
     * button "w", and any other id, including -1 when nothing is checked, gives "d".
     */
    private String loginType() {
        int checked = role.getCheckedRadioButtonId();
        return checked == R.id.role_client ? "c" : checked == R.id.role_coworker ? "w" : "d";
    }

    private void doRegistration() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username.getText().toString().trim());
            // The password is sent as typed, without the trimming the username gets.
            jsonObject.put("password", password.getText().toString());
            jsonObject.put("loginType", loginType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new InteractorImpl(this, this, REGISTRATION, "Registration")
                .makeJsonPostRequest("https://api.backend.example/appapi/v22.php/Registration", jsonObject, true);
    }

    private void doForgotPassword() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new InteractorImpl(this, this, FORGOT_PASSWORD, "ForgotPassword")
                .makeJsonPostRequest("https://api.backend.example/appapi/v22.php/ForgotPassword", jsonObject, true);
    }

    private void doLogin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username.getText().toString().trim());
            jsonObject.put("password", password.getText().toString());
            String fcmId = PrefSetup.getInstance().getFcmId();
            // A null value would make JSONObject.put drop the key, so an empty string keeps
            // deviceToken in the request when no push token is stored.
            jsonObject.put("deviceToken", fcmId != null ? fcmId : "");
            jsonObject.put("deviceId", Utilities.getDeviceUDID());
            jsonObject.put("deviceType", "ANDROID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new InteractorImpl(this, this, LOGIN, "Login")
                .makeJsonPostRequest("https://api.backend.example/appapi/v22.php/Login", jsonObject, true);
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // For all three requests, error code 9 shows the server's message and any other nonzero
        // code a generic one, before the request code is looked at; the branches below run only on
        // code 0.
        if (responsePacket.getErrorCode() == 9) {
            makeToast(responsePacket.getMessage());
        } else if (responsePacket.getErrorCode() != 0) {
            makeToast(getString(R.string.supta));
        } else if (requestCode == LOGIN) {
            PrefSetup.getInstance().setUserDetail(responsePacket.getUserDetail());
            Intent intent;
            // Users who have not skipped the help are sent through HelpActivity first, marked as
            // coming from login.
            if (PrefSetup.getInstance().getHELP_SKIPPED()) {
                intent = new Intent(this, ActivityMain.class);
            } else {
                intent = new Intent(this, HelpActivity.class).putExtra("fromLogin", "fromLogin");
            }
            // Clearing the task removes this screen, so Back from the next screen does not return
            // to the forms.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (requestCode == REGISTRATION) {
            // The role is kept for the confirmation, which sends it.
            PrefSetup.getInstance().setUserLoginType(loginType());
            // The username is read from the field again when the answer arrives, as the role is
            // just above, so both reflect the form at that moment.
            String name = username.getText().toString().trim();
            // The verification screen gets from 2, the OTP and userId from the answer, and the
            // trimmed username; a username with "@" also sets the fromemail extra. This screen is
            // not finished, so Back returns to the forms.
            Intent intent = new Intent(this, ActivityVerification.class)
                    .putExtra("from", 2)
                    .putExtra("OTP", responsePacket.getOTP())
                    .putExtra("username", name)
                    .putExtra("userId", responsePacket.getUserId());
            if (name.contains("@")) {
                intent.putExtra("fromemail", "outofindia");
            }
            startActivity(intent);
        } else if (requestCode == FORGOT_PASSWORD) {
            // The reset path differs from registration by from 1 and by passing no userId.
            startActivity(new Intent(this, ActivityVerification.class)
                    .putExtra("from", 1)
                    .putExtra("OTP", responsePacket.getOTP())
                    .putExtra("username", username.getText().toString().trim()));
        }
    }
}
