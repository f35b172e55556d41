package ellanix;

class ScrollEndListener extends AnimatorListenerAdapter {
    final AccessibilityCleanOverlay owner;
    final IntValueAnimator scrollAnimator;

    ScrollEndListener(AccessibilityCleanOverlay accessibilityCleanOverlay, IntValueAnimator scrollAnim) {
        owner = accessibilityCleanOverlay;
        this.scrollAnimator = scrollAnim;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Starting the scroll here makes it follow the slide-out rather than run alongside it.
        scrollAnimator.start();
    }
}
