/*
 * Turns an alarm broadcast into an appointment reminder notification, but only when the extra
 * "myAction" equals "mDoNotify". The appointment's extras are copied into fields, and its
 * "apttime" value is converted to a date string through ProjectUtils. The notification shows the
 * subject, location and that time, and its ID is parsed from "aptId". When "from" is non-empty it
 * is posted only if the appointment falls one hour or one day from now; otherwise it is posted at
 * once.
 */
package com.qualetix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.qualetix.R;
import com.qualetix.utils.ProjectUtils;

public class AlarmService extends BroadcastReceiver {


    /**
     * These fields hold the extras of the broadcast being handled. CHANNEL_ID names both the
     * builder's channel and the channel created on API 26+, so the two always match.
     */
    String from, projectId, apttime, subject, location, CHANNEL_ID = "QualeTix", time, client_id, projectRole, aptId;

    /**
     * User-visible channel name, passed to NotificationChannel.
     */
    CharSequence name = "SuperApp";


    @Override
    public void onReceive(Context context, Intent intent) {


        try {


            // Null is checked first so equals is never called on a missing extra; any other action
            // does nothing.
            if (intent.getStringExtra("myAction") != null && intent.getStringExtra("myAction").equals("mDoNotify")) {

                subject = intent.getStringExtra("subject");
                location = intent.getStringExtra("location");
                projectId = intent.getStringExtra("projectId");
                client_id = intent.getStringExtra("client_id");
                projectRole = intent.getStringExtra("projectRole");
                from = intent.getStringExtra("from");
                aptId = intent.getStringExtra("aptId");
                apttime = intent.getStringExtra("apttime");

                // A missing or non-numeric apttime makes this block throw, and the exception is
                // only printed, so time is not assigned here.
                try {
                    Log.d("aptId", aptId);
                    Log.d("LogCat", "orgTime" + apttime);
                    time = ProjectUtils.getInstance().doConvertUnixToDate(Long.parseLong(apttime));
                    Log.d("LogCat", "AlarmTime" + time);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                RingtoneManager.getDefaultUri(2);

                // A null location or time shows as the text "null" through string concatenation.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_icon))
                        .setContentTitle(subject)
                        .setContentText("Your Appointment is scheduled at " + location + " on " + time)
                        .setOngoing(false)
                        .setChannelId(CHANNEL_ID)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText("Your Appointment is scheduled at " + location + " at " + time)).setPriority(Notification.PRIORITY_DEFAULT)
                        .setAutoCancel(true);


                // Notification channels exist only from API 26, where notifications need a channel
                // to be shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                    mChannel.setDescription("Channel description");
                    mNotifyMgr.createNotificationChannel(mChannel);

                }

                Notification mNotification = mBuilder.build();

                if (from != null && from.length() > 0) {

                    long currentTime = System.currentTimeMillis();

                    // time is non-empty only if the earlier conversion succeeded.
                    if (time != null && time.length() > 0) {
                        time = ProjectUtils.getInstance().doConvertUnixToDate(Long.parseLong(apttime));

                        // Notify only when the appointment is one hour or one day away
                        String temp = ProjectUtils.getInstance().doConvertUnixToCDate(currentTime + 3600000);
                        // 3600000 ms is one hour, and 3600000 * 24 = 86,400,000 ms is one day,
                        // which fits in an int.
                        String temp24 = ProjectUtils.getInstance().doConvertUnixToCDate(currentTime + (3600000 * 24));


                        Log.d("time", time);
                        Log.d("currentTime", temp);
                        // Exact string match, ignoring case, against the formatted times one hour
                        // and one day ahead; any other time posts nothing.
                        if (time.equalsIgnoreCase(temp) || time.equalsIgnoreCase(temp24)) {
                            mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
                            // A non-numeric aptId throws here and reaches the outer catch. Posting
                            // again with the same ID replaces the earlier notification.
                            mNotifyMgr.notify(Integer.parseInt(aptId), mBuilder.build());
                        }

                    }

                } else {
                    mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
                    mNotifyMgr.notify(Integer.parseInt(aptId), mBuilder.build());


                }
            }
        } catch (Exception e) {
            // Any failure, including a bad aptId, is printed, and nothing is posted.
            e.printStackTrace();
        }


    }


}
