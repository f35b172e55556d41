/*
 * Declares checks on whether samples are wanted and uploads of those samples, with a listener told
 * when an upload completes, plus connection and read timeouts.
 */
package com.baidu.security.plugin;

import java.util.List;
import java.util.Map;

public interface ISampleWanted {

    /**
     * 1 * 60 * 60 * 1000 is 3,600,000 ms, one hour, and the product fits in an int before it is
     * widened to long.
     */
    public static final long CACHE_TIMEOUT = 1 * 60 * 60 * 1000;

    /**
     * 10 * 1024 * 1024 is 10,485,760 bytes.
     */
    public static final long DEFAULT_MAX_SIZE = 10 * 1024 * 1024;

    public void setConnectTimeout(int connectionTimeout);

    public void setReadTimeout(int maxTotalTask);

    @Deprecated
    public List verifyWantedList(Map samplePathList);

    @Deprecated
    public void upload(Map samplePathList, BackupCompleListener backupCompleListener);

    @Deprecated
    public void upload(Map samplePathList, BackupCompleListener backupCompleListener, Integer threshold);

    public Boolean verifyWantedList(String type, List samplePathList);

    public void upload(String type, List samplePathList, BackupCompleListener backupCompleListener, Integer threshold);

    @Deprecated
    public List getSampleList();
    public static interface BackupCompleListener {

        public void onBackupComple();
    }

}
