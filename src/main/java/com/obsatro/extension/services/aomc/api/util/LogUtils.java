package com.obsatro.extension.services.aomc.api.util;

import android.annotation.SuppressLint;

import java.io.File;
import java.lang.reflect.Field;

public class LogUtils {

    private static final String TAG = "LogUtils";

    /**
     * The directory holding the data files, including the log enablement flags
     */
    @SuppressLint("SdCardPath")
    private static String getDataFilesDir() {
        // This is a fixed external-storage path and does not come from Context.
        return "/mnt/sdcard/ttndata/files/";
    }
    
    private static final String LOG_ENABLE_DIR = "/LogEnable/";

    /**
     * Enables/disables a particular log
     * @param fieldName name of the flag field in {@link Log}
     * @param enable true to enable the provided fieldName, false to disable it
     */
    public static void enableLog(String fieldName, boolean enable) {
        try {
            // getDeclaredField looks only at fields declared in Log itself, so a misspelt name
            // ends up in the NoSuchFieldException branch and the flag is left unchanged.
            Field field = Log.class.getDeclaredField(fieldName);
            // A null target is valid only because every flag is a static field.
            field.setBoolean(null, enable);
        } catch (NoSuchFieldException e) {
            if(Log.E) {
                Log.e(TAG, "Cannot enable log field: " + fieldName + "in class: " + Log.class.getSimpleName() + ". Field does not exist.");
            }
        } catch (IllegalAccessException e) {
            if (Log.E) {
                Log.e(TAG, "Cannot enable log field: " + fieldName + "in class: " + Log.class.getSimpleName() + ". Field cannot be modified due to IllegalAccessException.");
            }
        }
    }
    
    /**
     * Enables a particular log if its flag file exists
     * @param clazz The class holding the log flag field
     * @param fieldName name of the flag field in clazz
     * @param file The location of the directory/folder that is used to store the log enablement files/flags
     */
    public static void enableLogFromFilePresence(Class<?> clazz, final String fieldName, final File file) {
        // If the flag file exists, then enable the log flag
        File tmpFile = new File(file, clazz.getSimpleName() + "." + fieldName);
        // The flag file is looked up as "<SimpleClassName>.<field>", e.g. "Log.V" inside the
        // LogEnable directory.
        boolean logEnable = tmpFile.exists();
        if (logEnable) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setBoolean(null, true);
            } catch (NoSuchFieldException e) {
                if (Log.E) {
                    Log.e(TAG, "Cannot enable log field: " + fieldName + "in class: " + clazz.getSimpleName() + ". Field does not exist.");
                }
            } catch (IllegalAccessException e) {
                if (Log.E) {
                    Log.e(TAG, "Cannot enable log field: " + fieldName + "in class: " + clazz.getSimpleName() + ". Field cannot be modified due to IllegalAccessException.");
                }
            }
        }
    }

    /**
     * Returns the current value of the named Log flag, or false when it cannot be read.
     */
    public static boolean logEnabled(String fieldName) {
        try {
            Field field = Log.class.getDeclaredField(fieldName);
            return field.getBoolean(null);
        } catch (NoSuchFieldException e) {
            if(Log.E) {
                Log.e(TAG, "Cannot enable log field: " + fieldName + "in class: " + Log.class.getSimpleName() + ". Field does not exist.");
            }
        } catch (IllegalAccessException e) {
            if (Log.E) {
                Log.e(TAG, "Cannot enable log field: " + fieldName + "in class: " + Log.class.getSimpleName() + ". Field cannot be modified due to IllegalAccessException.");
            }
        }
        // Both an unknown field and an unreadable field are reported as disabled.
        return false;
    }

    /**
     * The flags D, I, W, E and MSC are not listed, so they can't be turned on by flag files and
     * keep their compiled-in values.
     */
    public static void setupLogs() {
        // Directory holding the log enablement flag files
        File file = new File(getDataFilesDir(), LOG_ENABLE_DIR);

        enableLogFromFilePresence(Log.class, "V", file);
        enableLogFromFilePresence(Log.class, "P", file);
        enableLogFromFilePresence(Log.class, "MEM", file);
        enableLogFromFilePresence(Log.class, "ENTRY", file);
        enableLogFromFilePresence(Log.class, "EXIT", file);
        // Turning this on makes every unguarded log call on a disabled level throw.
        enableLogFromFilePresence(Log.class, "INVALID_LOG_EXCEPTION", file);
        enableLogFromFilePresence(Log.class, "JSON", file);
        enableLogFromFilePresence(Log.class, "REFLECTION_VERBOSE", file);
    }
}
