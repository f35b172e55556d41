package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.daldato.optimizer.stub.NetCorrectEndpoints;
import com.daldato.optimizer.stub.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Data-plan auto-correct: a query SMS to the operator, its reply read through the report server. */
@RunWith(RobolectricTestRunner.class)
public class CorrectSmsTest {
    private static final String SENT = "com.daldato.optimizer.action.AC_SEND";
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        NetFlowTestState.reset();
        app = RuntimeEnvironment.getApplication();
        // A phone that can send SMS.
        NetCorrectEndpoints.register(StubServer.start());
        for (Object[] f : new Object[][] {{CorrectSmsReceiver.class, "receiver"}, {CorrectSmsReceiver.class, "monitor"}}) {
            Field field = ((Class) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The user picked the plan: province, operator and brand.
        AcPrefs.setProvince(app, 0, 0);
        AcPrefs.setProvider(app, 1, 0);
        AcPrefs.setBrand(app, 0, 0);
    }

    @After
    public void awaitCorrection() {
        // The plan correction runs on its own thread; it ends before the next test resets Android.
        AppStartSettles.awaitThreads("ellanix.CorrectSmsTask");
    }

    /** What CorrectSmsTask does once the query is on its way: the receiver waits for the sent result. */
    private void querySent(int result) {
        CorrectSmsReceiver.register(0, 0);
        app.sendOrderedBroadcast(new Intent(SENT).setPackage(app.getPackageName()), null, null, null, result, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Integer> states() {
        while (true) {
            List<Integer> states = new ArrayList<Integer>();
            try {
                for (Intent i : shadowOf(app).getBroadcastIntents()) {
                    if ("com.daldato.optimizer.action.CORRECT_STATE_CHANGE".equals(i.getAction())) states.add(i.getIntExtra("extra.data", 0));
                }
                return states;
            } catch (java.util.ConcurrentModificationException e) {
                // The correction task broadcasts from its own thread: read the list again.
            }
        }
    }

    /** The start reads the plan's query number from the shipped table; the operator's SMS reply corrects the plan. */
    @Test
    public void theOperatorsReplyCorrectsThePlan() throws Exception {
        ModuleInitializer.init(app);
        querySent(Activity.RESULT_OK);
        NetFlowTestState.operatorSms(app, "10010", "Plan total 1024MB, used 300MB, left 724MB");
        for (int i = 0; i < 100 && !states().contains(102); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AppStartSettles.settle();
        }
        // 102: corrected; with no earlier limits stored, they count as unchanged.
        assertEquals(Integer.valueOf(102), states().get(states().size() - 1));
        assertEquals(1024L << 20, AcPrefs.getNetCorrectResultNormalTotal(app, 0, 0));
    }

    @Test
    public void aQueryThatIsNotSentEndsTheRun() throws Exception {
        querySent(SmsManager.RESULT_ERROR_NO_SERVICE);
        List<Integer> states = states();
        assertEquals(Arrays.asList(204, 303), states.subList(states.size() - 2, states.size()));
        assertEquals(app.getString(R.string.nc_sms_not_sent), ShadowToast.getTextOfLatestToast());

        // The host has no SMS service: the task's send fails, and the run ends with 204 too.
        NetCorrectController.getInstance(app).setNetCorrectFlag(true, 0, 0);
        for (int i = 0; i < 250 && states().size() < states.size() + 2; i++) Thread.sleep(20);
        assertEquals(Arrays.asList(101, 204), states().subList(states.size(), states.size() + 2));
        assertFalse(NetCorrectController.getInstance(app).checkNetCorrect(0, 0));
    }

    /** A run whose send fails before any sent result lets the next run read the operator's reply. */
    @Test
    public void aRunWhoseSendFailedLeavesTheNextRunItsReply() throws Exception {
        ModuleInitializer.init(app);
        NetCorrectController.getInstance(app).setNetCorrectFlag(true, 0, 0);
        for (int i = 0; i < 250 && !states().contains(204); i++) Thread.sleep(20);
        querySent(Activity.RESULT_OK);
        NetFlowTestState.operatorSms(app, "10010", "Plan total 2048MB, used 300MB, left 1748MB");
        for (int i = 0; i < 100 && AcPrefs.getNetCorrectResultNormalTotal(app, 0, 0) != 2048L << 20; i++) {
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2048L << 20, AcPrefs.getNetCorrectResultNormalTotal(app, 0, 0));
    }
}
