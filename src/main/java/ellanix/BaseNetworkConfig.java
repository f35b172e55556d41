package ellanix;

import android.net.ConnectivityManager;
import android.net.Uri;

import java.util.HashMap;

/**
 * A SIM layout that also drives the mobile network of each slot: the MMS network feature is
 * started and stopped through ConnectivityManager.
 */
public abstract class BaseNetworkConfig extends BaseSimConfig {

    public abstract HashMap queryItemInfoMap(long ligatureValue, String selection, String[] selectionArgs,
            Uri... sourceUriList);

    public abstract boolean isDualSimSupported();

    public abstract boolean isMobileDataEnabled(int slotId);

    /** Whether the itemInfo table has the column that names the SIM. */
    protected abstract boolean hasItemInfo();

    protected int getNetworkType(int slotId) {
        return ConnectivityManager.TYPE_MOBILE;
    }

    protected String getNetworkFeature(int slotId) {
        return "enableMMS";
    }

    /**
     * Single-SIM form of the call; -1 when the platform has no startUsingNetworkFeature.
     */
    public int startNetworkFeature(int slotId) {
        return invokeFeature("startUsingNetworkFeature", slotId);
    }

    public int stopNetworkFeature(int slotId) {
        return invokeFeature("stopUsingNetworkFeature", slotId);
    }

    private int invokeFeature(String name, int slotId) {
        ConnectivityManager cm = DeviceUtils.getConnectivityManager(context);
        try {
            Object obj = cm.getClass().getMethod(name, int.class, String.class)
                    .invoke(cm, getNetworkType(slotId), getNetworkFeature(slotId));
            if (obj instanceof Integer) {
                return ((Integer) obj).intValue();
            }
        } catch (Throwable t) {
        }
        return -1;
    }
}
