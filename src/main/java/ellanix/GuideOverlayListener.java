/*
 * Callbacks for overlay clicks: onConfirm for the body, onDismiss for the button.
 */
package ellanix;

public interface GuideOverlayListener {
	abstract void onConfirm();
	abstract void onDismiss();
}
