/*
 * Reads Intent extras without letting a failure escape. Each getter returns its default, or null,
 * when the intent is null. When reading throws, it first discards all of the intent's extras with
 * replaceExtras(null) and then returns that fallback. After that reset, later reads on the same
 * intent find no extras instead of hitting the same failure again. getAllExtras goes further by
 * touching every value up front, and getLaunchIntent builds a launcher intent for a package.
 */
package ellanix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Utils for getting Intent extra;
 */
public class IntentUtils {

    /**
     * Returns false for a null intent, for an intent without extras, and when getExtras throws; in
     * the last case the extras are also cleared.
     */
    public static boolean hasExtras(Intent intent) {
        boolean has = false;
        if (intent != null) {
            try {
                has = intent.getExtras() != null;
            } catch (Exception e) {
                // Clearing drops every extra, so later getters on this intent return their
                // fallbacks.
                intent.replaceExtras((Bundle) null);
            }
        }
        return has;
    }

    /**
     * The null check sits inside the try here, but a null intent still returns false without
     * reaching the catch.
     */
    public static boolean hasExtra(Intent intent, String name) {
        boolean has = false;
        try {
            has = intent == null ? false : intent.hasExtra(name);
        } catch (Exception e) {
            intent.replaceExtras((Bundle) null);
        }
        return has;
    }

    /**
     * The default comes back both when the extra is absent and when reading fails, so a caller
     * cannot tell those two cases apart.
     */
    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        boolean value = defaultValue;
        if (intent != null) {
            try {
                value = intent.getBooleanExtra(name, defaultValue);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }
        return value;
    }

    public static short getShortExtra(Intent intent, String name, short defaultValue) {
        short value = defaultValue;
        if (intent != null) {
            try {
                value = intent.getShortExtra(name, defaultValue);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }
        return value;
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        int value = defaultValue;
        if (intent != null) {
            try {
                value = intent.getIntExtra(name, defaultValue);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }
        return value;
    }

    public static long getLongExtra(Intent intent, String name, long defaultValue) {
        long value = defaultValue;
        if (intent != null) {
            try {
                value = intent.getLongExtra(name, defaultValue);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }
        return value;
    }

    /**
     * Null means the extra is absent or unreadable, or the intent is null; string getters take no
     * default.
     */
    public static String getStringExtra(Intent intent, String name) {
        String value = null;

        if (intent != null) {
            try {
                value = intent.getStringExtra(name);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }
        return value;
    }

    /**
     * Unparcelling the value can throw; the catch then clears every extra, not just this one.
     */
    public static Parcelable getParcelableExtra(Intent intent, String name) {
        Parcelable p = null;
        if (intent != null) {
            try {
                p = intent.getParcelableExtra(name);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }
        return p;
    }

    public static Serializable getSerializableExtra(Intent intent, String name) {
        Serializable s = null;

        if (intent != null) {
            try {
                s = intent.getSerializableExtra(name);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }

        return s;
    }

    public static byte[] getByteArrayExtra(Intent intent, String name) {
        byte[] s = null;

        if (intent != null) {
            try {
                s = intent.getByteArrayExtra(name);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }
        return s;
    }

    public static int[] getIntArrayExtra(Intent intent, String name) {
        int[] s = null;

        if (intent != null) {
            try {
                s = intent.getIntArrayExtra(name);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }

        return s;
    }

    public static String[] getStringArrayExtra(Intent intent, String name) {
        String[] s = null;

        if (intent != null) {
            try {
                s = intent.getStringArrayExtra(name);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }

        return s;
    }

    public static ArrayList<String> getStringArrayListExtra(Intent intent, String name) {
        ArrayList<String> s = null;

        if (intent != null) {
            try {
                s = intent.getStringArrayListExtra(name);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }

        return s;
    }

    /**
     * Returns a raw ArrayList, so callers cast its elements themselves.
     */
    public static ArrayList getParcelableArrayListExtra(Intent intent, String name) {
        ArrayList s = null;
        if (intent != null) {
            try {
                s = intent.getParcelableArrayListExtra(name);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }

        return s;
    }

    public static Bundle getBundleExtra(Intent intent, String name) {
        Bundle s = null;
        if (intent != null) {
            try {
                s = intent.getBundleExtra(name);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }
        return s;
    }

    /**
     * Returns the extras bundle only after every value in it has been read successfully. If any
     * value fails, or the intent has no extras at all, the extras are cleared and null is
     * returned.
     */
    public static Bundle getAllExtras(Intent intent) {
        Bundle b = null;
        if (intent != null) {
            try {
                Bundle extras = intent.getExtras();
                // Reading every value makes bad extras fail here instead of later.
                for (String key : extras.keySet()) {
                    extras.get(key);
                }
                b = extras;
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
            }
        }
        return b;
    }

    /**
     * An intent that starts the launcher activity of the package.
     */
    public static Intent getLaunchIntent(String packageName) {
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited to the package by setPackage, resolves to
        // that package's launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        // NEW_TASK lets this intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
