/*
 * Passes a home bar action to the fragment's treasure box, which then refreshes.
 */
package ellanix;

class ActionCallback2 implements HomeBarActionListener {
    final MainFragment activity;

    ActionCallback2(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        this.activity.treasureBox.refresh();
    }
}
