package com.daldato.dxcordova;

import android.content.Context;
import android.util.SparseArray;

import ellanix.DownloadCallback;

public interface IWebDownloader {

    public enum Info {
        // the download url
        APK_URL("au"),

        // save path, absolute path
        SAVE_PATH("sp"),

        // package name
        PKG_NAME("pn"),

        // app name
        APP_NAME("an"),

        // appIcon url
        ICON_URL("iu"),

        // new version code
        VERSION_CODE("vc"),
        
        // new version name
        VERSION_NAME("vn"),
        
        // apk file size
        APK_SIZE("as"),

        // apk type
        APK_TYPE("at"),

        // apk check sum
        APK_CHECK_SUM("cs"),
        
        // the project
        PROJECT("pj"),

        // is install after download
        IS_INSTALL("ii");

        private final String text;

        private Info(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public void release();

    public void cancel();

    public void download(Context context, SparseArray downloadInfos, DownloadCallback callback);

}
