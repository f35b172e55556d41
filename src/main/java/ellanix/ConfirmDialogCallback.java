/*
 * When a home bar drag ends without confirmation, saves the treasure box's current item order
 * through BeanManager and reports one tbox_h_b_dg count; confirmed drags do nothing.
 */
package ellanix;

class ConfirmDialogCallback implements HomeBarDragListener {
    final MainFragment activity;

    ConfirmDialogCallback(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDragFinished(boolean isConfirm) {
        if (!isConfirm) {
            BeanManager.getInstance().saveBeans(activity.activity, activity.treasureAdapter.getItems(), activity.handler);
            StatsReporter.getInstance(activity.activity).reportCount("tbox", "tbox_h_b_dg", Integer.valueOf(1));
        }
    }
}
