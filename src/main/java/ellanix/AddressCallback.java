/*
 * Turns a location into latitude, longitude and address strings for the wrapped callback. A null
 * location, which LocationFetcher also sends when the SDK throws, gives three nulls.
 */
package ellanix;

import com.baidu.location.BDLocation;

class AddressCallback implements ResultCallback {
    final LocationFetcher fetcher;
    final ResultCallback callback;

    AddressCallback(LocationFetcher locationFetcher, ResultCallback resultCallback) {
        this.fetcher = locationFetcher;
        this.callback = resultCallback;
    }

    @Override
    public void onResult(Object... args) {
        BDLocation location = (BDLocation) args[0];
        String[] result = new String[3];
        if (location != null) {
            result[0] = String.valueOf(location.getLatitude());
            result[1] = String.valueOf(location.getLongitude());
            result[2] = location.getAddrStr();
        }
        this.callback.onResult(result[0], result[1], result[2]);
    }
}
