/*
 * Runnable that reloads the claims of the owning callback's fragment when it runs.
 */
package ellanix;

class RefreshTask implements Runnable {
    final ClaimsFragmentCallback owner;

    RefreshTask(ClaimsFragmentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.loadClaims();
    }
}
