package ellanix;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.TelephonyNetworkSpecifier;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SignalStrength;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.mms.MmsException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SIM facts from the platform's own multi-SIM API (TelephonyManager, SubscriptionManager,
 * SmsManager), slots as DualSimManager reports them. Slot -1 means the default SIM. A slot's name
 * is its index as text, as the platform's SubscriptionManager.EXTRA_SLOT_INDEX gives it.
 */
public class DefaultSimProvider implements SimInfoProvider {
    /** Results of startNetworkFeature and stopNetworkFeature. */
    private static final int APN_ALREADY_ACTIVE = 0;
    private static final int APN_REQUEST_STARTED = 1;
    private static final int APN_TYPE_NOT_AVAILABLE = 2;

    private final Context context;
    private final DualSimManager dualSimManager;
    private final TelephonyManager telephonyManager;
    private final SubscriptionManager subscriptionManager;
    /** Mobile network requests made by startNetworkFeature, by slot. */
    private final HashMap networkCallbacks = new HashMap();

    public DefaultSimProvider() {
        context = AppContextHolder.getContext();
        dualSimManager = DualSimManager.getInstance(context);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        subscriptionManager = (SubscriptionManager) context
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }

    /**
     * An Integer is the slot itself; anything else is read as a slot name. -1 when it names none.
     */
    @Override
    public int getSlotIdForObject(Object slot) {
        if (slot instanceof Integer) {
            return (Integer) slot;
        }
        return slot == null ? -1 : getSlotIdForName(slot.toString());
    }

