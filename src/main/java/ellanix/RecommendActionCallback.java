/*
 * Turns taps on the recommendation card into actions. A root or reveal tap opens the
 * recommendation's action by its type and reports home_ops_rec_clk. A background tap only closes
 * the card and reports home_ops_rec_cls. Each report is keyed by the recommendation id.
 */
package ellanix;

/**
 * Handles taps on the recommendation bar. opsInfo must be non-null whenever a callback
 * fires. Every path disables the recommendation by id and hides the bar.
 */
class RecommendActionCallback implements RevealBarListener {
    final MainFragment activity;

    RecommendActionCallback(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onRootClicked() {
        HomeOpsHelper.openAction(activity.activity, activity.opsInfo.type, activity.opsInfo.action);
        HomeOpsHelper.disableRec(activity.activity, activity.opsInfo.id);
        activity.opsCard.hide();
        StatsReporter.getInstance(activity.activity).reportCount("home_ops_rec_clk", activity.opsInfo.id, Integer.valueOf(1));
    }

    @Override
    public void onRevealClicked() {
        HomeOpsHelper.openAction(activity.activity, activity.opsInfo.type, activity.opsInfo.action);
        HomeOpsHelper.disableRec(activity.activity, activity.opsInfo.id);
        activity.opsCard.hide();
        StatsReporter.getInstance(activity.activity).reportCount("home_ops_rec_clk", activity.opsInfo.id, Integer.valueOf(1));
    }

    /**
     * This is the one path that skips openAction: it dismisses the recommendation without acting
     * on it.
     */
    @Override
    public void onBgClicked() {
        HomeOpsHelper.disableRec(activity.activity, activity.opsInfo.id);
        activity.opsCard.hide();
        StatsReporter.getInstance(activity.activity).reportCount("home_ops_rec_cls", activity.opsInfo.id, Integer.valueOf(1));
    }
}
