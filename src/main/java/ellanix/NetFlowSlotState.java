/*
 * Holds one SIM slot's traffic figures for the overlay manager; each number starts at -1, marking
 * it unset, and the flag starts false.
 */
package ellanix;

class NetFlowSlotState {

    final NetFlowOverlayManager owner;
    long usage;
    long base;
    long remain;
    long baseRemain;
    boolean flagged;

    NetFlowSlotState(NetFlowOverlayManager manager) {
        owner = manager;
        usage = -1;
        base = -1;
        remain = -1;
        baseRemain = -1;
        flagged = false;
    }
}
