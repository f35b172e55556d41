/*
 * When the first result, which must be a Boolean, is true, it posts message 1, which
 * HomeFragment.handleMessage treats as showing the assist tip.
 */
package ellanix;

class HomeDataListener implements ResultCallback {
    final HomeFragment home;
    HomeDataListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onResult(Object... result) {
        if (((Boolean) result[0]).booleanValue()) {
            home.handler.sendEmptyMessage(1);
        }
    }

}
