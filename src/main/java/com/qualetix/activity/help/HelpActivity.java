/*
 * Shows a web help page picked by the stored login type, then sends the user to ActivityMain
 * through a button, a skip menu item or the back key. onCreate runs intialize before
 * setUpAsAction, because the button listener is attached only if intialize has made the button
 * visible. Each exit path first calls setAppointmentAlarms with the stored user id and login type,
 * then starts ActivityMain in a cleared task and finishes; only the button also stores
 * HELP_SKIPPED as true. onSuccess handles web service replies: code 410 wipes stored settings and
 * returns to the intro screen, and code 0 for request 102 schedules reminders.
 */
package com.qualetix.activity.help;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.ResponsePacket;

public class HelpActivity extends BaseAppCompatActivity
{
    public static final String TAG = ActivityIntroScreen.class.getSimpleName();
    LinearLayout dont_show_again;
    WebView layout_help_webview;
    String fromMain1, fromLogin1;
    /**
     * Created in intialize on the main thread; the exit actions are posted to it, so they run
     * after the current click or menu callback has returned.
     */
    Handler handler;
    boolean flag;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        intialize();
        setUpAsAction();
    }

    private void intialize() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("first");
            fromMain1 = intent.getStringExtra("fromMain");
            fromLogin1 = intent.getStringExtra("fromLogin");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);


        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Help");
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        dont_show_again = (LinearLayout) findViewById(R.id.btn_start);
        // The button shows only when the extra equals "fromLogin" ignoring case, e.g. "FROMLOGIN".
        // A missing or empty extra hides it, and any other non-empty value leaves the visibility
        // set by the layout.
        if (fromLogin1 != null && fromLogin1.length() > 0) {
            if (fromLogin1.equalsIgnoreCase("fromLogin")) {
                Log.d("fromlogin", "fromlogin");
                dont_show_again.setVisibility(View.VISIBLE);
            }
        } else {
            dont_show_again.setVisibility(View.GONE);
        }
        handler = new Handler();
        layout_help_webview = (WebView) findViewById(R.id.layout_help);
        layout_help_webview.setWebChromeClient(new WebChromeClient());
        // 0 is a fully transparent colour, so whatever is behind the web view shows through it.
        layout_help_webview.setBackgroundColor(0);
        // Login types "d", "c" and "w" each load their own help page, and any other value loads
        // nothing; getUserLoginType must not return null here, or equals throws.
        if (PrefSetup.getInstance().getUserLoginType().equals("d")) {
            layout_help_webview.loadUrl("https://app.helpcenter.example/help/?page=db");
        } else if (PrefSetup.getInstance().getUserLoginType().equals("c")) {
            layout_help_webview.loadUrl("https://app.helpcenter.example/help/client.php?page=db");
        } else if (PrefSetup.getInstance().getUserLoginType().equals("w")) {
            layout_help_webview.loadUrl("https://app.helpcenter.example/help/team.php?page=db");

        }
        layout_help_webview.getSettings().setJavaScriptEnabled(true);
    }

    private void setUpAsAction() {
        // Relies on intialize having already set the visibility; a hidden button gets no listener
        // at all.
        if (dont_show_again.getVisibility() == View.VISIBLE) {
            dont_show_again.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.w(TAG, "login type is " + PrefSetup.getInstance().getUserLoginType());
                            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
                            Intent intent = new Intent(HelpActivity.this, ActivityMain.class);
                            // NEW_TASK with CLEAR_TASK removes this activity and everything
                            // beneath it, so back from ActivityMain cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // Only this path stores the skipped flag; the skip_once menu item and
                            // the back key leave it unchanged.
                            PrefSetup.getInstance().setHELP_SKIPPED(true);
                            Log.d("helpactivity", "" + PrefSetup.getInstance().getHELP_SKIPPED());
                            startActivity(intent);
                            finish();
                        }

                    });
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.help_skip, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Only skip_once is handled here; any other item returns false so the default menu
        // processing can take it.
        if (item.getItemId() == R.id.skip_once) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.w(TAG, "login type is " + PrefSetup.getInstance().getUserLoginType());
                    setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
                    Intent intent = new Intent(HelpActivity.this, ActivityMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

            });
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {


        // Back works like skip: alarms are set and ActivityMain is started on a cleared task
        // before the default back handling runs.
        setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
        Intent intent = new Intent(this, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

        super.onBackPressed();
    }
    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // 410: session is no longer valid, start over from the intro screen
        if (responsePacket.getErrorCode() == 410) {
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (responsePacket.getErrorCode() == 0) {
            // 102: appointment reminder request
            if(102==requestCode){
                // Alarms are set only when the reply holds at least one reminder; a null or empty
                // list does nothing.
                if(responsePacket.getAppointmentReminder()!=null && responsePacket.getAppointmentReminder().size()>0){
                    setAlarm(responsePacket.getAppointmentReminder());
                }
            }
        }
    }
}
