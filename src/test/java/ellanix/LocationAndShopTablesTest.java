package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The location fetcher over Android's location service, and the shop tables behind ProviderHelper. */
@RunWith(RobolectricTestRunner.class)
public class LocationAndShopTablesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        for (Class<?> c : new Class<?>[] {LocationFetcher.class, ProviderHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void addressComesFromTheLastFix() throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        final Object[] got = new Object[3];
        final CountDownLatch done = new CountDownLatch(1);
        LocationFetcher.getInstance(app).getAddress(new ResultCallback() {
            public void onResult(Object... args) { System.arraycopy(args, 0, got, 0, 3); done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        // The test geocoder knows no address: the fix goes on without one.
        assertEquals("39.9,116.4,null", got[0] + "," + got[1] + "," + got[2]);
    }

    @Test
    public void eTagsRoundTripWhileTheTableIsRegistered() {
        ProviderHelper helper = ProviderHelper.getInstance(app);
        helper.registerFactory(PhoneNumberTable.CONTENT_URI, ShopDbProvider.class.getName());
        PhoneNumberTable table = new PhoneNumberTable(app);
        assertEquals("", table.saveETag("13800138000", "flow", "e1"));
        assertEquals("e1", table.saveETag("13800138000", "flow", "e2"));
        assertEquals("e2", table.getETag("13800138000", "flow"));
        helper.unregisterFactory(PhoneNumberTable.CONTENT_URI, ShopDbProvider.class.getName());
        try {
            table.getETag("13800138000", "flow");
            throw new AssertionError("unregistered table answered");
        } catch (IllegalArgumentException expected) {
        }
    }
}
