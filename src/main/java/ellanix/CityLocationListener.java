package ellanix;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * One-shot listener: on the first fix it unregisters and stops the client, caches the city with
 * the current time, and passes the whole location on.
 */
class CityLocationListener implements BDLocationListener {
    final LocationFetcher fetcher;
    final LocationClient client;
    final ResultCallback callback;

    CityLocationListener(LocationFetcher locationFetcher, LocationClient locationClient, ResultCallback resultCallback) {
        this.fetcher = locationFetcher;
        this.client = locationClient;
        this.callback = resultCallback;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        this.client.unRegisterLocationListener(this);
        this.client.stop();
        // The city is written even for getAddress requests, so those also refresh the six-hour
        // city cache.
        LocationCache.setCity(this.fetcher.context, location.getCity());
        LocationCache.setCityTime(this.fetcher.context, System.currentTimeMillis());
        this.callback.onResult(location);
    }
}
