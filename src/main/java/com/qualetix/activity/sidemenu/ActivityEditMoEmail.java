/*
 * Lets the user change either their mobile number or their email by validating one input field and
 * asking the server to send a one-time code to the new value. The "from" intent extra picks the
 * mode. initView reads that extra and sets up the field, and setAsAction, validateFields and the
 * save handler each test the same mode again. A valid save posts through InteractorImpl with
 * request code 87 for mobile or 101 for email. onSuccess matches those codes and opens
 * ActivityMobileVerification with the entered value.
 */
package com.qualetix.activity.sidemenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONObject;

public class ActivityEditMoEmail extends BaseAppCompatActivity {

    Toolbar toolbar;
    /**
     * Mode taken from the "from" extra. The value "mobile", in any letter case, selects mobile
     * editing, and every other value selects email editing.
     */
    String from;
    TextInputLayout mobileinput;
    /**
     * The one input field, shared by both modes. Its text is read again when the verification
     * screen opens, so it must still hold the value that was sent.
     */
    EditText mono;
    Button save;
    String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mo_email);
        initView();
        // setAsAction must come after initView, because its listeners are attached to toolbar and
        // save, which initView looks up.
        setAsAction();
    }


    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mobileinput = (TextInputLayout) findViewById(R.id.mobileinput);
        mono = (EditText) findViewById(R.id.mono);
        save = (Button) findViewById(R.id.save);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));


        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("from");

        }

        // Mobile mode takes phone input capped at 10 characters. Email mode takes email-type text
        // with no length cap.
        if (from.equalsIgnoreCase("mobile")) {
            getSupportActionBar().setTitle("Edit Mobile Number");
            mobileinput.setHint(getString(R.string.mobileno));
            mono.setInputType(InputType.TYPE_CLASS_PHONE);
            mono.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else {
            getSupportActionBar().setTitle("Edit Email ID");
            mobileinput.setHint(getString(R.string.emailidv));
            mono.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

    }

    /**
     * Connects the toolbar's up arrow to back navigation, and the save button to validation
     * followed by the send request for the current mode.
     */
    private void setAsAction() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches validate first, so no request is posted while the field shows an
                // error.
                if (from.equalsIgnoreCase("mobile")) {
                    if (validateFields(from)) {
                        Log.e("editor email", "Mobile");
                        doSendOTP();
                    }

                } else {
                    if (validateFields(from)) {
                        Log.e("editor email", "Email");
                        doSendOTPEmail();

                    }

                }
            }
        });


    }

    /**
     * Posts userId, loginType and the typed email to VerifyEmail under request code 89. onSuccess
     * has no branch for 89, so only the base handler and the shared 410 path act on its reply.
     */
    private void doVerifyEmail() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("email", mono.getText().toString());
            new InteractorImpl(this, this, 89, "VerifyEmail")
                    .makeJsonPostRequest("https://app.example/api/service.php/VerifyEmail", jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts userId, loginType and the typed email to SendMailOTP under request code 101, which
     * onSuccess matches. A JSON failure is only printed, and then no request is sent.
     */
    private void doSendOTPEmail() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("email", mono.getText().toString());
            new InteractorImpl(this, this, 101, "SendMailOTP")
                    .makeJsonPostRequest("https://app.example/api/service.php/SendMailOTP", jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like the email send, but puts the text under "mobileNo" and uses request code 87 and
     * the SendOTP endpoint.
     */
    private void doSendOTP() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("mobileNo", mono.getText().toString());
            new InteractorImpl(this, this, 87, "TAG_SendOTP")
                    .makeJsonPostRequest("https://app.example/api/service.php/SendOTP", jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);

        // Error code 410 is checked first, whatever the request code. Alarms are set from the
        // stored user id and login type before clearPrefSetup erases them. The intro screen then
        // starts with CLEAR_TASK and NEW_TASK, so no earlier screen stays on the back stack.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms( PrefSetup.getInstance().getUserId(),  PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(ActivityEditMoEmail.this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {

            if (87 == requestCode) {

                // On code 0 the server message is shown and verification opens with from "4". On
                // code 9 only the server's message is shown. Any other code gets the generic supta
                // string.
                if (responsePacket.getErrorCode() == 0) {

                    makeToast(responsePacket.getMessage());

                    Intent intent = new Intent(ActivityEditMoEmail.this, ActivityMobileVerification.class);
                    intent.putExtra("MobileNo", mono.getText().toString());
                    intent.putExtra("from", "4");
                    startActivity(intent);


                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());

                } else {

                    makeToast(getString(R.string.supta));
                }

            } else if (101 == requestCode) {

                if (responsePacket.getErrorCode() == 0) {
                    makeToast(responsePacket.getMessage());
                    Intent intent = new Intent(ActivityEditMoEmail.this, ActivityMobileVerification.class);
                    intent.putExtra("MobileNo", mono.getText().toString());
                    // The email branch sends the email under the same "MobileNo" extra, marks it
                    // with from "3", and adds CLEAR_TOP.
                    intent.putExtra("from", "3");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());

                } else {

                    makeToast(getString(R.string.supta));
                }


            }

        }


        // Request code 102 is checked outside the 410 branch. On success any returned reminders
        // are passed to cancelAlarms. Error 9 shows nothing, and every other error shows the
        // generic string.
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


    /**
     * Returns true only when the field passes the check for the mode: non-empty for mobile, and
     * non-empty plus matching emailPattern for email. A pass clears any earlier error on the
     * layout, and a fail sets the mode's error text. Both callers pass the from field itself.
     */
    private boolean validateFields(String from) {
        boolean isValid = true;

        if (from.equalsIgnoreCase("mobile")) {
            boolean isNotValidated = false;
            if (TextUtils.isEmpty(mono.getText().toString())) {
                isNotValidated = true;
                mobileinput.setError(getResources().getString(R.string.mobileno_error));
            }
            if (!isNotValidated) {
                mobileinput.setErrorEnabled(false);
            } else {
                isValid = false;
            }
        } else {
            boolean isNotValidated = false;
            if (TextUtils.isEmpty(mono.getText().toString()) || !mono.getText().toString().matches(emailPattern)) {
                isNotValidated = true;
                mobileinput.setError(getResources().getString(R.string.emailid_error));
            }
            if (!isNotValidated) {
                mobileinput.setErrorEnabled(false);
            } else {
                isValid = false;
            }
        }

        return isValid;
    }


}
