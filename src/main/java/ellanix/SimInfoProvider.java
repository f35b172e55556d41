/*
 * Contract for a per-device SIM back end; SimInfoManager holds one implementation and forwards its
 * public SIM calls to the matching methods here.
 */
package ellanix;

import android.content.Intent;
import android.net.Uri;

import com.google.android.mms.MmsException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SIM info provider.
 */
public interface SimInfoProvider {

    /**
     * Takes a slot as a value of any type, as passed through from
     * SimInfoManager.getSlotIdForObject.
     */
    int getSlotIdForObject(Object slot);

    int getSlotIdForName(String slotName);

    String getOperatorName(int slot);

    String getSlotNameFromIntent(Intent intent);

    HashMap queryItemInfoMap(long threadId, String selection, String[] selectionArgs,
            Uri... sourceUris);

    /**
     * Implementations may throw MmsException, and SimInfoManager passes it on to its caller.
     */
    void sendMmsMessage(int slot, String textContent, String title,
            ArrayList type, ArrayList pictureSize,
            ArrayList pictureName) throws MmsException;

    boolean isSameSlot(int slot1, int slot2);

    boolean matchesSlotName(String slotName, int slot);

    int getSlotCount();

    int getSlotIndexByName(String name);

    String getPhoneNumberFromIntent(Intent intent);

    boolean isSimReady(int slot);

    String getSimOperator(int slot);

    boolean isMultiSim();

    String getSimSerial(int slot);

    /**
     * SimInfoManager.getDefaultSlot casts the first element to Integer, so implementations must
     * store slot numbers as Integer values.
     */
    ArrayList getSimList();

    String getDefaultSimName();

    String getImsi(int slot);

    String getLocalSimNumber();

    /**
     * Per-slot enabled state, separate from isSimReady and getSlotStatus, each of which is left to
     * the implementation.
     */
    boolean isSlotEnabled(int slot);

    int getSignalLevel(int slot);

    boolean isDualSimSupported();

    int startNetworkFeature(int slot);

    int stopNetworkFeature(int slot);

    Uri getSlotUri(int slot);

    boolean isMobileDataEnabled(int slot);

    int getSlotStatus(int slot);
}
