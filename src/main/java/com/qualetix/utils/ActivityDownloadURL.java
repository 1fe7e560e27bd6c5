/*
 * Hands a download to the system DownloadManager and closes at once, so the screen has no UI of
 * its own. DownloadManager goes on fetching the file after the activity is gone.
 */
package com.qualetix.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.qualetix.R;

/**
 * Downloads the document at the extra "URL" into the device's Downloads, under the extra "Name"
 * (with the URL's extension when the name has none), and closes.
 */
public class ActivityDownloadURL extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("URL");
        String name = getIntent().getStringExtra("Name");
        if (url != null && url.length() > 0) {
            Uri uri = Uri.parse(url);
            String last = uri.getLastPathSegment();
            // Without a Name, the URL's last path segment is used. A Name without a dot borrows
            // that segment's extension, e.g. "Report" with "plan.pdf" gives "Report.pdf".
            if (name == null || name.length() == 0) {
                name = last;
            } else if (!name.contains(".") && last != null && last.contains(".")) {
                name = name + last.substring(last.lastIndexOf('.'));
            }
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Slashes and backslashes become underscores, so the name stays one file directly in
            // Downloads.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name.replaceAll("[/\\\\]", "_"));
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            Toast.makeText(this, getString(R.string.downloading, name), Toast.LENGTH_SHORT).show();
        }
        // Reached with or without a URL, so the activity never stays open.
        finish();
    }
}
