package ellanix;

/**
 * Told when an action is taken on the home bar.
 */
public interface HomeBarActionListener {
    void onAction();
}
