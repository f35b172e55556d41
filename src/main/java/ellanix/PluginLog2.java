/*
 * Logs messages under one fixed tag at debug, warning or error level, each formatted as "[cls]
 * message". The overloads that take a Throwable append its full stack trace text to the message.
 */
package ellanix;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A simple Log utility wrapper class for Plugin module.
 */
public class PluginLog2 {
    private static final String TAG = "PluginHost";

    public static void debug(String cls, String message) {
        Log.d(TAG, format(cls, message));
    }

    public static void warn(String cls, String message) {
        Log.w(TAG, format(cls, message));
    }
    
    /**
     * The trace is rendered to text by printStackTrace, so message and trace go out as a single
     * log entry.
     */
    public static void warn(String cls, String message, Throwable e) {
    	warn(cls, message + " Exception: " + stackTraceToString(e));
    }

    public static void error(String cls, String message) {
    	Log.e(TAG, format(cls, message));
    }
    
    public static void error(String cls, String message, Throwable e) {
    	error(cls, message + " Exception: " + stackTraceToString(e));
    }

    private static String format(String cls, String message) {
        return "[" + cls + "] " + message;
    }
    
    private static String stackTraceToString(Throwable t) {
        // 1024 is only the initial capacity; the StringWriter grows for longer traces.
        StringWriter errors = new StringWriter(1024);   // big enough for a stack trace
        PrintWriter pw = new PrintWriter(errors);
        t.printStackTrace(pw);
        pw.close();
        return errors.toString();
    }
}
