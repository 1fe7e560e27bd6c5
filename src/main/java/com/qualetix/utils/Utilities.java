package com.qualetix.utils;

import android.provider.Settings;

import com.qualetix.ApplicationContext;

/**
 * Device helpers.
 */
public class Utilities {

    public static String getDeviceUDID() {
        return Settings.Secure.getString(ApplicationContext.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
