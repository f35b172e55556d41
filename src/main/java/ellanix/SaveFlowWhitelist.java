/*
 * Maintains a gzip-compressed, serialized list of string entries in a private file and pushes
 * those entries into VpnServiceManager2. When the singleton is first created, it copies a bundled
 * asset over that file unless prefs show config state 1, a version of at least 2 and an existing
 * file; after a successful copy it records version 2 and reloads. A downloaded replacement is
 * moved in through replaceLibFile, which also reloads. Each reload reads the file, decodes every
 * entry and hands the whole set to VpnServiceManager2 with a flag of true.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class SaveFlowWhitelist {
    /**
     * Double-checked locking; volatile makes the fully constructed instance visible to other
     * threads.
     */
    private static volatile SaveFlowWhitelist sInstance = null;
    private Context appContext;

    /**
     * Only the context from the first call is used; contexts passed on later calls are ignored.
     */
    public static SaveFlowWhitelist getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SaveFlowWhitelist.class) {
                if (sInstance == null) {
                    sInstance = new SaveFlowWhitelist(context);
                }
            }
        }
        return sInstance;
    }

    private SaveFlowWhitelist(Context context) {
        appContext = context.getApplicationContext();

        // Runs inside the constructor, so the asset copy and the first push to the VPN manager
        // happen on whichever thread first calls getInstance.
        copyLibFromAssets();
    }

    /**
     * True only when config state is 1, the stored version is 2 or more, and the file exists; for
     * example, state 1 with version 1 gives false, and any state other than 1 gives false without
     * looking at the file.
     */
    private boolean isWhitelistActive() {
        boolean fileExists = true;
        boolean active = false;
        if (PrefsHelper.getConfigState(appContext, "savef_whitel", -1) == 1) {
            int version = PrefsHelper.getConfigVersion(appContext, "savef_whitel", 2);
            if (version == 0 || version < 2) {
                return false;
            }
            File file = appContext.getFileStreamPath("sf_sw.so");
            if (file == null || !file.exists()) {
                fileExists = false;
            }
            active = fileExists;
        }
        return active;
    }

    /**
     * Runs whenever the whitelist is not active; the copy loop stops on the first read that
     * returns zero or fewer bytes.
     */
    private void copyLibFromAssets() {
        if (!isWhitelistActive()) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = appContext.getAssets().open("sf_sw.so");
                // Mode 0 is private mode, which truncates, so any previously downloaded file is
                // overwritten by the bundled one.
                outputStream = appContext.openFileOutput("sf_sw.so", 0);
                byte[] buffer = new byte[1024];

                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                // The version is written only after the full copy and flush succeed; an
                // IOException skips both this and the reload, leaving the stored version
                // unchanged.
                PrefsHelper.setConfigVersion(appContext, "savef_whitel", 2);
                refreshWhitelist();
            } catch (IOException e) {
                // copy failed; the streams are closed below
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * renameTo returns false when the move fails; the old file and the current whitelist then stay
     * as they were, and no reload happens.
     */
    public boolean replaceLibFile(File file) {
        boolean renameTo = file.renameTo(appContext.getFileStreamPath("sf_sw.so"));
        if (renameTo) {
            refreshWhitelist();
        }
        return renameTo;
    }

    /**
     * A missing or unreadable file makes loadWhitelist return an empty set, so the VPN manager is
     * still called, with an empty list.
     */
    private void refreshWhitelist() {
        HashSet loadWhitelist = loadWhitelist();
        ArrayList arrayList = new ArrayList();
        Iterator it = loadWhitelist.iterator();
        while (it.hasNext()) {
            arrayList.add((String) it.next());
        }
        VpnServiceManager2.getInstance(appContext).addItems(arrayList, true);
    }

    /**
     * Unwraps gzip, then object-stream framing; after the leading int, it reads strings with
     * readUTF while available() reports bytes, then decodes, trims and keeps the non-blank ones.
     * Duplicates collapse in the set, and on any IOException the entries read so far are returned.
     */
    public HashSet loadWhitelist() {
        HashSet hashSet = new HashSet();
        ObjectInputStream objectInputStream = null;
        InputStream in = null;
        try {
            in = appContext.openFileInput("sf_sw.so");
            objectInputStream = new ObjectInputStream(new BufferedInputStream(new GZIPInputStream(in)));
            // leading int is skipped, the encoded entries follow
            objectInputStream.readInt();
            while (objectInputStream.available() > 0) {
                String entry = decodeChars(objectInputStream.readUTF().toCharArray()).trim();
                if (!TextUtils.isEmpty(entry)) {
                    hashSet.add(entry);
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException ignored) {
                }
            }
            return hashSet;
        } catch (StreamCorruptedException e) {
            // Data that is not a valid object stream ends up here; the empty or partial set is
            // returned, so callers never see the exception.
            e.printStackTrace();
            FileUtils.closeQuietly(in);
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException ignored) {
                }
            }
            return hashSet;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException ignored) {
                }
            }
            return hashSet;
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.closeQuietly(in);
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException ignored) {
                }
            }
            return hashSet;
        } catch (Throwable th) {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
    }

    // entries are stored with every char XORed with 0x30
    private String decodeChars(char[] chars) {
        // Each char is XORed on its own, so length is preserved and applying the step twice
        // restores the input; for example, 'A' (0x41) becomes 'q' (0x71).
        int length = chars.length;
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (chars[i] ^ '0');
        }
        return String.valueOf(decoded);
    }
}
