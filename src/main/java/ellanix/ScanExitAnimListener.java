package ellanix;

/**
 * When the optimize screen has faded out, optimizing stops and the active card is released.
 */
class ScanExitAnimListener extends hnh {
    final MainFragment fragment;

    ScanExitAnimListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(hnf animation) {
        fragment.stopOptimizing();
    }
}
