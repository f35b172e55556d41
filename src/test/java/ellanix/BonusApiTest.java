package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.sapi2.SapiAccountManager;
import com.daldato.optimizer.module.external.NewYearBonus;
import com.daldato.optimizer.stub.AccountEndpoints;
import com.daldato.optimizer.stub.StubServer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bonus game against the stand-in server: drawing takes one of the day's shakes and keeps the
 * bonus pending; claiming needs a signed-in user, redeems a bonus once and keeps the code the server
 * answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusApiTest {
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        AccountEndpoints.register(StubServer.start());
    }

    @Before
    public void setUp() throws Exception {
        reset(SapiAccountManager.class);
        reset(AccountHelper.class);
        context = RuntimeEnvironment.getApplication();
    }

    private static void reset(Class type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void drawnBonusIsPendingUntilClaimedBySignedInUser() {
        NewYearBonus bonus = BonusApi.fetch(context);
        assertEquals(2, bonus.status);
        assertEquals(BonusHelper.DAILY_POINTS - 1, BonusHelper.getPoints(context));
        assertEquals(bonus.id, ((NewYearBonus) BonusHelper.getPendingBonuses(context).get(0)).id);
        assertTrue(BonusHelper.hasPendingRetry(context));

        assertEquals(401, BonusApi.claim(context, bonus));
        assertEquals(2, bonus.status);

        SapiAccountManager.getInstance(context).login("ann", "secret");
        assertEquals(200, BonusApi.claim(context, bonus));
        assertEquals(3, bonus.status);
        String code = bonus.redeemCode;
        assertFalse(code.isEmpty());
        BonusHelper.setClaimed(context, true);
        BonusHelper.saveBonus(bonus, context);
        assertNull(BonusHelper.getPendingBonuses(context));
        assertFalse(BonusHelper.hasPendingRetry(context));

        // Claimed before: the answer hands the same code back, and the bonus takes it again.
        bonus.redeemCode = null;
        assertEquals(436, BonusApi.claim(context, bonus));
        assertEquals(code, bonus.redeemCode);
        NewYearBonus unknown = new NewYearBonus();
        unknown.id = 9999;
        assertEquals(433, BonusApi.claim(context, unknown));
        assertEquals(433, BonusApi.claim(context, null));
    }

    @Test
    public void noDrawOnceTheDaysShakesAreUsed() {
        for (int i = 0; i < BonusHelper.DAILY_POINTS; i++) {
            BonusApi.fetch(context);
        }
        assertEquals(0, BonusHelper.getPoints(context));
        assertNull(BonusApi.fetch(context));
    }
}
