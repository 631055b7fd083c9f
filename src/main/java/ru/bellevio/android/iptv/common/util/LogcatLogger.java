package ru.bellevio.android.iptv.common.util;

import android.util.Log;

import app.util.Logger;

public final class LogcatLogger extends Logger {

    private LogcatLogger() {
    }


    /**
     * Replaces the shared Logger instance, so all Logger output goes to logcat.
     */
    public static void install() {
        setInstance(new LogcatLogger());
    }

    @Override
    public final void info(String s) {
        // Info messages are written at warning level under the fixed tag "c".
        Log.w("c", s);
    }

    @Override
    public final void error(String s, String s1, Throwable throwable) {
        Log.w(s, s1, throwable);
    }
}
