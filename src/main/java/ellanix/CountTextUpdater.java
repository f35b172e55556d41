package ellanix;

class CountTextUpdater implements AnimatorUpdateCallback {
    final MainFragment activity;

    CountTextUpdater(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * Writes each animated integer as plain decimal text; for example, 87 becomes "87".
     */
    @Override
    public void onAnimationUpdate(ValueAnimation animation) {
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        activity.scoreText.setText(String.valueOf(value));
    }
}
