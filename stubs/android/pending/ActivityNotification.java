package com.qualetix.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the notification list, src/main/java/com/qualetix/activity/ActivityNotification.java,
 * until that file comes into the build with its issue: it needs the project detail, task and
 * transaction screens, which are not built yet. ActivityNewStatus, in the build, names this class
 * to go back to the list after answering from a notification. Delete this file when the real one
 * comes in. (It lies outside com/qualetix/activity/ so that the pom's exclude of the real file
 * does not drop it.)
 */
public class ActivityNotification extends AppCompatActivity {
}
