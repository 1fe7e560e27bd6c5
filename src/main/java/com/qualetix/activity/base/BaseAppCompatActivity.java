package com.qualetix.activity.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.beans.newbeans.NewAppointmentReminderBean;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.service.AlarmService;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.OnResponseListener;
import com.qualetix.webservice.ResponsePacket;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of the app's screens: the reply listener, toasts, avatars, appointment reminders, and image
 * and file picking.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements OnResponseListener {

    /**
     * Request code of the file pickers; the request id of the reminder lookup is the same number.
     */
    public static final int PICK_FILE = 102;
    private static final int MAX_IMAGE_SIDE = 1024;

    protected String tempfilename;

    @Override
    public void onSuccess(int requestId, ResponsePacket responsePacket) {
    }

    @Override
    public void onError(int requestId, ErrorType errorType) {
        makeToast(getString(errorType == ErrorType.NO_INTERNET ? R.string.no_internet : R.string.supta));
    }

    public void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void makeLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a co-worker's avatar, or the placeholder when they have none.
     */
    protected void loadAvatar(NewGetAllCoWorkerBean bean, ImageView view) {
        String image = bean.getDisplayProfileImage();
        Picasso.with(this).load(image != null && image.length() != 0 ? image : "http://").fit()
                .centerCrop().placeholder(R.mipmap.default_profile_pic).into(view);
    }

    /**
     * Asks for the user's appointment reminders (request 102). The ids are taken here, because
     * callers clear the stored login right after.
     */
    public void setAppointmentAlarms(long userId, String loginType) {
        requestAppointmentReminders(this, this, userId, loginType);
    }

    public void cancelAlarms(ArrayList<NewAppointmentReminderBean> reminders) {
        cancelAlarms(this, reminders);
    }

    public void setAlarm(ArrayList<NewAppointmentReminderBean> reminders) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        for (NewAppointmentReminderBean reminder : reminders) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, reminder.getDate() * 1000L - 24 * 60 * 60 * 1000L, reminderIntent(this, reminder, "24"));
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, reminder.getDate() * 1000L - 60 * 60 * 1000L, reminderIntent(this, reminder, "1"));
        }
    }

    public static void requestAppointmentReminders(Context context, OnResponseListener listener, long userId, String loginType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("loginType", loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new InteractorImpl(context, listener, 102, "GetAppointmentReminder")
                .makeJsonPostRequest("https://api.backend.example/appapi/v22.php/GetAppointmentReminder", jsonObject, false);
    }

    public static void cancelAlarms(Context context, ArrayList<NewAppointmentReminderBean> reminders) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (NewAppointmentReminderBean reminder : reminders) {
            alarmManager.cancel(reminderIntent(context, reminder, "24"));
            alarmManager.cancel(reminderIntent(context, reminder, "1"));
        }
    }

    /**
     * The alarm of one appointment, 24 or 1 hour ahead: its request code is the id followed by
     * that suffix, as where the screens set it.
     */
    private static PendingIntent reminderIntent(Context context, NewAppointmentReminderBean reminder, String suffix) {
        Intent intent = new Intent(context, AlarmService.class);
        intent.putExtra("myAction", "mDoNotify");
        intent.putExtra("subject", reminder.getSubject());
        intent.putExtra("location", reminder.getLocation());
        intent.putExtra("aptId", reminder.getId());
        intent.putExtra("apttime", String.valueOf(reminder.getDate()));
        intent.putExtra("from", "localnotification");
        return PendingIntent.getBroadcast(context, Integer.parseInt(reminder.getId() + suffix), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Turns a camera picture upright by the orientation that its file records.
     */
    public Bitmap ImageRotation(File file, Bitmap bitmap) {
        int degrees = 0;
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap imageScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_IMAGE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : imageScaledBitmap(bitmap);
    }

    public Bitmap imageScaledBitmap(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_IMAGE_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_IMAGE_SIDE / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public void pickFile() {
        pick("*/*");
    }

    public void pickpdfFile() {
        pick("application/pdf");
    }

    private void pick(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), PICK_FILE);
    }
}
