package com.daldato.optimizer.commontools;

import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Parcel;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * What the host app lends its plugins: channel and server addresses (a), root access (b),
 * toasts (c), notifications (d) and statistics (e).
 */
public interface ICommonToolsConfig {
    String a1();

    String a2();

    String a3();

    boolean b1();

    boolean b2();

    IBinder b3(String name);

    int b4(int type, String command);

    Toast c1(CharSequence text, int duration, boolean centered);

    Toast c2(Drawable icon, CharSequence text, int duration, boolean centered);

    Toast c3(Drawable icon, CharSequence text, Drawable icon2, CharSequence text2, int duration,
            boolean centered);

    void c4(Toast toast);

    void d1(Parcel notification);

    void d2(Parcel update);

    void e1();

    void e2();

    void e3(int type);

    void e4(String type, String key, Number value, boolean isAdd);

    void e5(String type, JSONObject jsonObject, boolean adding);

    void e6(String type, JSONObject jsonObject, int count, boolean adding);
}
