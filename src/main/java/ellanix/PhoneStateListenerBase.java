package ellanix;

/**
 * Told of call-state changes on one SIM slot (-1 for the default one), as DualSimManager passes
 * them on.
 */
public abstract class PhoneStateListenerBase {
    public abstract void onStateChanged(int state, String incomingNumber, int slotId);
}
