package com.daldato.optimizer.engine.antispam;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import ellanix.AntiSpamManager;
import ellanix.AntiSpamSettings;
import ellanix.AntispamPopupManager;
import ellanix.AppContextHolder;
import ellanix.LabelManager;
import ellanix.PhoneCallStateManager;

/** Fresh engine singletons per test, anti-spam on, and helpers to read the store and build SMS. */
public final class AntiSpamTestSupport {

    public static void reset(Context context) throws Exception {
        for (Class<?> c : new Class<?>[] {LabelManager.class, AntiSpamSettings.class, AntiSpamManager.class,
                PhoneCallStateManager.class, AntispamPopupManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        AppContextHolder.setContext(context);
        AntiSpamSettings.getInstance(context).setEnabled(true);
        AntiSpamSettings.getInstance(context).setFirewallEnabled(true);
    }

    /** The given column of each row under the provider path, in _id order, joined by ','. */
    public static String column(Context context, String path, String column) {
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, path),
                new String[] {column}, null, null, "_id");
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(sb.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return sb.toString();
    }

    /** A GSM SMS-DELIVER PDU from an international number, 7-bit text. */
    public static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no SMSC
        out.write(0x04); // SMS-DELIVER
        out.write(from.length());
        out.write(0x91);
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00); // PID
        out.write(0x00); // 7-bit
        byte[] scts = {0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        out.write(scts, 0, scts.length);
        out.write(text.length());
        int acc = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            acc |= (text.charAt(i) & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xff);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            out.write(acc & 0xff);
        }
        return out.toByteArray();
    }
}
