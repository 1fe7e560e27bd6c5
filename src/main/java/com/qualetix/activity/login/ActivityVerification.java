/*
 * Runs a one-time-code screen used by two flows, chosen by the "from" extra. In flow 1 the typed
 * code is checked on the device against the code passed in the intent, and a match opens the
 * change-password screen. In flow 2 the typed code goes to a registration-confirmation endpoint, a
 * phone or an email variant; on success the returned user details are stored and the user moves on
 * to the main or subscription screen. Each request is sent through InteractorImpl with a request
 * code, and onSuccess uses that code to route the response, hide the progress GIF and show a
 * message. An error code of 410 on any response clears stored preferences and restarts at the
 * intro screen.
 */
package com.qualetix.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.activity.subscription.ActivitySubscription;
import com.qualetix.service.ContCreateTokenService;
import com.qualetix.service.FetchNewRefreshToken;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.Utilities;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

public class ActivityVerification extends BaseAppCompatActivity {

    Toolbar toolbar;
    TextView resendcode;
    EditText otp_edittext;
    TextView mono;
    Button verify;
    TextView txt;
    /**
     * Code that flow 1 compares against, read from the "OTP" extra with a default of 0; a
     * successful forgot-password resend replaces it.
     */
    int otp;
    String username;
    /**
     * Selects the flow: 1 or 2. Any other value, including the 0 default when the extra is absent,
     * leaves the verify and resend buttons doing nothing.
     */
    int from;
    /**
     * Read from the "userId" extra only in flow 2 and sent in every registration request; it stays
     * 0 when the extra is missing.
     */
    long userID;
    /**
     * Passed as the "from" extra when opening ActivitySubscription after registration.
     */
    public static String ACTIVITYVERIFICATION="verification";
    /**
     * Filled from PrefSetup only when OK is tapped in the post-registration dialog, not when the
     * screen opens.
     */
    String loginType;
    GifTextView progressBarProject;
    /**
     * Static, so it is shared across instances; both resend responses write the last returned code
     * here.
     */
    public static int resendcodefromregistration;
    /**
     * Flow-2 extra: when it is non-null, only the value "outofindia" (ignoring case) starts the
     * email confirmation.
     */
    String fromemail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);


        // initView must run before setUpAsAction, because the listeners attach to views that
        // initView looks up.
        initView();
        setUpAsAction();


    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        mono = findViewById(R.id.mono);
        otp_edittext = findViewById(R.id.otp);
        txt = findViewById(R.id.txt);
        resendcode = findViewById(R.id.resendcode);
        progressBarProject = findViewById(R.id.progressBarProject);
        verify = findViewById(R.id.verify);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.verification));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra("from", 0);
          if (from == 1) {
                otp = intent.getIntExtra("OTP", 0);
                username = intent.getStringExtra("username");

            }else  if (from == 2) {
                otp = intent.getIntExtra("OTP", 0);
                username = intent.getStringExtra("username");
                userID = intent.getLongExtra("userId", 0);
                fromemail = intent.getStringExtra("fromemail");

            }

        }
        if (username != null && username.length() > 0) {
            if (username.matches("[0-9]+")) {
                txt.setText(getString(R.string.otpstring));
            } else {
                txt.setText(getString(R.string.otpstring1));
            }
        }
        // doVerifyEmail reads the email back from this view, so it must hold the username.
        mono.setText(username);
    }

    private void setUpAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each flow first requires a non-empty code. Flow 1 then checks it locally, and
                // flow 2 sends it to the server.
                if (from == 1) {
                    if (validateFields()) {
                        verify_otp();
                    }
                }else  if (from == 2) {
                    if (validateFields()) {
                        // Registrations flagged "outofindia" are confirmed through the email endpoint
                        if(fromemail!=null) {
                            if (fromemail.equalsIgnoreCase("outofindia")) {
                                // Posting to a Handler created on the UI thread defers the request
                                // to a later main-loop turn instead of running it inside the click
                                // callback.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        doConfirmEmailRegistration();
                                    }
                                });
                            }
                        }else {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    doConfirmRegistration();
                                }
                            });
                        }
                    }
                }
            }
        });

        resendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend matches the verify branches: flow 1 asks for a new forgot-password code,
                // flow 2 for a new registration code.
                if (from == 1) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            doResendOTPForgot();
                        }
                    });

                }else  if (from == 2) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            doResendOTPRegistration();
                        }
                    });
                }
            }
        });

        otp_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the error as soon as the field is emptied, and clears it and re-tints the
                // underline once text is present.
                if (TextUtils.isEmpty(otp_edittext.getText().toString())) {
                    otp_edittext.setError(getResources().getString(R.string.otp_error));

                } else {
                    otp_edittext.setError(null);
                    // mutate() gives this field's background drawable its own state, so the color
                    // filter does not spread to other views sharing that drawable.
                    otp_edittext.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends the flow-2 userID with request code 49; the 49 branch of onSuccess handles the reply.
     */
    private void doResendOTPRegistration() {
        progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", userID);
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            InteractorImpl interactor = new InteractorImpl(this, this, 49, "TAG_ResendOTPRegistration");
            interactor.makeJsonPostRequest("https://app.example/appapi/service.php/ResendOTPRegistration", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void doVerifyEmail() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Takes the user id from PrefSetup, not from the userID field. Request code 89 has no
            // branch in this class's onSuccess, so only the base class sees that response.
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("email", mono.getText().toString());
            InteractorImpl interactor = new InteractorImpl(this, this, 89, "VerifyEmail");
            interactor.makeJsonPostRequest("https://app.example/appapi/service.php/VerifyEmail", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Both token services start each time the screen resumes. A failure to start is
            // printed and ignored, so the screen still shows.
            startService(new Intent(ActivityVerification.this, FetchNewRefreshToken.class));
            startService(new Intent(ActivityVerification.this, ContCreateTokenService.class));
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when the field has text; it checks neither that the text is digits nor its
     * length.
     */
    private boolean validateFields() {
        boolean check = false;
        if (TextUtils.isEmpty(otp_edittext.getText().toString())) {
            check = true;
            otp_edittext.setError(getResources().getString(R.string.otp_error));

        }

        if (!check) {
            otp_edittext.setError(null);
            return true;
        }
        return false;
    }

    private void doConfirmRegistration() {
        progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userID);
            jsonObject.put("otp", otp_edittext.getText().toString());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            // With no FCM id the key is still sent, as an empty string, so the request body always
            // has a deviceToken entry.
            if (PrefSetup.getInstance().getFcmId() != null) {
                jsonObject.put("deviceToken", PrefSetup.getInstance().getFcmId());
            } else {
                jsonObject.put("deviceToken", "");
            }
            jsonObject.put("deviceId", Utilities.getDeviceUDID());
            jsonObject.put("deviceType", "ANDROID");
            // Request code 48 routes the reply to the first branch of onSuccess.
            InteractorImpl interactor = new InteractorImpl(this, this, 48, "TAG_ConfirmRegistration");
            interactor.makeJsonPostRequest("https://app.example/appapi/service.php/ConfirmRegistration", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same body keys as doConfirmRegistration but posts to the email endpoint with
     * request code 92.
     */
    private void doConfirmEmailRegistration() {
        progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userID);
            jsonObject.put("otp", otp_edittext.getText().toString());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            if (PrefSetup.getInstance().getFcmId() != null) {
                jsonObject.put("deviceToken", PrefSetup.getInstance().getFcmId());
            } else {
                jsonObject.put("deviceToken", "");
            }
            jsonObject.put("deviceType", "ANDROID");
            jsonObject.put("deviceId", Utilities.getDeviceUDID());
            InteractorImpl interactor = new InteractorImpl(this, this, 92, "ConfirmEmailRegistration");
            interactor.makeJsonPostRequest("https://app.example/appapi/service.php/ConfirmEmailRegistration", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the username. Request code 50 makes onSuccess replace otp, so the next local
     * check uses the new code.
     */
    public void doResendOTPForgot() {
        progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            InteractorImpl interactor = new InteractorImpl(this, this, 50, "TAG_ResendOTPForgot");
            interactor.makeJsonPostRequest("https://app.example/appapi/service.php/ResendOTPForgot", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSuccess(int requestCode, ResponsePacket baseDTO) {
        // The base handler runs first, and the 410 check comes before any request-code dispatch,
        // so it applies to every request; the return skips the branches below.
        super.onSuccess(requestCode, baseDTO);
        if (baseDTO.getErrorCode() == 410) {
            PrefSetup.getInstance().clearPrefSetup();
            Intent loginIntent = new Intent(ActivityVerification.this, ActivityIntroScreen.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginIntent);
            finish();
            return;
        }
        if (48 == requestCode) {
            // Every branch follows one pattern: 0 is success, 9 shows the server's own message,
            // and any other code shows the generic supta string. The progress GIF is hidden in all
            // three.
            if (baseDTO.getErrorCode() == 0) {
                progressBarProject.setVisibility(View.GONE);
                PrefSetup.getInstance().setUserDetail(baseDTO.getUserDetail());
                navigateToHome();
            } else if (baseDTO.getErrorCode() == 9) {
                progressBarProject.setVisibility(View.GONE);
                makeToast(baseDTO.getMessage());
            } else {
                progressBarProject.setVisibility(View.GONE);
                makeToast(getString(R.string.supta));
            }
        }else if (49 == requestCode) {
            if (baseDTO.getErrorCode() == 0) {
                progressBarProject.setVisibility(View.GONE);
                // Only the static field is updated here, since flow 2 checks the code on the
                // server and never reads otp.
                resendcodefromregistration=baseDTO.getOTP();
                Toast.makeText(ActivityVerification.this, baseDTO.getMessage()+"", Toast.LENGTH_SHORT).show();
            } else if (baseDTO.getErrorCode() == 9) {
                progressBarProject.setVisibility(View.GONE);
                makeToast(baseDTO.getMessage());
            } else {
                progressBarProject.setVisibility(View.GONE);
                makeToast(getString(R.string.supta));
            }
        } else if (92 == requestCode) {
            if (baseDTO.getErrorCode() == 0) {
                progressBarProject.setVisibility(View.GONE);
                PrefSetup.getInstance().setUserDetail(baseDTO.getUserDetail());
                // The toast is shown after the dialog is opened, so both appear together.
                navigateToHome();
                Toast.makeText(ActivityVerification.this, baseDTO.getMessage()+"", Toast.LENGTH_SHORT).show();
            } else if (baseDTO.getErrorCode() == 9) {
                progressBarProject.setVisibility(View.GONE);
                makeToast(baseDTO.getMessage());
            } else {
                progressBarProject.setVisibility(View.GONE);
                makeToast(getString(R.string.supta));
            }
        } else if (50 == requestCode){
            if (baseDTO.getErrorCode() == 0) {
                progressBarProject.setVisibility(View.GONE);
                // The chained assignment sets both fields to the same value. For example, a
                // response OTP of 4821 makes otp and resendcodefromregistration both 4821.
                resendcodefromregistration=otp=baseDTO.getOTP();
                Toast.makeText(ActivityVerification.this, baseDTO.getMessage()+"", Toast.LENGTH_SHORT).show();
            } else if (baseDTO.getErrorCode() == 9) {
                progressBarProject.setVisibility(View.GONE);
                makeToast(baseDTO.getMessage());
            } else {
                progressBarProject.setVisibility(View.GONE);
                makeToast(getString(R.string.supta));
            }
        }

    }



    /**
     * Shows a dialog that a touch outside cannot dismiss; tapping its OK button is the only way
     * forward from here.
     */
    private void navigateToHome() {
        final Dialog dialogs = new Dialog(this);
        dialogs.setContentView(R.layout.verifiedotp);
        dialogs.setCanceledOnTouchOutside(false);
        Window window = dialogs.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        Button ok = dialogs.findViewById(R.id.ok);
  ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = PrefSetup.getInstance().getUserLoginType();
                getSharedPreferences("firstt", Context.MODE_PRIVATE);
                Intent intent;
                // Login types "w" and "c", ignoring case, go straight to ActivityMain; any other
                // type goes to ActivitySubscription with the "from" marker.
                if (loginType.equalsIgnoreCase("w") || loginType.equalsIgnoreCase("c")) {
                    intent = new Intent(ActivityVerification.this, ActivityMain.class);
                    intent.putExtra("username",username);
                } else {
                    intent = new Intent(ActivityVerification.this, ActivitySubscription.class);
                    intent.putExtra("username",username);
                    intent.putExtra("from",ACTIVITYVERIFICATION);
                }
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return
                // to this screen or the login screens. finish() closes this instance as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                dialogs.dismiss();
                finish();

            }
        });
        dialogs.show();


    }



    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        // Hides the spinner on any failure, whatever the request code; the base class handles any
        // message.
        progressBarProject.setVisibility(View.GONE);
    }

    private void verify_otp() {

        // Compares numbers, not strings. For example, otp 4821 and typed "04821" both give 4821
        // and match. validateFields has already ensured the text is not empty.
        if (otp == Integer.valueOf(otp_edittext.getText().toString())) {
            final Dialog dialogs = new Dialog(this);
            dialogs.setContentView(R.layout.verifiedotp);
            dialogs.setCanceledOnTouchOutside(false);
            Window window = dialogs.getWindow();
            TextView regforgot = dialogs.findViewById(R.id.regforgot);
            regforgot.setText(getResources().getString(R.string.verified_success));
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            Button ok = dialogs.findViewById(R.id.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogs.dismiss();
                    // The change-password screen is opened without clearing the stack, and this
                    // activity is not finished, so Back from it returns here.
                    Intent localIntent = new Intent(ActivityVerification.this, ActivityChangePassword.class);
                    localIntent.putExtra("username", username);
                    startActivity(localIntent);
                }
            });
            dialogs.show();
        } else {
            // On a mismatch the error is set and focus moves back to the field so the user can
            // retype the code.
            otp_edittext.setError(getResources().getString(R.string.invalidotp));
            otp_edittext.requestFocus();
        }
    }


    @Override
    public void onBackPressed() {
      // Only delegates to the default behaviour; the toolbar's up arrow also comes through here.
      super.onBackPressed();

    }
}
