package com.qualetix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qualetix.utils.PrefSetup;

import push.PushTokenProvider;

/**
 * Asks for a new push token and stores it where PrefSetup.getFcmId() reads it.
 */
public class FetchNewRefreshToken extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefSetup.getInstance().setFcmId(PushTokenProvider.refreshToken(this));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
