/*
 * Installs itself as the process-wide default uncaught exception handler on the first getIntance
 * call and keeps the previous handler for delegation. When a thread dies with an exception, it
 * builds a text stack trace that includes one level of cause. It sends that trace with a formatted
 * crash time as the sys_event_crash statistics event, then saves the app exit time and use
 * duration through saveAppExit. It holds the dying thread for two seconds before passing the crash
 * to the previous handler. init only stores a Context; the handler is installed without it.
 */
package com.velsavex.statistics;

import android.content.Context;
import android.os.Process;

import com.velsavex.statistics.utils.LogUtils;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 异常捕捉管理器
 */
public class YwCrashExceptionManager implements Thread.UncaughtExceptionHandler {
    private static final String TAG = YwCrashExceptionManager.class.getSimpleName();

    public static final String ERROR_KEY ="error";
    public static final String ERROR_STACK_KEY ="error_stack";
    public static final String CRASH_TIME_KEY ="crash_time";

    /**
     * Lazily created singleton; creating it is what registers the handler, so nothing is caught
     * until getIntance has been called once.
     */
    private static YwCrashExceptionManager instance;
    /** 系统原来的异常捕获类 */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    Context mContext;
    /** 用于格式化崩溃时间 */
    private DateFormat formatter = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss");

    private YwCrashExceptionManager() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this); // 设置该YwCrashExceptionManager为程序的默认处理器
    }

    public static YwCrashExceptionManager getIntance() {
        // Locking on the class means concurrent first calls create and register only one instance.
        synchronized (YwCrashExceptionManager.class) {
            if (instance == null) {
                instance = new YwCrashExceptionManager();
            }
            return instance;
        }

    }

    /**
     * 初始化
     */
    public void init(Context context) {
        LogUtils.d(TAG, "[init]");
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // With a null throwable and a previous handler, exit data is saved and the previous
        // handler is called after a two-second wait. If control then returns, the process is
        // killed and exits with status 1. With a null throwable and no previous handler, control
        // falls through to handleException, which only logs and returns false.
        if (ex == null && mDefaultHandler != null) {
            saveAppExit();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            mDefaultHandler.uncaughtException(thread, ex);
            LogUtils.w(TAG, "app exit !!!");
            Process.killProcess(Process.myPid());
            System.exit(1);
        }

        // For a non-null throwable, the crash is reported and the exit is recorded here, then the
        // crash is handed on to the previous handler.
        handleException(thread, ex);

        // Holds the crashing thread for 2000 ms after reporting before handing on.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // With no previous handler, the method just returns after reporting.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }

    }

    /**
     * 处理异常
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Thread thread, Throwable ex) {
        LogUtils.w(TAG, "handleException !!!");

        if (ex == null) {
            LogUtils.w(TAG, "crash exception is Null !");
            return false;
        }

        saveCrashLog(ex);

        return true;
    }

    /**
     * 上报crash事件并保存退出标识
     */
    private void saveCrashLog(Throwable ex) {
        // 获取当前时间
        String time = formatter.format(System.currentTimeMillis());
        // The report map holds three keys: crash_time in the formatter's pattern, error as the
        // throwable's toString, and error_stack as the built trace.
        HashMap<String, String> errors = new HashMap<>();

        // Any exception while building or sending the report is printed and swallowed, so
        // uncaughtException still goes on to delegate; saveAppExit is skipped if the event call
        // throws.
        try {
            errors.put(CRASH_TIME_KEY, time);

            LogUtils.e(TAG, "crash time: " + time);
            errors.put(ERROR_KEY, ex.toString());
            errors.put(ERROR_STACK_KEY, buildStackTraceFromException(ex));
            LogUtils.e(TAG, "crash stack: " + errors.get(ERROR_STACK_KEY));

            YwStatisticsEventManager.eventWithNameAndValue("sys_event_crash", errors);

            saveAppExit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts from the exception's toString line and appends each frame as " at " plus the frame
     * and a newline. Only the direct cause is added, so deeper causes in a chain are left out.
     * Returns null for a null throwable, though handleException only calls saveCrashLog with a
     * non-null one.
     */
    private String buildStackTraceFromException(final Throwable exception) {
        if (exception != null) {
            String exceptionMessage = exception.toString() + "\n";

            StackTraceElement[] stackTrace = exception.getStackTrace();

            for (int i = 0; i < stackTrace.length; i++) {
                exceptionMessage += " at " + stackTrace[i].toString() + "\n";
            }
            final Throwable cause = exception.getCause();
            if (cause != null) {
                exceptionMessage += "Cased by: " + cause.toString() + "\n";
                StackTraceElement[] causeStackTrace = cause.getStackTrace();
                for (int i = 0; i < causeStackTrace.length; i++) {
                    exceptionMessage += " at " + causeStackTrace[i].toString() + "\n";
                }
            }
            return exceptionMessage;
        }
        return null;
    }

    private void write(String fileName, String msg, boolean append) {
        BufferedWriter writer = null;
        File file = new File("", fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }

        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append)));
            writer.write(msg);
            writer.flush();
            writer.close();
        } catch (Exception e) {
        } finally {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     *
     * 保存app退出标识及事件
     *
     */
    public void saveAppExit() {
        // Called from both the crash path and the null-throwable path; it updates the exit time
        // with argument 0, then saves the app use duration.
        YwStatisticsUtils.updateAppExitTime(0);

        YwAppUseDurationManager.getIntance().saveAppUseDuration();
    }

}
