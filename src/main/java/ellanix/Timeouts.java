package ellanix;

/** Waits of the force-stop run, in ms. */
public class Timeouts {
    /** How long one app-details screen may take before the run moves on. */
    public static final int LONG_DELAY_MS = 3500;
}
