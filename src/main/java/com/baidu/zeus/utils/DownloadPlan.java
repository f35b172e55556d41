package com.baidu.zeus.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The files the server plans for this device: each entry is a packed file, named by its id once
 * unpacked, and the MD5 of the unpacked file.
 */
public class DownloadPlan {
    public List<DownloadEntry> entries = new ArrayList<DownloadEntry>();

    public static class DownloadEntry {
        public int id;
        public String url;
        public String md5;
    }
}
