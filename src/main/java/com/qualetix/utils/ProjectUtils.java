package com.qualetix.utils;

import android.content.Intent;
import android.net.Uri;

import com.qualetix.ApplicationContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and phone calls shared by the screens.
 */
public class ProjectUtils {

    /**
     * Minute precision: the reminder compares two texts of this format for equality.
     */
    private static final String DATE_TIME = "dd MMM yyyy, hh:mm a";

    private static final String DATE = "dd MMM yyyy";

    private static ProjectUtils instance;

    public static ProjectUtils getInstance() {
        if (instance == null) {
            instance = new ProjectUtils();
        }
        return instance;
    }

    /**
     * "dd/MM/yyyy": the screens parse it back with that pattern.
     */
    public String getFormattedDate(Calendar calendar) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * "hh:mm a": the screens parse the picked time back with that pattern.
     */
    public String getFormattedTime(Calendar calendar) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Opens the dialler with the number.
     */
    public void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationContext.getInstance().startActivity(intent);
    }

    /**
     * Opens a mail app to write to the address.
     */
    public void sendEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationContext.getInstance().startActivity(intent);
    }

    /**
     * A task's date and time as the server writes it, e.g. "21st Mar 2020 10:30 AM", in epoch
     * seconds; 0 when it does not parse.
     */
    public long doConvertDateWithTimeStamp(String dateTime) {
        try {
            return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH)
                    .parse(dateTime.replaceAll("(?<=\\d)(st|nd|rd|th)", "")).getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Epoch seconds as "dd MMM yyyy" in this time zone.
     */
    public String getDateCurrentTimeZone(long seconds) {
        return new SimpleDateFormat(DATE, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    public String doConvertUnixToDate(long seconds) {
        return doConvertUnixToCDate(seconds * 1000L);
    }

    public String doConvertUnixToCDate(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Today as the notes show their dates, e.g. "05 Mar 2024".
     */
    public String getCurrentDate() {
        return new SimpleDateFormat(DATE, Locale.getDefault()).format(new Date());
    }

    /**
     * A date given as epoch-seconds text, e.g. "05 Mar 2024".
     */
    public String getDate(String addeddate) {
        return new SimpleDateFormat(DATE, Locale.getDefault()).format(new Date(Long.parseLong(addeddate) * 1000L));
    }

    /**
     * Now, in Unix seconds.
     */
    public long currentDate() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * A "dd-MM-yyyy" date as Unix seconds at its midnight; 0 if it does not parse.
     */
    public long doConvertTimeStamp(String date) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(date).getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }
}
