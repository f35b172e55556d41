package ellanix;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import java.lang.reflect.Field;

/** The traffic classes are process-wide singletons: drop the ones an earlier test's application made. */
public final class NetFlowTestState {
    private NetFlowTestState() {
    }

    public static void reset() throws Exception {
        clear(MobileDataManagerClient.class, "sInstance");
        clear(LocalMobileDataManager.class, "sInstance");
        clear(NetFlowOverlayManager.class, "sInstance");
        clear(NetFlowNotifier.class, "sInstance");
        clear(ServiceLocator.class, "instance");
        clear(FloatWindowSettings.class, "sInstance");
        clear(NetCorrectController.class, "instance");
        clear(NetCorrectManager.class, "instance");
        clear(OperatorConfig.class, "instance");
        clear(StatsReporter.class, "instance");
        clear(AntiSpamManager.class, "instance");
    }

    /** An SMS from the operator as the phone gets it: SMS_RECEIVED with one GSM PDU (no SMS centre). */
    public static void operatorSms(Context context, String from, String text) {
        byte[] tpdu = com.android.internal.telephony.gsm.SmsMessage.getDeliverPdu(null, from, text,
                System.currentTimeMillis()).encodedMessage;
        byte[] pdu = new byte[tpdu.length + 1];
        System.arraycopy(tpdu, 0, pdu, 1, tpdu.length);
        context.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp"));
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
