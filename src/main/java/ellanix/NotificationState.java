/*
 * Mutable snapshot of the values the status-bar notification shows: battery and icon, message
 * count, data-flow limits, memory and trash flags, and call and SMS counts. describe renders every
 * field for debug logging.
 */
package ellanix;

public class NotificationState {
    /**
     * Both levels start at Integer.MIN_VALUE, so a fresh state holds no real level until
     * StatusBarHelper fills it.
     */
    int batteryLevel = Integer.MIN_VALUE;
    int iconLevel = Integer.MIN_VALUE;
    int iconIndex;
    int messageCount;
    boolean flowSetLimit = false;
    boolean flowMonitorOn = false;
    long flowLeftValue = 0;

    boolean memoryOverLoad = false;
    int memoryPercent = 0;
    boolean hasManyTrash = false;
    boolean trashCleanLongTimeNoUse = false;

    int calls = 0;
    int smses = 0;
    int lastCalls = 0;
    int lastSmses = 0;

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("batter:").append(batteryLevel);
        sb.append(", icon:").append(iconLevel);
        sb.append(",  messageCount:").append(messageCount);

        sb.append(", isFlowSetLimit:").append(flowSetLimit);
        sb.append(", isFlowMonitorOn:").append(flowMonitorOn);
        sb.append(", flowLeftValue:").append(flowLeftValue);

        sb.append(", memoryOverLoad:").append(memoryOverLoad);
        sb.append(", memoryPercent:").append(memoryPercent);
        sb.append(", hasManyTrash:").append(hasManyTrash);
        // This label keeps an m-prefixed name that differs from the field, so logs show
        // mTrashCleanLongTimeNoUse.
        sb.append(", mTrashCleanLongTimeNoUse:").append(trashCleanLongTimeNoUse);

        sb.append(", calls:").append(calls);
        sb.append(", smses:").append(smses);
        sb.append(", lastCalls: ").append(lastCalls);
        sb.append(", lastSmses:").append(lastSmses);

        return sb.toString();
    }
}
