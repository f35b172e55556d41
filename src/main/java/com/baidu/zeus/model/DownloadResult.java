package com.baidu.zeus.model;

/**
 * Outcome of one download run, reported to the server: the address it is about, the result code
 * (0 or a negative failure code), the server's HTTP error code, and flags for files found locally
 * (1 dependency, 2 signature, 4 planned file).
 */
public class DownloadResult {
    public String resultUrl;
    public int resultCode;
    public int errorCode;
    public int flags;
}
