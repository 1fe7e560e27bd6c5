/*
 * Gives the app's fragments empty reply callbacks and two helpers that pass the host activity to
 * the static reminder methods of BaseAppCompatActivity.
 */
package com.qualetix.fragment.base;

import android.support.v4.app.Fragment;

import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.beans.newbeans.NewAppointmentReminderBean;
import com.qualetix.webservice.OnResponseListener;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

/**
 * Base of the app's fragments: the reply listener and the appointment reminders of
 * BaseAppCompatActivity.
 */
public abstract class BaseFragment extends Fragment implements OnResponseListener {

    /**
     * Does nothing here; the subclasses shown call super first and then branch on the request id
     * themselves.
     */
    @Override
    public void onSuccess(int requestId, ResponsePacket responsePacket) {
    }

    @Override
    public void onError(int requestId, ErrorType errorType) {
    }

    public void setAppointmentAlarms(long userId, String loginType) {
        BaseAppCompatActivity.requestAppointmentReminders(getActivity(), this, userId, loginType);
    }

    public void cancelAlarms(ArrayList<NewAppointmentReminderBean> reminders) {
        BaseAppCompatActivity.cancelAlarms(getActivity(), reminders);
    }
}
