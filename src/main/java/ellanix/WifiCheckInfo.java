/*
 * Parcelable result of one Wi-Fi check, holding three flags, a timestamp and a map from risk type
 * to RiskState. getStatusCode folds these into one int: a detected risk type, -1, or one of the
 * three FLAG constants. getCheckResult returns -1 first if the VPN is established.
 */
package ellanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WifiCheckInfo implements Parcelable {

    public long timestamp;

    public boolean available = false;
    public boolean blocked = false;
    public boolean authenticated = false;

    public Map statusMap;

    @SuppressLint("UseSparseArrays")
    public WifiCheckInfo() {
        statusMap = new HashMap();
    }

    /**
     * Fields are read in the same order writeToParcel writes them: a three-boolean array, then the
     * long, then the map. Changing one side alone corrupts unparceling.
     */
    WifiCheckInfo(Parcel source) {
        boolean[] boolArray = new boolean[3];

        source.readBooleanArray(boolArray);
        available = boolArray[0];
        blocked = boolArray[1];
        authenticated = boolArray[2];

        timestamp = source.readLong();

        statusMap = source.readHashMap(this.getClass().getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] boolArray = new boolean[3];
        boolArray[0] = available;
        boolArray[1] = blocked;
        boolArray[2] = authenticated;
        dest.writeBooleanArray(boolArray);

        dest.writeLong(timestamp);

        dest.writeMap(statusMap);
    }

    public static final Parcelable.Creator CREATOR = new WifiCheckInfoCreator();

    public int getCheckResult(Context context) {
        boolean connected = VpnServiceManager2.getInstance(context).isEstablished();
        if (connected) {
            // This is the same -1 that getStatusCode gives for a blocked network with no live
            // risk, and the manager treats both like a safe verdict.
            return -1;
        }

        return getStatusCode();
    }

    public int getStatusCode() {
        if (!available) {
            return FLAG_NETWORK_NOT_AVAILABLE;
        }

        if (authenticated) {
            // the first detected risk that is not ignored decides the result
            Iterator itor = statusMap.keySet().iterator();
            while (itor.hasNext()) {
                // The map built here or read from a parcel is a HashMap, so when several risks are
                // live, which type is returned follows hash order, not insertion order.
                Integer type = (Integer) itor.next();
                RiskState state = (RiskState) statusMap.get(type);
                if (state.detected && !state.ignored) {
                    return type;
                }
            }

            // Available and authenticated with no live risk: blocked gives -1, otherwise the
            // result is safe.
            return blocked ? -1 : FLAG_VERDICT_SAFE;
        } else {
            return FLAG_VERDICT_UNKNOWN;
        }
    }

    public static final int FLAG_VERDICT_SAFE = 0x40;

    public static final int FLAG_NETWORK_NOT_AVAILABLE = 0x80;

    public static final int FLAG_VERDICT_UNKNOWN = 0x100;

}
