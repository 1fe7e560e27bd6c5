/*
 * Shows a full-screen splash, starts the token service when Google Play services are usable, and
 * routes the user after a two-second delay. A stored user id above zero triggers a server check
 * (request code 97); its reply either opens ActivityMain or clears preferences and opens the intro
 * screen. With no stored user id, the intro screen opens directly. The Play services result feeds
 * into onActivityResult, which is also called directly when services are already available, so the
 * service is started from one place.
 */
package com.qualetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.service.ContCreateTokenService;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.Utilities;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONObject;

public class ActivitySplash extends BaseAppCompatActivity {

    private static final String TAG = ActivitySplash.class.getSimpleName();
    Handler handler = new Handler();
    Intent intent;
    /**
     * Delayed routing task, posted in onResume and removed in onPause. Leaving the screen before
     * it fires cancels navigation, and coming back restarts the full two-second wait.
     */
    Runnable thread = new Runnable() {
        @Override
        public void run() {
            openNextActivity();

        }
    };
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1972;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Runs only on a fresh start; a recreated activity, such as after rotation, does not
        // repeat the Play services check or restart the service.
        if (savedInstanceState == null) {
            startRegistrationService();
        }

    }
    private void startRegistrationService() {
        GoogleApiAvailability gAPI = GoogleApiAvailability .getInstance();
        int resultCode = gAPI.isGooglePlayServicesAvailable(ActivitySplash.this);
        if (resultCode == ConnectionResult.SUCCESS) {
            // When services are available, onActivityResult is called directly with RESULT_OK, the
            // same path a successful resolution dialog would take.
            onActivityResult(REQUEST_GOOGLE_PLAY_SERVICES, Activity.RESULT_OK, null);
        } else {
            // If the error is resolvable and the dialog shows, its outcome comes back through
            // onActivityResult with REQUEST_GOOGLE_PLAY_SERVICES. The error toast appears only
            // when the error cannot be resolved or the dialog fails to show.
            if (!gAPI.isUserResolvableError(resultCode) ||
                    !gAPI.showErrorDialogFragment(ActivitySplash.this, resultCode, REQUEST_GOOGLE_PLAY_SERVICES)) {
                Toast.makeText(ActivitySplash.this, gAPI.getErrorString(resultCode), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(thread, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(thread);
    }

    private void openNextActivity() {
        // A user id of zero or less counts as signed out.
        if (PrefSetup.getInstance().getUserId() > 0) {
            checkActiveUsers();
        } else {
            intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }
    private void checkActiveUsers() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            // A null FCM id is sent as an empty deviceToken rather than left out.
            if(PrefSetup.getInstance().getFcmId()!=null)
                jsonObject.put("deviceToken", PrefSetup.getInstance().getFcmId());
            else
                jsonObject.put("deviceToken","");
            jsonObject.put("deviceId", Utilities.getDeviceUDID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is sent even if building the JSON threw, carrying whatever fields were put
        // before the exception.
        new InteractorImpl(ActivitySplash.this, this, 97, "CheckActiveUser")
                .makeJsonPostRequest("https://app.backend.example/api/idesignerv22.php/CheckActiveUser", jsonObject, false);
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            if (102 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }
                } else if (responsePacket.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
            }
            if (97 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    // A login value of "1" clears stored preferences and restarts at the intro
                    // screen with the back stack cleared; any other value opens ActivityMain.
                    if(responsePacket.getLogin().equalsIgnoreCase("1" )){
                        PrefSetup.getInstance().clearPrefSetup();
                        Intent intent = new Intent(this, ActivityIntroScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(this, ActivityMain.class);
                        startActivity(intent);
                        finish();
                    }
                } else if(responsePacket.getErrorCode() == 9){
                    // Here error code 9 also clears preferences and returns to the intro screen,
                    // rather than only showing a toast.
                    PrefSetup.getInstance().clearPrefSetup();
                    Intent intent = new Intent(this, ActivityIntroScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }else{
                    makeToast(getString(R.string.supta));
                }

            }
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // A failed or cancelled resolution leaves the token service unstarted; routing
                // still happens on the timer.
                if (resultCode == RESULT_OK) {
                    Intent i = new Intent(ActivitySplash.this, ContCreateTokenService.class);
                    startService(i);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
