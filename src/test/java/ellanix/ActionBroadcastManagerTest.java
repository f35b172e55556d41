package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionBroadcastManagerTest {

    private final List events = new ArrayList();

    private final ActionListener listener = new ActionListener() {
        public boolean onActionResult(int code, String message, int extra) {
            events.add("result " + code + " " + message);
            return true;
        }

        public void onListLoaded(List list, boolean flag) {
        }

        public void onStatus(int status, String message) {
            events.add("status " + status);
        }
    };

    @Test
    public void requestIsBroadcastAndTheReplyOrATimeoutReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        ActionManager manager = ActionBroadcastManager.getInstance(app);
        assertTrue(manager.start(listener, 2));
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(StringKeys.getKey(app, "34"), sent.getAction());
        assertEquals(2, sent.getSerializableExtra(StringKeys.getKey(app, "43")));

        Intent reply = new Intent(StringKeys.getKey(app, "35")).putExtra(StringKeys.getKey(app, "39"), "")
                .putExtra(StringKeys.getKey(app, "46"), 7).putExtra(StringKeys.getKey(app, "47"), "done");
        app.sendBroadcast(reply);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("[result 7 done]", events.toString());

        // no reply within a second
        manager.start(listener, 2);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("status 3", events.get(events.size() - 1));
    }
}
