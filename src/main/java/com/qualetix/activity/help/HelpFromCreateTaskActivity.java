/*
 * Shows one remote help page whose topic comes from whichever intent extra is present and whose
 * variant comes from the stored login type. onCreate calls init first to look up the web view,
 * toolbar and close icon, then setAsAction, which needs those views to attach the close listener
 * and set up the web view. Each of the four extras is matched only against its own exact value,
 * e.g. "fromTask" under the key fromTask. If several match, their loadUrl calls run in source
 * order and the appointment page is requested last. Any exception during setup is caught and
 * printed.
 */
package com.qualetix.activity.help;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.qualetix.R;
import com.qualetix.utils.PrefSetup;

public class HelpFromCreateTaskActivity extends AppCompatActivity {

    WebView webview_fromcreateTask;
    Toolbar toolbar;
    /**
     * Each field holds an intent extra that selects a help topic, and stays null when the caller
     * did not pass it.
     */
    String taskhelp;
    String projecthelp,communicationHelp,appointmentHelp;
    ImageView close;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        init();
        setAsAction();
    }

    private void setAsAction() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close behaves exactly like the back key, so the default back handling finishes
                // this activity.
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            try {
                taskhelp = intent.getStringExtra("fromTask");
                projecthelp=intent.getStringExtra("fromCreateProject");
                communicationHelp=intent.getStringExtra("fromCommunication");
                appointmentHelp=intent.getStringExtra("fromAppointment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            webview_fromcreateTask.setWebViewClient(new WebViewClient());
            // This white is replaced by setBackgroundColor(0) a few lines below, so the final
            // background is transparent.
            webview_fromcreateTask.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // A wide viewport lets the page's viewport meta tag set the layout width; overview
            // mode is off, so the page is not zoomed out to fit the screen.
            webview_fromcreateTask.getSettings().setUseWideViewPort(true);
            webview_fromcreateTask.getSettings().setLoadWithOverviewMode(false);
            webview_fromcreateTask.setWebChromeClient(new WebChromeClient());
            webview_fromcreateTask.setBackgroundColor(0);
            // The four blocks differ only in the topic code of the page; within each, login types
            // "d", "c" and "w" choose the page, and any other type loads nothing.
            if(taskhelp!=null &&taskhelp.length()>0){
                Log.d("taskhelp1",taskhelp);
                if(taskhelp.equals("fromTask")){
                    if(PrefSetup.getInstance().getUserLoginType().equals("d")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/?page=tc");
                    }else if(PrefSetup.getInstance().getUserLoginType().equals("c")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/client.php?page=tc");
                    }else if(PrefSetup.getInstance().getUserLoginType().equals("w")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/team.php?page=tc");
                    }
                    // JavaScript is enabled whenever the extra matches, even when the login type
                    // matched no page.
                    webview_fromcreateTask.getSettings().setJavaScriptEnabled(true);
                }
            }
            if(projecthelp!=null &&projecthelp.length()>0){
                Log.d("projecthelp1",projecthelp);
                if(projecthelp.equals("fromCreateProject")){
                    if(PrefSetup.getInstance().getUserLoginType().equals("d")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/?page=ap");
                    }else if(PrefSetup.getInstance().getUserLoginType().equals("c")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/client.php?page=ap");
                    }else if(PrefSetup.getInstance().getUserLoginType().equals("w")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/team.php?page=ap");
                    }
                    webview_fromcreateTask.getSettings().setJavaScriptEnabled(true);
                }
            }
            if(communicationHelp!=null &&communicationHelp.length()>0){

                if(communicationHelp.equals("fromCommunication")){
                    if(PrefSetup.getInstance().getUserLoginType().equals("d")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/?page=com");
                    }else if(PrefSetup.getInstance().getUserLoginType().equals("c")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/client.php?page=com");
                    }else if(PrefSetup.getInstance().getUserLoginType().equals("w")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/team.php?page=com");
                    }
                    webview_fromcreateTask.getSettings().setJavaScriptEnabled(true);
                }
            }
            // Checked last, so when this extra and an earlier one are both present, this block
            // makes the final loadUrl call.
            if(appointmentHelp!=null &&appointmentHelp.length()>0){

                if(appointmentHelp.equals("fromAppointment")){
                    if(PrefSetup.getInstance().getUserLoginType().equals("d")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/?page=sa");
                    }else if(PrefSetup.getInstance().getUserLoginType().equals("c")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/client.php?page=sa");
                    }else if(PrefSetup.getInstance().getUserLoginType().equals("w")){
                        webview_fromcreateTask.loadUrl("https://app.helpcenter.example/help/team.php?page=sa");
                    }
                    webview_fromcreateTask.getSettings().setJavaScriptEnabled(true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before setAsAction; it also installs the toolbar as the action bar, which
     * getSupportActionBar needs in order to return it for the title.
     */
    private void init() {
        webview_fromcreateTask = (WebView) findViewById(R.id.webview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        close=(ImageView)findViewById(R.id.close) ;
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Help");
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
}
