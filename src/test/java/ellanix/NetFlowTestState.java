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
        clear(RecommendManager.class, "instance");
    }

    /** An SMS from the operator as the phone gets it: SMS_RECEIVED with one GSM PDU (no SMS centre) per 70-character part. */
    public static void operatorSms(Context context, String from, String text) {
        Object[] pdus = new Object[(text.length() + 69) / 70];
        for (int i = 0; i < pdus.length; i++) {
            byte[] tpdu = com.android.internal.telephony.gsm.SmsMessage.getDeliverPdu(null, from,
                    text.substring(i * 70, Math.min(text.length(), i * 70 + 70)), System.currentTimeMillis()).encodedMessage;
            pdus[i] = new byte[tpdu.length + 1];
            System.arraycopy(tpdu, 0, pdus[i], 1, tpdu.length);
        }
        context.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", pdus).putExtra("format", "3gpp"));
    }

    /**
     * The screen as laid out: its shown texts, top to bottom, hold the given ones in that order, the
     * first being the top one (the title); each label of a (label, value id) pair sits left of its value, on its row.
     */
    public static void assertScreen(android.app.Activity screen, String[] topToBottom, Object... labelledValues) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.List<android.widget.TextView> views = new java.util.ArrayList<android.widget.TextView>();
        collect(screen.getWindow().getDecorView(), views);
        java.util.Collections.sort(views, (a, b) -> visible(a).top - visible(b).top);
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (android.widget.TextView view : views) {
            texts.add(view.getText().toString());
        }
        int at = 0;
        for (int i = 0; i < texts.size() && at < topToBottom.length; i++) {
            at += texts.get(i).equals(topToBottom[at]) ? 1 : 0;
        }
        org.junit.Assert.assertEquals(texts.toString(), topToBottom[0], texts.get(0));
        org.junit.Assert.assertEquals(texts.toString(), topToBottom.length, at);
        for (int i = 0; i < labelledValues.length; i += 2) {
            android.graphics.Rect label = rect(views.get(texts.indexOf(labelledValues[i])));
            android.graphics.Rect value = rect(screen.findViewById((Integer) labelledValues[i + 1]));
            org.junit.Assert.assertTrue(labelledValues[i] + " " + label + " " + value, label.right <= value.left
                    && label.centerY() > value.top && label.centerY() < value.bottom);
        }
    }

    private static android.graphics.Rect visible(android.view.View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(rect) ? rect : null;
    }

    /** A whole view on the screen. */
    private static android.graphics.Rect rect(android.view.View view) {
        android.graphics.Rect rect = visible(view);
        org.junit.Assert.assertTrue(view + " whole", rect != null && rect.height() == view.getHeight());
        return rect;
    }

    private static void collect(android.view.View view, java.util.List<android.widget.TextView> views) {
        if (visible(view) != null && view.getHeight() > 0 && view instanceof android.widget.TextView
                && ((android.widget.TextView) view).getText().length() > 0) {
            views.add((android.widget.TextView) view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), views);
        }
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
