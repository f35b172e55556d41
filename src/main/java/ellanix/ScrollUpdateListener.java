package ellanix;

class ScrollUpdateListener implements AnimatorUpdateCallback {
    final AccessibilityCleanOverlay owner;

    ScrollUpdateListener(AccessibilityCleanOverlay accessibilityCleanOverlay) {
        owner = accessibilityCleanOverlay;
    }

    @Override
    public void onUpdate(IntValueAnimator anim) {
        // Scrolls the list content up by the animated offset, from 0 up to itemOffset.
        owner.listView.scrollTo(0, (Integer) anim.getAnimatedValue());
    }
}
