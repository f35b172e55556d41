/*
 * Tracks what kind of network is active and whether mobile data can be used, in a lazily created
 * singleton. getNetworkType caches the value from detectNetworkType until syncSimInfo recomputes
 * it. detectNetworkType asks isMobileDataEnabled, which runs checkMobileDataState once and caches
 * the answer until setMobileDataOverride changes it. syncSimInfo also stores the current default
 * interface name for the detected type through NetFlowSettings. Listeners are held through weak
 * references, and dispatchChange notifies them while holding the list's lock.
 */
package ellanix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConfigHolder {
    private static final String TAG = ConfigHolder.class.getSimpleName();
    private static volatile ConfigHolder instance;
    private ConnectivityManager connectivityManager;
    private Context context;
    private Boolean mobileDataEnabled;
    private Integer networkType;
    /**
     * Holds WeakReference wrappers of NetworkStateListener, so registering here does not keep a
     * listener alive; cleared entries are dropped by addListener and dispatchChange.
     */
    private List listeners;
    /**
     * Becomes true only when checkMobileDataState runs on dual-SIM hardware that was not detected
     * as multi-SIM; syncSimInfo reads it.
     */
    private Boolean simChanged = Boolean.valueOf(false);
    
    private ConfigHolder () {
        listeners = new ArrayList();
        context = AppContextHolder.getAppContext();
        connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    }

    /**
     * Listeners are compared by identity, so the same object is registered once. Cleared
     * references are pruned during the scan, and i and size are stepped back so the entry that
     * shifts into slot i is not skipped. Example: with [cleared, A], adding A removes index 0,
     * sets i to -1 and size to 1, then finds A at index 0 and returns without adding.
     */
    public void addListener(NetworkStateListener listener) {
        if(listener == null) {
        	return;
        }
        synchronized(listeners) {
            int size = listeners.size();
            WeakReference weakref;
            Object current;
            for(int i = 0; i < size; ++i) {
            	weakref = (WeakReference)listeners.get(i);
            	current = weakref.get();
	            if(current == null) {
	                listeners.remove(i);
	                i--;
	                size--;
	            } else if(current == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference(listener));
        }
    }
    
    /**
     * Callbacks run on the caller's thread while the list's lock is held, so an addListener call
     * from another thread waits until every listener has returned.
     */
    public void dispatchChange(int oldType, int newType) {
        synchronized(listeners) {
            int size = listeners.size();
            for(int i = 0; i < size; i++) {
            	WeakReference weakref = (WeakReference)listeners.get(i);
            	NetworkStateListener listener = (NetworkStateListener)weakref.get();
	            if(listener == null) {
	                listeners.remove(i);
	                i--;
	                size--;
	            } else {
	                listener.onNetworkChanged(oldType, newType);
                }
            }
        }
    }

    /**
     * Double-checked locking on the volatile field, so at most one instance is built even when the
     * first calls race.
     */
    public static ConfigHolder getInstance() {
    	if(instance == null) {
            synchronized(ConfigHolder.class) {
    	        if(instance == null)
                    instance = new ConfigHolder();
            }
    	}
        return instance;
    }

    /**
     * Only the first call detects the type; later calls return the cached value until syncSimInfo
     * replaces it.
     */
    public synchronized int getNetworkType() {
        if(networkType == null)
            networkType = Integer.valueOf(detectNetworkType());
        return networkType.intValue();
    }

    public boolean isNetworkUsable() {
        return isUsableType(getNetworkType());
    }
    
    // Mobile data on the first (0) or second (1) SIM slot.
    public static boolean isUsableType(int type) {
        boolean isUsable;
        if(type == 0 || type == 1)
            isUsable = true;
        else
            isUsable = false;
        return isUsable;
    }

    // Returns 2 for wifi-like links, 0 or 1 for mobile data on that SIM slot, -1 otherwise.
    private int detectNetworkType() {
        NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
        // A link that is not wifi-like while isMobileDataEnabled returns false leaves type at this
        // initial 0.
        int type = 0;
        if(netinfo == null)
            type = -1;
        else if(netinfo.getType() == ConnectivityManager.TYPE_WIFI
        		|| netinfo.getType() == ConnectivityManager.TYPE_ETHERNET 
        		|| netinfo.getType() == ConnectivityManager.TYPE_BLUETOOTH
        		|| netinfo.getType() == ConnectivityManager.TYPE_WIMAX) {
        	type = 2;
        } else if(isMobileDataEnabled()) {
            DualSimManager manager = DualSimManager.getInstance(context);
            int simsetting = manager.getDataSimSetting();
            // A data SIM setting of -1 is treated as slot 0. The "dsae" event is reported for it
            // only once, because NetFlowSettings flag 2 is set after the first report.
            if(simsetting == 0 || simsetting == -1) {
                type = 0;
                if(simsetting == -1 && !NetFlowSettings.isReported(context, 2)) {
                    StatsReporter.getInstance(context).reportEvent("dsae", "dsaeg", Integer.valueOf(1));
                    NetFlowSettings.setReported(context, true, 2);
                }
            } else if(simsetting == 1)
                type = 1;
            else
                type = -1;
        }
        return type;
    }
    
    /**
     * Recomputes and caches the network type and then records the default interface name under
     * that type. Nothing is stored when the type is -1 or the resolver returns an empty name. A
     * type of 2 is stored under key 2 like the SIM slots. An existing name is overwritten only
     * when it differs from the current interface.
     */
    public synchronized void syncSimInfo() {
        int type = detectNetworkType();
        networkType = Integer.valueOf(type);
        if(type == -1)
            return;
        String iface = NetInterfaceResolver.getInstance().getDefaultInterface();
        if(TextUtils.isEmpty(iface))
            return;
        String curiface = NetFlowSettings.getInterfaceName(context, networkType.intValue());
        if(simChanged.booleanValue() && networkType.intValue() == 0 && TextUtils.isEmpty(curiface)) {
        	NetFlowSettings.setInterfaceName(context, 0, iface);
        } else if(!iface.equals(curiface)) {
        	NetFlowSettings.setInterfaceName(context, networkType.intValue(), iface);
        }
    }
    
    /**
     * Slot 0 keeps the name as given and slot 1 appends "_1", so "iface" becomes "iface_1". Any
     * other slot value throws IllegalArgumentException.
     */
    public static String addSlotSuffix(String name, int sim) {
    	String newname;
    	switch(sim) {
    		default:
    			throw new IllegalArgumentException("pass wrong args");
    		case 1:
    			newname = name + "_" + 1;
    			break;
    		case 0:
                newname = name;
    	}
    	return newname;
    }
    
    /**
     * Reads the field once outside the lock. When it is null, it runs checkMobileDataState under
     * the class lock, the same lock that setMobileDataOverride takes.
     */
    public boolean isMobileDataEnabled() {
    	Boolean enabled = mobileDataEnabled;
    	if(enabled == null) {
            synchronized(ConfigHolder.class) {
    	        if(mobileDataEnabled == null)
    	        	checkMobileDataState();
    	        enabled = mobileDataEnabled;
            }
    	}
    	return enabled.booleanValue();
    }
    
    /**
     * Passing false pins the cached state to false. Passing true clears it, so the next
     * isMobileDataEnabled call runs checkMobileDataState again.
     */
    public void setMobileDataOverride(boolean setFalse) {
        synchronized(ConfigHolder.class) {
            if(!setFalse)
            	mobileDataEnabled = Boolean.valueOf(false);
            else
            	mobileDataEnabled = null;
        }
    }
    
    /**
     * Mobile data counts as enabled only when the SIM info manager reports multi-SIM, the dual-SIM
     * manager reports dual-SIM, and the device is not excluded. Devices without mobile support get
     * false at once.
     */
    private void checkMobileDataState() {
        String storedSerial, simSerialNum;
        boolean isMultiSim, isDualSim, dualSimDevice, dialTelecomResult;
        if(!CommonUtils.isMobileSupported(context)) {
        	mobileDataEnabled = Boolean.valueOf(false);
        	return;
        }
        System.currentTimeMillis();
        isMultiSim = SimInfoManager.getInstance().isMultiSim();
        DualSimManager manager = DualSimManager.getInstance(context);
        isDualSim = manager.isDualSim();
        dualSimDevice = DeviceUtils.isDualSimDevice(context);
        boolean enabled = isMultiSim && isDualSim;
        // On dual-SIM hardware that the two managers did not both recognise, a SIM serial that
        // differs from the stored one clears the stored slot-0 interface name and saves the new
        // serial. simChanged is set whether or not the serial changed.
        if(!enabled && dualSimDevice) {
            storedSerial = NetFlowSettings.getSimSerial(context);
            TelephonyManager tmgr = (TelephonyManager)context.getSystemService("phone");
            simSerialNum = tmgr.getSimSerialNumber();
        	if(!storedSerial.equals(simSerialNum)) {
        		NetFlowSettings.setInterfaceName(context, 0, null);
        		NetFlowSettings.setSimSerial(context, simSerialNum);
        	}
            simChanged = Boolean.valueOf(true);
        }
        // Flag 1 is set only on dual-SIM hardware, so the check repeats on other devices. The
        // event code records which detection failed. When both detections succeed, no event is
        // sent but the flag is still set.
        if(!NetFlowSettings.isReported(context, 1)) {
        	if(dualSimDevice) {
        		if(!isMultiSim && !isDualSim)
        			StatsReporter.getInstance(context).reportEvent("dsae", "dsaea3", Integer.valueOf(1));
        		else if(!isDualSim)
        			StatsReporter.getInstance(context).reportEvent("dsae", "dsaea1", Integer.valueOf(1));
        		else if(!isMultiSim)
        			StatsReporter.getInstance(context).reportEvent("dsae", "dsaea2", Integer.valueOf(1));
        	    NetFlowSettings.setReported(context, true, 1);
            }
        }
        dialTelecomResult = DeviceUtils.isExcludedDevice(context);
        mobileDataEnabled = Boolean.valueOf(enabled && !dialTelecomResult);
    }
}
