/*
 * Reduces a location result to its city name for the wrapped callback, or to null when no location
 * was obtained.
 */
package ellanix;

import com.baidu.location.BDLocation;

class CityCallback implements ResultCallback {
    final LocationFetcher fetcher;
    final ResultCallback callback;

    CityCallback(LocationFetcher locationFetcher, ResultCallback resultCallback) {
        this.fetcher = locationFetcher;
        this.callback = resultCallback;
    }

    @Override
    public void onResult(Object... args) {
        BDLocation location = (BDLocation) args[0];
        this.callback.onResult(location != null ? location.getCity() : null);
    }
}
