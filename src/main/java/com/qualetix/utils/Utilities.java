/*
 * Wraps a path string in a File, and reads the device's ANDROID_ID setting through the application
 * context. The instance is created on first use and holds no state.
 */
package com.qualetix.utils;

import android.provider.Settings;

import com.qualetix.ApplicationContext;

import java.io.File;

/**
 * Device helpers.
 */
public class Utilities {

    private static Utilities instance;

    public static Utilities getInstance() {
        if (instance == null) {
            instance = new Utilities();
        }
        return instance;
    }

    public File getFileFromPath(String path) {
        return new File(path);
    }

    public static String getDeviceUDID() {
        return Settings.Secure.getString(ApplicationContext.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
