package ellanix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Reads intent extras without letting a null intent or an extra that fails to unparcel (for
 * example a class the app does not know) crash the caller: such a read returns the default.
 */
public class IntentExtrasReader {

    public static boolean hasExtras(Intent intent) {
        try {
            return intent != null && intent.getExtras() != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean hasExtra(Intent intent, String name) {
        try {
            return intent != null && intent.hasExtra(name);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static short getShortExtra(Intent intent, String name, short defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getShortExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getInt(Intent intent, String name, int defaultValue) { return getIntExtra(intent, name, defaultValue); }

    public static long getLongExtra(Intent intent, String name, long defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getLongExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String getStringExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getString(Intent intent, String name) { return getStringExtra(intent, name); }

    public static int[] getIntArrayExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getIntArrayExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Bundle getBundleExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getBundleExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Parcelable getParcelableExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getParcelableExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Serializable getSerializableExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getSerializableExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Serializable getSerializable(Intent intent, String name) { return getSerializableExtra(intent, name); }
}
