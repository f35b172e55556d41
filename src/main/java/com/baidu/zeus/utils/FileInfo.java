package com.baidu.zeus.utils;

/**
 * A file the server offers for download: its address and the MD5 of its bytes.
 */
public class FileInfo {
    public String url;
    public String md5;
}
