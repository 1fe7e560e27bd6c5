/*
 * Fetches a project's PDF report in a WebView and hands the file to the system DownloadManager.
 * The project list and position come from intent extras set by the archive list; the page address
 * is built from the stored user id and that project's id, then passed through
 * InteractorImpl.serverUrl. When a download starts, the file is saved in the public Downloads
 * folder, a toast is shown, and the archive list is reopened while this screen finishes.
 */
package com.qualetix.activity.sidemenu;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifTextView;

public class ArchiveDownloadActivity extends BaseAppCompatActivity {

    WebView webView;
    Toolbar toolbar;
    ArrayList<NewGetAllProjectBean> itemList;
    int position;
    TextView text_display;
    GifTextView progressBarProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_download);
        // init must run before setAsAction, because the URL is built from the itemList and
        // position that init reads from the intent.
        init();
        setAsAction();

    }

    private void init() {
        webView = findViewById(R.id.webView);
        toolbar = findViewById(R.id.toolbar);
        text_display = (TextView) findViewById(R.id.text_display);
        progressBarProject = (GifTextView) findViewById(R.id.progressBarProject);
        progressBarProject.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        getSupportActionBar().setTitle(getString(R.string.download));
        toolbar.setTitleTextColor(Color.WHITE);
        Intent intent = getIntent();
        if (intent != null) {
            itemList = intent.getParcelableArrayListExtra("itemList");
            // A missing position extra falls back to 0, the first project in the list.
            position = intent.getIntExtra("position", 0);

        }

    }

    private void setAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String userId = String.valueOf(PrefSetup.getInstance().getUserId());
        // With user id 42 and project id "7", the path ends getPdf?userId=42&projectId=7 before
        // serverUrl adjusts it.
        String urlLoad = InteractorImpl.serverUrl(this, "https://api.example/service/v22.php/getPdf?userId=" + userId + "&projectId=" + itemList.get(position).getProjectId());

        // The download listener is attached only inside shouldOverrideUrlLoading, so downloads are
        // caught only after the page has navigated to a link.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(urlLoad);

    }

    private class MyWebViewClient extends WebViewClient implements DownloadListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            view.setDownloadListener(this);
            // Loading the link in the same view and returning true keeps navigation inside this
            // WebView.
            return true;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));

            request.allowScanningByMediaScanner();

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            //Setting the desired path and filename
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, String.valueOf(itemList.get(position).getProjectName()).replaceAll("[/\\\\]", "_") + "Report.pdf");

            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);

            Toast.makeText(getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
                    Toast.LENGTH_LONG).show();

            Intent intent = new Intent(ArchiveDownloadActivity.this, ActivityArchieve.class);
            ArchiveDownloadActivity.this.startActivity(intent);

            finish();

        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        progressBarProject.setVisibility(View.GONE);
        text_display.setText("Download Done.");
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
