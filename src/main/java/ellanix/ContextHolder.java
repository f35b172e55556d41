/*
 * Eagerly built singleton that opens one writable database through DatabaseHelper when the class
 * loads. It wraps that connection in a TrafficWriter and a TrafficStorage and exposes them along
 * with the app context, AppInfoManager and a shared lock object. Construction reads
 * AppContextHolder, so the application context must be available before the class is first used.
 */
package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ContextHolder {
	
    private static ContextHolder instance = new ContextHolder();
    private Context context;
    private AppInfoManager settings;
    private SQLiteDatabase database;
    private TrafficWriter daoOne;
    private TrafficStorage daoTwo;
    private final Object lock;
    
    private ContextHolder () {
    	lock = new Object();
    	context = AppContextHolder.getAppContext();
    	settings = AppInfoManager.getInstance(context);
    	database = (new DatabaseHelper(context)).getWritableDatabase();
    	daoOne = new TrafficWriter(context, database);
    	daoTwo = new TrafficStorage(context, database);
    }
    
    /**
     * Hands out a plain monitor object for callers to synchronize on; nothing in this class locks
     * it.
     */
    public Object getLock() {
    	return lock;
    }
    
    public static ContextHolder getInstance() {
        return instance;
    }
    
    public Context getContext() {
        return context;
    }
    
    public AppInfoManager getSettings() {
        return settings;
    }
    
    public SQLiteDatabase getDatabase() {
        return database;
    }
    
    public TrafficWriter getDaoOne() {
        return daoOne;
    }
    
    public TrafficStorage getDaoTwo() {
        return daoTwo;
    }
    
    
}
