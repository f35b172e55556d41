/*
 * Declares an empty public interface with no methods.
 */
package ellanix;

public interface LogsActionCallback {
}
