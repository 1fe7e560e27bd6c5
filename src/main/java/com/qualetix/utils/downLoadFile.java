/*
 * Runs on an AsyncTask background thread. It takes only the first URL argument, makes sure the
 * public Downloads folder exists, and copies the response into a file named by the URL's last path
 * segment, overwriting any file of that name. The opened flag turns true only once both streams
 * are open, so a failure during the copy deletes the partial file.
 */
package com.qualetix.utils;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches the document at the given URL into the Downloads folder, under the URL's file name.
 */
public class downLoadFile extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... urls) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        File file = new File(folder, Uri.parse(urls[0]).getLastPathSegment());
        boolean opened = false;
        try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            opened = true;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (opened) {
                file.delete();
            }
        }
        return null;
    }
}
