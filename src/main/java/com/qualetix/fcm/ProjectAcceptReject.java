/*
 * Handles the Accept and Reject actions of a project notification. onReceive stores the
 * notification's bean and id from the Intent extras. projectStatus then dismisses that
 * notification, closes system dialogs and opens ActivityMain with the bean and the chosen status.
 * The fields carry state from onReceive to projectStatus, so they must be set before projectStatus
 * runs.
 */
package com.qualetix.fcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qualetix.activity.ActivityMain;
import com.qualetix.beans.NotificationBean;

public class ProjectAcceptReject extends BroadcastReceiver {
    NotificationBean notificationBean;
    long notifyId;
    String from, fromr;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("asldkalsk", "i am accepting");

        if (intent != null) {

            try {
                notificationBean = intent.getParcelableExtra("notificationBean");
                // A missing extra gives id 0, so notification 0 is the one cancelled later.
                notifyId = intent.getLongExtra("notifyId", 0);
                // Any action other than the two literals is ignored; a null action makes the
                // string switch throw, and the catch below absorbs it.
                switch (intent.getAction()) {
                    case "Accept":
                        projectStatus(context, "Accept");
                        break;
                    case "Reject":
                        projectStatus(context, "Reject");
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void projectStatus(Context context, String status) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Narrowing the long to int keeps only its low 32 bits, which must equal the int id the
        // notification was posted with.
        notificationManager.cancel((int) notifyId);
        // Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so the
        // activity opened next can be seen.
        Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(closeIntent);
        Intent i = new Intent(context, ActivityMain.class);
        i.putExtra("notificationBean", notificationBean);
        i.putExtra("status", status);
        // A receiver's Context is not an Activity, so NEW_TASK is required for startActivity to
        // work from here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }


}
