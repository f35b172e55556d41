package ellanix;

/**
 * A ResultListener that PageScanner tells of new scan results of its type.
 */
public interface ScanCallback2 extends ResultListener {
}
