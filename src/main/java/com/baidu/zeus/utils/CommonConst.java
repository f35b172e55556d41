package com.baidu.zeus.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the package downloader keeps its files: a "zeus" folder in the app's files, with the
 * downloads in progress under its ".tmp" folder.
 */
public class CommonConst {
    public static String getBaseFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/zeus";
    }

    /**
     * The base folder, made with its ".tmp" folder if missing; null when it can't be made.
     */
    public static File getBaseFileDir(Context context) {
        File base = new File(getBaseFilePath(context));
        File tmp = new File(base, ".tmp");
        if (!tmp.isDirectory() && !tmp.mkdirs()) {
            return null;
        }
        return base;
    }
}
