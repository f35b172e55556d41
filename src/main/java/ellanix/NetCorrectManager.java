/*
 * Lazily created singleton that keeps the application context and a cached binder interface to the
 * remote net-correct service. The three instance methods get the interface through getService and
 * swallow both service-unavailable and remote errors, so failed updates do nothing and failed
 * checks return false. The static methods hold no state and forward to AcPrefs, SmsUtils and
 * PhoneLocationUtils.
 */
package ellanix;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.daldato.optimizer.processesbase.MPServiceNotAvailable;

import java.util.ArrayList;

public class NetCorrectManager {

	private static volatile NetCorrectManager instance;
    private Context appContext;
    private NetCorrectDataManager service;
    
    private NetCorrectManager(Context context) {
    	appContext = context.getApplicationContext();
    }
    
    /**
     * Reuses the cached interface while its binder is alive. Otherwise it asks ServiceLocator for
     * a fresh binder, converts it with asInterface and caches the result. When the locator returns
     * a null binder, null is returned and cached, and callers then skip the call.
     */
    private NetCorrectDataManager getService(boolean check) throws RemoteException, 
    		MPServiceNotAvailable {
    	NetCorrectDataManager current = service;
    	if(current == null || !current.asBinder().isBinderAlive()) {
    		IBinder binder = ServiceLocator.getInstance(appContext).getNetCorrectBinder(check);
    		current = NetCorrectDataManagerStub.asInterface(binder);
    		service = current;
    	}
    	return current;
    }
    
    /**
     * Only the first caller's context is used, reduced to its application context. Later contexts
     * are ignored.
     */
    public static NetCorrectManager getInstance(Context context) {
    	if (instance == null) {
    		synchronized(NetCorrectManager.class) {
    			if(instance == null)
    				instance = new NetCorrectManager(context);
    		}
    	}
    	
    	return instance;
    }
    
    /**
     * Does nothing when the service is missing or unreachable; exceptions are discarded.
     */
    public void setNetCorrectFlag(boolean set, int sim, int desiredCapacity) {
    	try {
    		NetCorrectDataManager manager = getService(false);
    		if(manager != null)
    			manager.setNetCorrectFlag(set, sim, desiredCapacity);
        } catch(MPServiceNotAvailable exception) {
        } catch(RemoteException exception) {}
    }
    
    /**
     * Returns false when the service is missing, unavailable or throws a remote error.
     */
    public boolean checkNetCorrect(int sim, int app) {
    	boolean result = false;
    	try {
    		NetCorrectDataManager manager = getService(false);
    		if(manager != null)
    			result = manager.checkNetCorrect(sim, app);
        } catch(MPServiceNotAvailable exception) {
        	result = false;
        } catch(RemoteException exception) {
        	result = false;
        }
    	return result;
    }
    
    /**
     * Parameters are forwarded to the service in the same order they arrive.
     */
    public void updateNetCorrect(int sim, int used, int total, int type, int app) {
    	try {
    		NetCorrectDataManager manager = getService(false);
    		if(manager != null)
    			manager.updateNetCorrect(sim, used, total, type, app);
        } catch(MPServiceNotAvailable exception) {
        } catch(RemoteException exception) {}
    }
    
    public static int queryNetCorrectId(Context context, int sim, int loc, int carrier) {
    	return PhoneLocationUtils.findNameIndex(context, sim, loc, carrier);
    }
    
    public static String[] queryNetCorrectNumbers(Context context, int sim, 
    		int carrier) {
    	return PhoneLocationUtils.getAvailableNames(context, sim, carrier);
    }
    
    public static ArrayList queryNetCorrectItems(Context context, long time, 
    		int slot) {
    	return SmsUtils.querySmsList(context, time, slot);
    }
    
    public static long getNetCorrectTotal(Context context, int sim) {
    	return SmsUtils.getLatestSmsId(context, sim);
    }
    
    /**
     * Parsing uses SmsUtils.parseFraction, and joining uses SmsUtils.joinStrings.
     */
    public static int[] parseNetCorrectIds(String value) {
    	return SmsUtils.parseFraction(value);
    }
    
    public static String joinNetCorrectIds(String[] elements) {
    	return SmsUtils.joinStrings(elements);
    }
    
    public static long getLastNetCorrectTime(Context context, int sim) {
    	return AcPrefs.getNetCorrectLastNormalTotal(context, sim);
    }
    
    public static void setLastNetCorrectTime(Context context, long value, int sim) {
    	AcPrefs.setNetCorrectLastNormalTotal(context, value, sim);
    }
    
    /**
     * The sim and mask arguments pick the AcPrefs result entries; the counter and base methods
     * below use the same keying.
     */
    public static long getNetCorrectValue(Context context, int sim, int mask) {
    	return AcPrefs.getNetCorrectResultNormalTotal(context, sim, mask);
    }
    
    public static void saveNetCorrectValue(Context context, long value, int sim, int mask) {
    	AcPrefs.setNetCorrectResultNormalTotal(context, value, sim, mask);
    }
    
    public static long getNetCorrectCounter(Context context, int sim, int mask) {
    	return AcPrefs.getNetCorrectResultIdleTotal(context, sim, mask);
    }
    
    public static void saveNetCorrectCounter(Context context, long count, int sim, int mask) {
    	AcPrefs.setNetCorrectResultIdleTotal(context, count, sim, mask);
    }
    
    public static long getNetCorrectBase(Context context, int sim, int mask) {
    	return AcPrefs.getNetCorrectResultBeyond(context, sim, mask);
    }
    
    /**
     * Status, mode and flag map to the province, provider and brand stored per slot.
     */
    public static int getNetCorrectStatus(Context context, int sim) {
    	return AcPrefs.getProvince(context, sim);
    }
    
    public static int getNetCorrectMode(Context context, int sim) {
    	return AcPrefs.getProvider(context, sim);
    }
    
    public static int getNetCorrectFlag(Context context, int sim) {
    	return AcPrefs.getBrand(context, sim);
    }
    
    public static String getNetCorrectName(Context context, int sim, int op) {
    	return AcPrefs.getSmsNumber(context, sim, op);
    }
    
    public static String buildNetCorrectKey(Context context, boolean fine, 
    		int mask, int type) {
    	return PhoneLocationUtils.describeOperator(context, fine, mask, type);
    }
    
    public static boolean isNetCorrectActive(Context context, int sim) {
    	return AcPrefs.isProvinceSet(context, sim);
    }
    
    public static boolean isNetCorrectSet(Context context, int sim) {
    	return AcPrefs.isEnabled(context, sim);
    }
    
    public static void setNetCorrectEnabled(Context context, boolean enabled, int sim) {
    	AcPrefs.setEnabled(context, enabled, sim);
    }
    
    /**
     * op and app are passed straight through as the keys of the AcPrefs shop order creation stamp.
     */
    public static long getNetCorrectSum(Context context, int op, int app) {
    	return AcPrefs.getShopOrderCreateStamp(context, op, app);
    }
    
    public static void setNetCorrectOption(Context context, boolean fine, int op, int app) {
    	AcPrefs.setUserSet(context, fine, op, app);
    }
    
    public static void setNetCorrectFlagByIndex(Context context, int sim, boolean enable) {
    	AcPrefs.setButClicked(context, sim, enable);
    }
    
}
