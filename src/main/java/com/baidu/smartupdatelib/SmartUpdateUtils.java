package com.baidu.smartupdatelib;

public class SmartUpdateUtils {
    static {
        System.loadLibrary("smartupdatelib");
    }

    public SmartUpdateUtils() {
    }

    public native static int applyPatch(String oldfile, String newfile,
            String bsdiffPath);
}
