/*
 * Single-method callback that reports a yes/no result; RootCheckCallback uses it to pass back
 * whether a root request succeeded.
 */
package ellanix;

public interface BooleanCallback {
	void onResult(boolean result);
}
