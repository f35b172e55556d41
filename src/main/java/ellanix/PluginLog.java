package ellanix;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 插件框架写LOG的类
 */
public class PluginLog {
    
    /**
     * 输出一条调试级别的LOG
     * 
     * @param lable TAG
     * @param msg 消息内容
     */
    public static void d(String lable, String msg) {
        Log.d("PluginBase", formatMessage(lable, msg));
    }

    /**
     * Logs an error line.
     */
    public static void e(String lable, String msg) {
        Log.e("PluginBase", formatMessage(lable, msg));
    }

    /**
     * 输出一条警告的LOG
     * 
     * @param lable TAG
     * @param msg 消息内容
     * @param th 异常
     */
    public static void w(String lable, String msg, Throwable th) {
        msg += " Exception: " + stackTraceToString(th);

        Log.w("PluginBase", formatMessage(lable, msg));
    }
    
    /**
     * 拼接Log信息
     * 
     * @param tag 标签
     * @param msg 消息
     * @return
     */
    private static String formatMessage(String tag, String msg) {
        return "[" + tag + "] " + msg;
    }
    
    /**
     * 获取异常信息的字符串
     * 
     * @param e 异常
     * @return
     */
    private static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter(1024);
        PrintWriter pw = new PrintWriter(sw);

        e.printStackTrace(pw);
        pw.close();

        return sw.toString();
    }

}
