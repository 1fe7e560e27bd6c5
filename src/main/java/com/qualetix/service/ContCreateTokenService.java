/*
 * Saves the current push token from PushTokenProvider into PrefSetup and stops. START_NOT_STICKY
 * keeps the system from restarting the service if it is killed, and stopSelf(startId) stops it
 * only when no newer start is pending.
 */
package com.qualetix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qualetix.utils.PrefSetup;

import push.PushTokenProvider;

/**
 * Stores this device's push token where PrefSetup.getFcmId() reads it.
 */
public class ContCreateTokenService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefSetup.getInstance().setFcmId(PushTokenProvider.getToken(this));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
