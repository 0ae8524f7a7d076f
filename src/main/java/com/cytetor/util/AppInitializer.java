/*
 * Installs itself as the process-wide default handler for uncaught exceptions through init, and
 * keeps whatever handler was there before. On a crash, uncaughtException first tries saveCrashLog.
 * That writes the version, the thread name and the stack trace to a new file. It then passes the
 * same thread and error to the earlier handler, if there was one.
 */
package com.cytetor.util;

import android.content.Context;

import com.cytetor.app.CytetorApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Set up first thing at start: writes the stack trace of an uncaught exception to a file in the
 * day's log folder (CytetorApplication.getDailyDownloadPath), then lets the exception go on to
 * the handler that was there before.
 */
public class AppInitializer implements Thread.UncaughtExceptionHandler {

    private static AppInitializer instance = new AppInitializer();

    private Thread.UncaughtExceptionHandler previousHandler;
    private Context context;

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Without this check a second init would record this object as its own previous handler,
        // and a crash would then call uncaughtException on itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // Catching Throwable means a failure while writing the log can't stop the hand-off below.
        try {
            saveCrashLog(thread, error);
        } catch (Throwable e) {
            TemaiLog.logErrorWithTag("AppInitializer", "crash log not written: " + e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, error);
        }
    }

    private void saveCrashLog(Thread thread, Throwable error) throws Exception {
        // Before init has set a context, or while the application context is missing, no file is
        // written and the error goes straight on.
        if (context == null || CytetorApplication.getAppContext() == null) {
            return;
        }
        File dir = new File(CytetorApplication.getStorageRoot() + File.separator
                + CytetorApplication.getDailyDownloadPath());
        dir.mkdirs();
        // The millisecond timestamp in the name gives each crash its own file.
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        try {
            writer.println("version " + CommonUtils.getVersionName(context) + " ("
                    + CommonUtils.getVersionCode(context) + "), thread " + thread.getName());
            error.printStackTrace(writer);
        } finally {
            writer.close();
        }
    }
}
