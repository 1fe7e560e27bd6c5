package com.qualetix.utils;

import android.content.Intent;
import android.net.Uri;

import com.qualetix.ApplicationContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting shared by the screens.
 */
public class ProjectUtils {

    /**
     * Minute precision: the reminder compares two texts of this format for equality.
     */
    private static final String DATE_TIME = "dd MMM yyyy, hh:mm a";

    private static ProjectUtils instance;

    public static ProjectUtils getInstance() {
        if (instance == null) {
            instance = new ProjectUtils();
        }
        return instance;
    }

    public String doConvertUnixToDate(long seconds) {
        return doConvertUnixToCDate(seconds * 1000L);
    }

    public String doConvertUnixToCDate(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * dd/MM/yyyy: the screens parse the picked date back with that pattern.
     */
    public String getFormattedDate(Calendar calendar) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * hh:mm a: the screens parse the picked time back with that pattern.
     */
    public String getFormattedTime(Calendar calendar) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Opens the dialer with the number.
     */
    public void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationContext.getInstance().startActivity(intent);
    }
}
