package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldato.optimizer.stub.AvScanEndpoints;
import com.daldato.optimizer.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The declared connectivity receiver: a quick scan on Wi-Fi at most once a day, none on mobile data. */
@RunWith(RobolectricTestRunner.class)
public class CleanupReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        // The quick scan fetches the virus library through the shipped engine package.
        AvScanEndpoints.register(StubServer.start());
        java.lang.reflect.Field instance = AntivirusManagerClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    private void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStartSettles.settle();
    }

    @Test
    public void wifiStartsTheDailyQuickScan() {
        connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(0L, ScanStateChecker.getLastQuickScan(app));

        connect(ConnectivityManager.TYPE_WIFI);
        long first = ScanStateChecker.getLastQuickScan(app);
        assertTrue(first > 0);
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(first, ScanStateChecker.getLastQuickScan(app));
    }
}
