/*
 * Verifies a one-time code sent either to a phone number or to an email address, using an address
 * and a mode flag read from the launching intent. Mode "3" means email and any other value means
 * mobile; the mode decides both the prompt text and which endpoint the verify button posts to.
 * Requests go through InteractorImpl with request code 88 for the mobile confirm, 89 for the email
 * verify and 50 for a resend, and onSuccess handles each reply by its request code. A successful
 * confirm stores the verified value in PrefSetup and opens the profile editor, while error code
 * 410 on any reply clears stored preferences and restarts at the intro screen.
 */
package com.qualetix.activity.sidemenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONObject;

public class ActivityMobileVerification extends BaseAppCompatActivity {
    EditText otp_edittext;
    TextView resendcode;
    Button verify;
    Toolbar toolbar;
    TextView mono, sentotp;
    TextInputLayout mobileinput;
    /**
     * MobileNo holds whichever address is being verified, a phone number or an email, depending on
     * from; from equal to "3" selects the email path.
     */
    String MobileNo, from;

    String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);
        initView();
        setAsAction();

    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        mono = findViewById(R.id.mono);
        otp_edittext = findViewById(R.id.otp);
        sentotp = findViewById(R.id.sentotp);
        resendcode = findViewById(R.id.resendcode);
        verify = findViewById(R.id.verify);
        mobileinput = findViewById(R.id.mobileinput);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.verification));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        final Intent intent = getIntent();
        if (intent != null) {
            MobileNo = intent.getStringExtra("MobileNo");
            from = intent.getStringExtra("from");

            // For the value "3" this case-insensitive test and the plain equals in the verify
            // handler give the same answer, so prompt and endpoint stay in step.
            if (from.equalsIgnoreCase("3")) {
                sentotp.setText(getString(R.string.sentotpemail));
            } else {
                sentotp.setText(getString(R.string.sentotpmono));
            }

        }
        mono.setText(MobileNo);
    }

    private void setAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the code field has text; the mode then picks the email
                // endpoint (request 89) or the mobile endpoint (request 88).
                if (validateFields()) {
                    if(from.equals("3")){
                        doVerifyEmail();
                        Log.e("tester From","Email");
                    }else {
                        doSendVerify();
                        Log.e("tester From","Mobile");
                    }

                }
            }
        });

        resendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doResendOTPForgot();
            }
        });

    }

    /**
     * Posts user id, login type, the email held in MobileNo and the typed code; the reply comes
     * back to onSuccess under request code 89.
     */
    private void doVerifyEmail() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType",PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("email", MobileNo);
            jsonObject.put("otpCode", otp_edittext.getText().toString());

            new InteractorImpl(this, this, 89, "VerifyEmail").makeJsonPostRequest("https://api.example/service/v22.php/VerifyEmail", jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as the email path but keyed mobileNo, so a success under request code 88 saves
     * the number as the contact number.
     */
    private void doSendVerify() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType",PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("mobileNo", MobileNo);
            jsonObject.put("otpCode", otp_edittext.getText().toString());

            new InteractorImpl(this, this, 88, "TAG_ConfirmOTP").makeJsonPostRequest("https://api.example/service/v22.php/ConfirmOTP", jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to send a new code, using the current address as username; a failure while
     * building the JSON is only logged and the request is still sent.
     */
    public void doResendOTPForgot() {
        JSONObject object = new JSONObject();
        try {
            object.put("username", MobileNo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new InteractorImpl(this, this, 50, "TAG_ResendOTPForgot").makeJsonPostRequest("https://api.example/service/v22.php/ResendOTPForgot", object, true);
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        // The base class handler runs before any of the code checks below.
        super.onSuccess(requestCode, responsePacket);
        // 410 is checked before the request code, so it ends the session for a reply to any
        // request this screen makes.
        if (responsePacket.getErrorCode() == 410) {
            // Alarms are set from the user id and login type before clearPrefSetup erases them;
            // swapping these two lines would pass cleared values.
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(ActivityMobileVerification.this, ActivityIntroScreen.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to this
            // screen after logout.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else {
            // For both confirm requests, 0 means success, 9 carries a server message shown as is,
            // and any other code shows the generic string.
            if (88 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    Toast.makeText(this, "" + responsePacket.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ActivityMobileVerification.this, ActivityEditProfile.class);
                    PrefSetup.getInstance().setUserContactNo(MobileNo);
                    // CLEAR_TOP brings back an existing ActivityEditProfile and finishes the
                    // activities above it, this screen included.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            } else if (50 == requestCode) {
                // A resend that succeeds shows nothing; only failures produce a toast.
                if (responsePacket.getErrorCode() != 0) {
                    if (responsePacket.getErrorCode() == 9) {
                        makeToast(responsePacket.getMessage());
                    } else {
                        makeToast(getString(R.string.supta));
                    }
                }
            } else if (89 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    Intent intent = new Intent(ActivityMobileVerification.this, ActivityEditProfile.class);
                    PrefSetup.getInstance().setUserEmail(MobileNo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }

            // This check runs separately from the chain above; on success any returned reminders
            // go to cancelAlarms, and error 9 is passed over without a toast.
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


    /**
     * Returns true only when the code field is not empty: an empty field shows the error on the
     * input layout and gives false, while "1234" clears the error display and gives true.
     */
    private boolean validateFields() {
        boolean error = false, flag = false;
        if (TextUtils.isEmpty(otp_edittext.getText().toString())) {
            error = true;
            mobileinput.setError(getResources().getString(R.string.mobileno_error));
        }

        if (!error) {
            flag = true;
            mobileinput.setErrorEnabled(false);
        }

        return flag;
    }
}
