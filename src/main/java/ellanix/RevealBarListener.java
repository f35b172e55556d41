/*
 * Callbacks a RevealBar fires for clicks on its root, background image and reveal button.
 */
package ellanix;

public interface RevealBarListener {
    void onRootClicked();
    void onBgClicked();

    void onRevealClicked();
}
