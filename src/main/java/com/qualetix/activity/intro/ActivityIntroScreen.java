package com.qualetix.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.Utilities;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The intro pages and the login form. Every logout comes back here.
 */
public class ActivityIntroScreen extends BaseAppCompatActivity {

    private static final int LOGIN = 1;
    EditText username, password;
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screen);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ScreenSlidePagerAdapter(this));
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin();
            }
        });
    }

    private void doLogin() {
        if (TextUtils.isEmpty(username.getText().toString().trim())) {
            username.setError(getString(R.string.enter_username));
            return;
        }
        if (TextUtils.isEmpty(password.getText().toString())) {
            password.setError(getString(R.string.enter_password));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username.getText().toString().trim());
            jsonObject.put("password", password.getText().toString());
            String fcmId = PrefSetup.getInstance().getFcmId();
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
        if (requestCode == LOGIN) {
            if (responsePacket.getErrorCode() == 0) {
                PrefSetup.getInstance().setUserDetail(responsePacket.getUserDetail());
                Intent intent = new Intent(this, ActivityMain.class);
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
