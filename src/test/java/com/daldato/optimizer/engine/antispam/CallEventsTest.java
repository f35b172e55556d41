package com.daldato.optimizer.engine.antispam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ellanix.AntiSpamManager;
import ellanix.CallInfo;
import ellanix.CallInterceptCallback;
import ellanix.LabelManager;
import ellanix.SmsInfo;

/** Call and SMS events reaching the engine's listener, the unread counts and the marking achievement. */
@RunWith(RobolectricTestRunner.class)
public class CallEventsTest {
    private Application app;
    private final StringBuilder log = new StringBuilder();

    /** Records each step the engine drives, as the call service would take it. */
    private final CallInterceptCallback recorder = new CallInterceptCallback() {
        public void onCallStarted(CallInfo c) { log.append("start:").append(c.getNumber()).append(' '); }
        public void onCallRinging(CallInfo c) { log.append("ring:").append(c.getNumber()).append(' '); }
        public void onCallIncoming(CallInfo c) { }
        public void onCallFinished(CallInfo c) { log.append(c.isSpamFiltered() ? "blocked " : "finished "); }
        public void updateCallRecord(CallInfo c) { }
        public void onCallEnded(CallInfo c) { }
        public void onCallIdle(CallInfo c) { log.append("idle "); }
        public void onSmsReceived(SmsInfo s) { log.append("sms:").append(s.number).append(' '); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        LabelManager.getInstance().getProvider(app).register(recorder);
        LabelManager.getInstance().getRegistry(app).register(recorder);
    }

    private void phoneState(int state, String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        new PhoneCallStateReceiver().onReceive(app, intent);
    }

    @Test
    public void callStatesReachTheListenerAndBlockedCallsEndMarked() {
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13900139000");
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, "13900139000");
        phoneState(TelephonyManager.CALL_STATE_IDLE, "13900139000");
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist("13800138000", "");
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        phoneState(TelephonyManager.CALL_STATE_IDLE, "13800138000");

        assertEquals("ring:13900139000 start:13900139000 finished idle blocked idle ", log.toString());
        assertEquals(1, LabelManager.getInstance().getProvider(app).getCount());
        ellanix.BlockLogUtils.update(app);
        assertEquals(0, LabelManager.getInstance().getProvider(app).getCount());
    }

    @Test
    public void blockedSmsIsCountedAndReported() {
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist("10690000", "");
        AntiSpamManager.getInstance(app).shouldIntercept(new SmsInfo("10690000", "win a prize", 1L));
        AntiSpamManager.getInstance(app).shouldIntercept(new SmsInfo("13900139000", "see you", 2L));

        assertEquals("sms:10690000 ", log.toString());
        assertEquals(1, LabelManager.getInstance().getRegistry(app).getCount());
    }

    @Test
    public void achievementLevelFollowsTheMarkedNumbers() {
        String[] labels = app.getResources().getStringArray(ellanix.R.array.phone_label_names);
        for (int i = 0; i < 10; i++) {
            LabelManager.getInstance().getLabelStore(app).markNumber("1390013900" + i, labels[0], 3);
        }
        AchieveInfo info = LabelManager.getInstance().getAchieveManager(app).loadAchieveInfo();

        assertEquals("2", info.level);
        assertEquals(10, info.markNumberCount);
        assertEquals(50, info.nextLevelCount);
        assertEquals(12, LabelManager.getInstance().getLabelStore(app).getLabelType(labels[0]));
        assertEquals(labels[0], LabelManager.getInstance().getLabelStore(app)
                .getCachedLabel("13900139003", "test").getLabel());
    }
}
