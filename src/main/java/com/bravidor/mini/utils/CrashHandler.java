/*
 * Installs a process-wide uncaught-exception handler that writes the top stack frame of a crash to
 * a log file and then ends the process. init must run first: it stores the Context that
 * setFileName, getFileName and getSDPath all read, saves the previous default handler and
 * registers this singleton. On a crash, uncaughtException calls handleException, which builds one
 * line from the first stack frame and starts a thread that appends it with a timestamp to the
 * configured file. After a three-second pause, control passes to the saved handler if one exists;
 * otherwise the process is killed.
 */
package com.bravidor.mini.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;

    /**
     * The default handler that was installed before init ran; it may be null when none was set.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Call this once, before any other instance method, because mContext stays null until it runs.
     */
    public void init(Context context) {
        this.mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * commit writes synchronously, so the name is persisted before this returns; the preference
     * file is named after the package name plus "sharedpreferences".
     */
    public void setFileName(String fileName){
        String packageName = mContext.getPackageName();
        SharedPreferences preferences = mContext.getSharedPreferences(packageName + "sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fileName", fileName);
        editor.commit();
    }

    public String getFileName(){
        String packageName = mContext.getPackageName();
        SharedPreferences preferences = mContext.getSharedPreferences(packageName + "sharedpreferences", Context.MODE_PRIVATE);
        // Falls back to "qb-crash.log" when setFileName was never called.
        String fileName = preferences.getString("fileName", "qb-crash.log");
        return fileName;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handleException returns false in every case, so the branch depends only on whether a
        // previous handler was saved.
        if(!handleException(e) && mDefaultHandler != null) {
            try {
                // The pause gives the writer thread started in handleException time to append the
                // log before the crash is passed on.
                Thread.sleep(3000);
            }catch (InterruptedException exception) {

            }
            mDefaultHandler.uncaughtException(t, e);
        }else {
            try {
                Thread.sleep(3000);
            }catch (InterruptedException exception) {

            }
            // Kills the process, then calls System.exit(10) as a second way to stop it.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    private boolean handleException(Throwable ex) {
        if(ex != null) {
            String fileName = "";
            String className = "";
            String methodName = "";
            int lineName = 0;
            StackTraceElement[]  trace = ex.getStackTrace();
            // An empty trace leaves the names as empty strings and the line number as 0.
            if(trace != null && trace.length > 0) {
                fileName = trace[0].getFileName();
                className = trace[0].getClassName();
                lineName = trace[0].getLineNumber();
                methodName = trace[0].getMethodName();
            }
            final String message = "FileName:" + fileName + "\tClassName:" + className + "\tMethodName:" + methodName + "\tLineNumber:" + lineName + "\tMessage:" + ex.getMessage();
            // Looper.prepare and Looper.loop give this thread a message loop, so it keeps running
            // after the write until the process ends.
            new Thread() {
                public void run () {
                    Looper.prepare();
                    String fileName = getFileName();
                    String filePath = getSDPath() + "/" + fileName;
                    appenToFile(message, filePath);
                    Looper.loop();
                }
            }.start();
        }

        return false;
    }

    /**
     * Uses external storage when it reports MEDIA_MOUNTED and the app's private files directory
     * otherwise.
     */
    public String getSDPath(){
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if(sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = mContext.getFilesDir();
        }
        return sdDir.toString();
    }

    /**
     * Opens the file in append mode, so earlier crashes are kept. Each entry is the time formatted
     * as "yyyy-MM-dd HH:mm:ss E" (E adds the weekday), then " : ", the message and CRLF. Failures
     * are printed to standard output and never thrown.
     */
    public void appenToFile(String message, String filePath) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(filePath, true);
            fw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E").format(new Date()) + " : " + message + "\r\n");
        } catch (Exception e) {
            System.out.println("书写日志发生错误："+e.toString());
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
