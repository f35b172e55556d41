package ellanix;

/**
 * Called when the back/close action of a title bar or action bar is taken; the implementor
 * usually finishes its screen.
 */
public interface ActionCallback {
    void onFinish();
}
