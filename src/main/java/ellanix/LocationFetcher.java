/*
 * Singleton that gets one location fix from the Baidu location SDK and hands it out as a city
 * name, or as latitude, longitude and address. getCity answers from LocationCache while the cached
 * city is non-empty and under six hours old. Otherwise, like getAddress, it runs a fetch whose
 * listener stops the client after the first fix and refreshes that cache.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.concurrent.TimeUnit;

public class LocationFetcher {
    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     * Only the first caller's context is used.
     */
    private static volatile LocationFetcher instance;
    Context context;

    public static LocationFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationFetcher.class) {
                if (instance == null) {
                    instance = new LocationFetcher(context);
                }
            }
        }
        return instance;
    }

    private LocationFetcher(Context context) {
        // Keeping the application context means the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public void fetchLocationAsync(ResultCallback callback) {
        AppContextHolder.execute(new LocationFetchTask(this, callback));
    }

    final void requestLocation(ResultCallback callback) {
        // Errors from the location SDK, including missing methods, are caught, and the callback
        // is then called with a null result.
        try {
            LocationClient client = new LocationClient(this.context);
            LocationClientOption mode = new LocationClientOption();
            // Battery-saving mode with bd09ll coordinates and a full address, which
            // AddressCallback and CityCallback read.
            mode.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            mode.setCoorType("bd09ll");
            mode.setNeedDeviceDirect(false);
            mode.setIsNeedAddress(true);
            mode.setAddrType("all");
            mode.setProdName("YOUR_PROD_NAME");
            client.setLocOption(mode);
            client.registerLocationListener(new CityLocationListener(this, client, callback));
            client.start();
            client.requestLocation();
        } catch (NoSuchMethodError e) {
            callback.onResult((Object) null);
        } catch (Error e2) {
            callback.onResult((Object) null);
        }
    }

    public void getCity(ResultCallback callback) {
        long cachedTime = LocationCache.getCityTime(this.context);
        // Example: a city cached 5 hours ago is returned at once. At 7 hours old, or when the
        // cached city is empty, a fresh fetch runs.
        if (System.currentTimeMillis() - cachedTime < TimeUnit.HOURS.toMillis(6)) {
            String city = LocationCache.getCity(this.context);
            if (!TextUtils.isEmpty(city)) {
                callback.onResult(city);
                return;
            }
        }
        fetchLocationAsync(new CityCallback(this, callback));
    }

    public void getAddress(ResultCallback callback) {
        fetchLocationAsync(new AddressCallback(this, callback));
    }
}
