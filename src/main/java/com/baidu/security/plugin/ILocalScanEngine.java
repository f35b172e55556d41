/*
 * Declares a local scan engine that covers initialization, running and cancelling ITask scans,
 * release with a listener, result upload, and lookups of descriptions and operations. It also
 * defines integer codes for engine state, description kinds, scan modes and filters.
 */
package com.baidu.security.plugin;

import android.content.Context;

import java.util.List;

public interface ILocalScanEngine {

    /**
     * The state codes are the plain ints 0, 1 and 2, not bit flags.
     */
    public final static int STATE_IDLE = 0;
    public final static int STATE_SCANNING = 1;
    public final static int STATE_NOT_WORKING = 2;
    /**
     * The description kinds run from 0 through 4 as consecutive ints.
     */
    public final static int THREAT_DESC_RATING = 0;
    public final static int THREAT_DESC_PRIVACY = 1;
    public final static int THREAT_DESC_RISK = 2;
    public final static int THREAT_DESC_STYLE = 3;
    public final static int THREAT_DESC_ACTION = 4;

    public class ScanMode {

        /**
         * Each mode is a distinct power of two, so modes combine with bitwise OR; for example,
         * LIGHTWEIGHT | DEEP is 5.
         */
        public final static int LIGHTWEIGHT = 1<<0;
        public final static int HEURISTIC = 1<<1;
        public final static int DEEP = 1<<2;
    }

    public class ScanFilter {

        /**
         * Filter bits run from 1 to 64; MALICIOUS | HIGHRISK gives 3, and all seven together give
         * 127.
         */
        public final static int MALICIOUS = 1<<0;
        public final static int HIGHRISK = 1<<1;
        public final static int LOWRISK = 1<<2;
        public final static int ADWARE = 1<<3;
        public final static int IAP = 1<<4;
        public final static int STATS = 1<<5;
        public final static int SDK = 1<<6;   
    }
    
	public int initialize();

	@Deprecated
	public int initialize(Context context, String userId, int loglevel,
			int phoneType);
	
	
	public void uploadAllResultForReplay(Context context,List files);


	public int getState();
	
	public int cancelTask(ITask scanTask);
	public boolean cancelAllTask();

    public boolean release(boolean forceRelease,ScanEngineReleaseListener listener);

    public String[] dfcGetOperations(String clsPath);
    
    public void setPreScanFilter(int mode);
    
    public String[] getDescription(int type);
    
    public int scanTask(ITask ScanTask);
    
    public boolean uploadLocalScanResult(Context context);
}
