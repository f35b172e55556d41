package ellanix;

/**
 * One app's wake record: state 1 may wake, 0 may not, 2 blocked by the bundled list.
 */
public class PreventWakeItem {
    private final String packageName;
    private int state;
    private int wakeCount;

    public PreventWakeItem(String packageName, int state, int wakeCount) {
        this.packageName = packageName;
        this.state = state;
        this.wakeCount = wakeCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }
}
