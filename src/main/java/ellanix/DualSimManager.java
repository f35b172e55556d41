package ellanix;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.HashMap;

/**
 * SIM slots as the platform reports them (TelephonyManager and SubscriptionManager): how many
 * slots and cards there are, which slot carries data, and call-state listening per slot. Slot -1
 * means the default SIM.
 */
public class DualSimManager {
    private static DualSimManager instance;

    private final Context context;
    private final TelephonyManager telephonyManager;
    /**
     * Platform listeners currently registered, keyed by listener and slot.
     */
    private final HashMap listeners = new HashMap();

    private DualSimManager(Context context) {
        this.context = context.getApplicationContext();
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized DualSimManager getInstance(Context context) {
        if (instance == null) {
            instance = new DualSimManager(context);
        }
        return instance;
    }

    /**
     * True when the device has two or more SIM slots.
     */
    public boolean isDualSimSupported() {
        return telephonyManager.getPhoneCount() >= 2;
    }

    /**
     * True when two SIM cards are in and ready.
     */
    public boolean isDualSim() {
        return getDualSimMode() >= 2;
    }

    /**
     * How many SIM cards are in and ready: 0, 1 or 2.
     */
    public int getDualSimMode() {
        int ready = 0;
        int count = Math.min(telephonyManager.getPhoneCount(), 2);
        for (int slot = 0; slot < count; slot++) {
            if (isCardReady(slot)) {
                ready++;
            }
        }
        return ready;
    }

    public boolean isCardReady(int slot) {
        if (slot < 0) {
            return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
        if (slot >= telephonyManager.getPhoneCount()) {
            return false;
        }
        return telephonyManager.getSimState(slot) == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * The slot mobile data uses, or -1 when none is set.
     */
    public int getDataSimSetting() {
        int subId = SubscriptionManager.getDefaultDataSubscriptionId();
        if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            return -1;
        }
        return SubscriptionManager.getSlotIndex(subId);
    }

    /**
     * The slot a call was reported on: slotId itself when it names a slot, else the slot of the
     * default voice SIM (-1 when there is none).
     */
    public int getSimSlot(int slotId) {
        if (slotId >= 0 && slotId < telephonyManager.getPhoneCount()) {
            return slotId;
        }
        int subId = SubscriptionManager.getDefaultVoiceSubscriptionId();
        if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            return -1;
        }
        return SubscriptionManager.getSlotIndex(subId);
    }

    /**
     * Whether the incoming-call window is shown for calls reported on slotId: only when that
     * slot's SIM is in and ready.
     */
    public boolean isFloatingEnabled(int slotId) {
        return isCardReady(getSimSlot(slotId));
    }

    /**
     * Listens for the given PhoneStateListener events on one slot and passes call-state changes to
     * listener with that slot. A listener is registered at most once per slot: a new call replaces
     * the earlier registration, and events 0 only removes it. Returns false when the slot has no
     * SIM to listen on. owner is the caller's tag and does not change what is registered.
     */
    public synchronized boolean listen(long owner, PhoneStateListenerBase listener, int events, int slotId) {
        String key = System.identityHashCode(listener) + ":" + slotId;
        SlotListener old = (SlotListener) listeners.remove(key);
        if (old != null) {
            old.manager.listen(old, PhoneStateListener.LISTEN_NONE);
        }
        if (events == PhoneStateListener.LISTEN_NONE) {
            return true;
        }
        TelephonyManager manager = getManager(slotId);
        if (manager == null) {
            return false;
        }
        SlotListener slotListener = new SlotListener(context, manager, listener, slotId);
        manager.listen(slotListener, events);
        listeners.put(key, slotListener);
        return true;
    }

    /**
     * The TelephonyManager of the SIM in slotId (the default one for -1), or null when the slot has
     * no active SIM.
     */
    public TelephonyManager getManager(int slotId) {
        if (slotId < 0) {
            return telephonyManager;
        }
        SubscriptionManager subscriptionManager = (SubscriptionManager) context
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (info == null) {
            return null;
        }
        return telephonyManager.createForSubscriptionId(info.getSubscriptionId());
    }

    /**
     * Passes the platform's call-state changes on, with the slot it listens on.
     */
    private static class SlotListener extends PhoneStateListener {
        final TelephonyManager manager;
        final PhoneStateListenerBase target;
        final int slotId;

        SlotListener(Context context, TelephonyManager manager, PhoneStateListenerBase target, int slotId) {
            super(context.getMainExecutor());
            this.manager = manager;
            this.target = target;
            this.slotId = slotId;
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            target.onStateChanged(state, phoneNumber, slotId);
        }
    }
}
