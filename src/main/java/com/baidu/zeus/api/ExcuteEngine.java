package com.baidu.zeus.api;

import android.content.Context;

import com.baidu.zeus.PackageDownloader;
import com.baidu.zeus.model.DownloadResult;

/**
 * Entry of the package downloader for a caller: holds the downloader and the result record its
 * work fills.
 */
public class ExcuteEngine {
    final Context context;
    final PackageDownloader downloader;
    final DownloadResult result;

    public ExcuteEngine(Context context, PackageDownloader downloader, DownloadResult result) {
        this.context = context;
        this.downloader = downloader;
        this.result = result;
    }
}
