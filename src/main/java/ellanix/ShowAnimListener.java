package ellanix;

class ShowAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    ShowAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.onShowAnimEnd();
    }
}
