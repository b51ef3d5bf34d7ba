package vwg.vw.prerelease.app4entry.logging;

import android.annotation.SuppressLint;
import android.util.Log;

import vwg.vw.prerelease.app4entry.scheduler.AppLogger;
import vwg.vw.prerelease.app4entry.util.Callback;

/**
 * Minimal AppLogger implementation that forwards messages to Android
 * {@code Log.wtf} when both tag and message are set.
 */
public class WtfLogger implements AppLogger, Callback {
    @Override
    @SuppressLint("LogNotTimber")
    public void log(String tag, String message, Throwable error) {
        // Messages without a tag or text are dropped; error may be null.
        if (tag != null && message != null) {
            Log.wtf(tag, message, error);
        }
    }
}
