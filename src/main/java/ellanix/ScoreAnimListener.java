package ellanix;

/**
 * When the score count-up ends, the home screen may ask for the permissions it needs.
 */
class ScoreAnimListener extends hnh {
    final MainFragment fragment;

    ScoreAnimListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(hnf animation) {
        fragment.maybeShowPermissionDialog();
    }
}
