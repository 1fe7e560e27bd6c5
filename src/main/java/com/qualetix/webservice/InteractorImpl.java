/*
 * Each makeJsonPostRequest call may show a progress dialog, sends the body on a new thread named
 * by tag, and turns the outcome into either a ResponsePacket or an ErrorType. The result is posted
 * to the main thread through mainHandler, where the dialog is closed. The listener then gets
 * onSuccess or onError with the requestId given at construction, so one listener can tell several
 * requests apart. serverUrl rewrites the target before it is sent.
 */
package com.qualetix.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.qualetix.R;
import com.qualetix.activity.base.ErrorType;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON body off the main thread and reports the parsed reply to the listener on the main
 * thread. The scheme and host of every URL are replaced by the server_url setting.
 */
public class InteractorImpl {

    private final Context context;
    private final OnResponseListener listener;
    private final int requestId;
    private final String tag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public InteractorImpl(Context context, OnResponseListener listener, int requestId, String tag) {
        this.context = context;
        this.listener = listener;
        this.requestId = requestId;
        this.tag = tag;
    }

    public void makeJsonPostRequest(String url, JSONObject body, boolean showProgress) {
        // Indeterminate and not cancellable, so the user waits until the reply or an error
        // arrives.
        final ProgressDialog progress = showProgress ? ProgressDialog.show(context, null, context.getString(R.string.loading), true, false) : null;
        final String target = serverUrl(context, url);
        final String json = body.toString();
        new Thread(() -> {
            ResponsePacket packet = null;
            ErrorType error = ErrorType.NO_INTERNET;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // At most 15 seconds to connect and 30 seconds to wait for data. A timeout is an
                // IOException and is reported as NO_INTERNET.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                }
                // Any 5xx status gives ERROR500 and any other status but 200 gives ERROR. Only a
                // 200 reply is read.
                if (status >= 500) {
                    error = ErrorType.ERROR500;
                } else if (status != HttpURLConnection.HTTP_OK) {
                    error = ErrorType.ERROR;
                } else {
                    // error is set before parsing, so a 200 reply that Gson turns into null, such
                    // as an empty body, reaches onError as ERROR.
                    error = ErrorType.ERROR;
                    packet = new Gson().fromJson(read(connection.getInputStream()), ResponsePacket.class);
                }
            } catch (IOException e) {
                error = ErrorType.NO_INTERNET;
            } catch (RuntimeException e) {
                error = ErrorType.ERROR;
            }
            // Copied into finals so the main-thread lambda can capture them.
            final ResponsePacket result = packet;
            final ErrorType errorType = error;
            mainHandler.post(() -> {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                if (result != null) {
                    listener.onSuccess(requestId, result);
                } else {
                    listener.onError(requestId, errorType);
                }
            });
        }, tag).start();
    }

    /**
     * The URL with the scheme and host of the server_url setting in place of its own.
     */
    public static String serverUrl(Context context, String url) {
        Uri server = Uri.parse(context.getString(R.string.server_url));
        // The path, query and fragment of the given URL are kept. Only the scheme and the
        // authority, with any port or user info, come from the setting.
        return Uri.parse(url).buildUpon().scheme(server.getScheme()).encodedAuthority(server.getEncodedAuthority()).build().toString();
    }

    private static String read(InputStream in) throws IOException {
        // The try closes the stream even when a read fails. The bytes are decoded as UTF-8
        // whatever charset the reply declares.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
