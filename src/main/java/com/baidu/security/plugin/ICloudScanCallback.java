/*
 * Callback for the start, progress and finish of a cloud scan, each returning an int.
 */
package com.baidu.security.plugin;

import java.util.List;

public interface ICloudScanCallback {

    /**
     * The two codes are 255 and 254.
     */
    public static final int CLOUDSCAN_STOP = 0xff;
    public static final int CLOUDSCAN_CONTINUE = 0xfe;
    
    int onStart(int size);
    int onProgress(int current, int total);
    int onFinish(int errorCode, List resultList, int cachedNum);

}
