package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SMS monitor's number filters: exact and "*" prefix numbers block, and unregistering lifts
 * the block.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberFilterRegistryTest {

    @Test
    public void numbersBlockByExactOrPrefixUntilUnregistered() {
        NumberFilterRegistry registry = new NumberFilterRegistry(RuntimeEnvironment.getApplication());
        BroadcastReceiver exact = new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
            }
        };
        BroadcastReceiver prefix = new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
            }
        };
        NumberIntentFilter one = new NumberIntentFilter("a.monitor");
        one.setPhoneNumber("10086");
        NumberIntentFilter many = new NumberIntentFilter("b.monitor");
        many.setPhoneNumber("1065*");
        registry.register(one, exact);
        registry.register(many, prefix);

        assertTrue(NumberFilterRegistry.isBlocked("10086"));
        assertTrue(NumberFilterRegistry.isBlocked("10658888"));
        assertFalse(NumberFilterRegistry.isBlocked("100861"));
        assertEquals("a.monitor", NumberFilterRegistry.getActionsForNumber("10086").get(0));

        registry.unregister(exact);
        registry.unregister(prefix);
        assertFalse(NumberFilterRegistry.isBlocked("10086"));
    }
}