    @Override
    public int getSlotIdForName(String slotName) {
        int slot;
        try {
            slot = Integer.parseInt(slotName == null ? "" : slotName.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
        return slot >= 0 && slot < getSlotCount() ? slot : -1;
    }

    /**
     * The slot's SIM operator as MCC+MNC (for example "46000"); empty without a SIM.
     */
    @Override
    public String getOperatorName(int slot) {
        TelephonyManager manager = dualSimManager.getManager(slot);
        String operator = manager != null ? manager.getSimOperator() : null;
        return operator != null ? operator : "";
    }

    /**
     * The slot a broadcast (SMS, call state, SIM state) came in on, or null when it names none.
     */
    @Override
    public String getSlotNameFromIntent(Intent intent) {
        int slot = intent.getIntExtra(SubscriptionManager.EXTRA_SLOT_INDEX, -1);
        if (slot < 0) {
            int subId = intent.getIntExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX,
                    SubscriptionManager.INVALID_SUBSCRIPTION_ID);
            slot = subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID ? -1
                    : SubscriptionManager.getSlotIndex(subId);
        }
        return slot < 0 ? null : String.valueOf(slot);
    }

    /**
     * Maps the _id of each source row that matches selection (and belongs to thread threadId when
     * it is above 0) to the row's SIM column ("sub_id"); null when no row matches.
     */
    @Override
    public HashMap queryItemInfoMap(long threadId, String selection, String[] selectionArgs,
            Uri... sourceUris) {
        String where = selection;
        String[] args = selectionArgs;
        if (threadId > 0) {
            where = TextUtils.isEmpty(selection) ? "thread_id = ?" : "(" + selection + ") AND thread_id = ?";
            int count = selectionArgs == null ? 0 : selectionArgs.length;
            args = new String[count + 1];
            for (int i = 0; i < count; i++) {
                args[i] = selectionArgs[i];
            }
            args[count] = String.valueOf(threadId);
        }
        HashMap map = new HashMap();
        for (int i = 0; i < sourceUris.length; i++) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(sourceUris[i], new String[] {
                        "_id", getDefaultSimName()
                }, where, args, null);
                while (cursor != null && cursor.moveToNext()) {
                    map.put(cursor.getLong(0), cursor.getString(1));
                }
            } finally {
                CursorUtils.close(cursor);
            }
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Sends a text in parts from the slot's SIM, as SmsFacade.sendSms passes it: destination,
     * service centre (null for the SIM's own), the parts, and their sent and delivery intents.
     */
    @Override
    public void sendMmsMessage(int slot, String destination, String serviceCenter, ArrayList parts,
            ArrayList sentIntents, ArrayList deliveryIntents) throws MmsException {
        int subId = getSubscriptionId(slot);
        if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            throw new MmsException("No SIM in slot " + slot);
        }
        SmsManager smsManager = context.getSystemService(SmsManager.class).createForSubscriptionId(subId);
        smsManager.sendMultipartTextMessage(destination, serviceCenter, parts, sentIntents, deliveryIntents);
    }

    @Override
    public boolean isSameSlot(int slot1, int slot2) {
        return dualSimManager.getSimSlot(slot1) == dualSimManager.getSimSlot(slot2);
    }

    @Override
    public boolean matchesSlotName(String slotName, int slot) {
        int named = getSlotIdForName(slotName);
        return named >= 0 && isSameSlot(named, slot);
    }

    @Override
    public int getSlotCount() {
        return telephonyManager.getPhoneCount();
    }

    @Override
    public int getSlotIndexByName(String name) {
        return getSlotIdForName(name);
    }

    /**
     * The number of an outgoing call or of an incoming call's state change; null when neither.
     */
    @Override
    public String getPhoneNumberFromIntent(Intent intent) {
        String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        return number != null ? number : intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
    }

    @Override
    public boolean isSimReady(int slot) {
        return dualSimManager.isCardReady(slot);
    }

    /**
     * The slot's operator name as the SIM gives it (for example "China Mobile"); empty without a
     * SIM.
     */
    @Override
    public String getSimOperator(int slot) {
        TelephonyManager manager = dualSimManager.getManager(slot);
        String name = manager != null ? manager.getSimOperatorName() : null;
        return name != null ? name : "";
    }

    @Override
    public boolean isMultiSim() {
        return dualSimManager.isDualSimSupported();
    }

    /**
     * The slot's SIM serial number (ICCID); null without a SIM.
     */
    @Override
    public String getSimSerial(int slot) {
        TelephonyManager manager = dualSimManager.getManager(slot);
        return manager != null ? manager.getSimSerialNumber() : null;
    }

    /**
     * The slots (Integer) whose SIM is in and ready.
     */
    @Override
    public ArrayList getSimList() {
        ArrayList sims = new ArrayList();
        for (int slot = 0; slot < getSlotCount(); slot++) {
            if (isSimReady(slot)) {
                sims.add(slot);
            }
        }
        return sims;
    }

    /**
     * The SMS table's column that tells SIMs apart; getImsi gives a slot's value in it.
     */
    @Override
    public String getDefaultSimName() {
        return Telephony.Sms.SUBSCRIPTION_ID;
    }

    /**
     * The slot's subscription id as stored in the getDefaultSimName column; null without a SIM.
     */
    @Override
    public String getImsi(int slot) {
        int subId = getSubscriptionId(slot);
        return subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID ? null : String.valueOf(subId);
    }

    /**
     * The phone number of the default SIM; empty when the SIM does not hold it.
     */
    @Override
    public String getLocalSimNumber() {
        String number = telephonyManager.getLine1Number();
        return number != null ? number : "";
    }

    /**
     * True when the slot holds an active SIM subscription.
     */
    @Override
    public boolean isSlotEnabled(int slot) {
        return getSubscriptionId(slot) != SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /**
     * Signal level 0 (none) to 4 (great) on the slot's SIM.
     */
    @Override
    public int getSignalLevel(int slot) {
        TelephonyManager manager = dualSimManager.getManager(slot);
        SignalStrength strength = manager != null ? manager.getSignalStrength() : null;
        return strength != null ? strength.getLevel() : 0;
    }

    @Override
    public boolean isDualSimSupported() {
        return dualSimManager.isDualSimSupported();
    }

    /**
     * Asks for a mobile network on the slot's SIM and keeps the request until
     * stopNetworkFeature: 1 when asked, 0 when already asked, 2 without a SIM in the slot.
     */
    @Override
    public synchronized int startNetworkFeature(int slot) {
        if (networkCallbacks.containsKey(slot)) {
            return APN_ALREADY_ACTIVE;
        }
        int subId = getSubscriptionId(slot);
        if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            return APN_TYPE_NOT_AVAILABLE;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(new TelephonyNetworkSpecifier.Builder().setSubscriptionId(subId).build())
                .build();
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback();
        getConnectivityManager().requestNetwork(request, callback);
        networkCallbacks.put(slot, callback);
        return APN_REQUEST_STARTED;
    }

    /**
     * Drops the request startNetworkFeature made: 1 when dropped, 2 when there was none.
     */
    @Override
    public synchronized int stopNetworkFeature(int slot) {
        ConnectivityManager.NetworkCallback callback = (ConnectivityManager.NetworkCallback) networkCallbacks
                .remove(slot);
        if (callback == null) {
            return APN_TYPE_NOT_AVAILABLE;
        }
        getConnectivityManager().unregisterNetworkCallback(callback);
        return APN_REQUEST_STARTED;
    }

    /**
     * The slot's SIM contacts on the platform's SIM provider; null without a SIM.
     */
    @Override
    public Uri getSlotUri(int slot) {
        int subId = getSubscriptionId(slot);
        if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            return null;
        }
        return Uri.parse("content://icc/adn/subId/" + subId);
    }

    @Override
    public boolean isMobileDataEnabled(int slot) {
        TelephonyManager manager = dualSimManager.getManager(slot);
        return manager != null && manager.isDataEnabled();
    }

    /**
     * The slot's SIM state, one of TelephonyManager.SIM_STATE_*.
     */
    @Override
    public int getSlotStatus(int slot) {
        return slot < 0 ? telephonyManager.getSimState() : telephonyManager.getSimState(slot);
    }

    private int getSubscriptionId(int slot) {
        if (slot < 0) {
            return SubscriptionManager.getDefaultSubscriptionId();
        }
        SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slot);
        return info != null ? info.getSubscriptionId() : SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
