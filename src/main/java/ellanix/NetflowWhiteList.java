/*
 * Keeps a gzipped file of whitelisted package names in the app's private files and loads it into a
 * set. The singleton's constructor copies the bundled asset over that file unless preference
 * markers and the file's presence show a copy already exists, and then records the markers.
 * loadWhiteList reads the file and adds names from NetFlowDataCache plus one fixed package.
 * importWhiteList replaces the file by renaming another file onto it.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.HashSet;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class NetflowWhiteList {
    private static volatile NetflowWhiteList sInstance = null;
    private Context mContext;

    private NetflowWhiteList(Context context) {
        mContext = context.getApplicationContext();
        copyWhiteListFromAssets();
    }

    /**
     * The first call performs the asset copy on the calling thread, inside the constructor.
     */
    public static NetflowWhiteList getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NetflowWhiteList.class) {
                if (sInstance == null) {
                    sInstance = new NetflowWhiteList(context);
                }
            }
        }
        return sInstance;
    }

    private boolean isWhiteListPresent() {
        // A copy counts as present only when the sub-version is 2, the stored int (default 15) is
        // at least 15, and the file exists. For example, sub-version 2 with a stored 10 returns
        // false, so the asset is copied again and 15 is written back.
        if (PrefsHelper.getSubVersion(mContext, "net_flow", -1) == 2) {
            int day = PrefsHelper.getIntValue(mContext, "net_flow", 15);
            if (day != 0 && day >= 15) {
                return mContext.getFileStreamPath("netflow_manager_white_list.db").exists();
            }
        }
        return false;
    }

    private void copyWhiteListFromAssets() {
        InputStream in = null;
        OutputStream out = null;
        try {
            if (!isWhiteListPresent()) {
                in = mContext.getAssets().open("netflow_manager_white_list.db");
                out = mContext.openFileOutput("netflow_manager_white_list.db", Context.MODE_PRIVATE);
                byte[] buff = new byte[1024];
                int readLen;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((readLen = in.read(buff)) > 0) {
                    out.write(buff, 0, readLen);
                }
                out.flush();
                // The markers are written only after the copy and flush complete without an
                // exception.
                PrefsHelper.setSubVersion(mContext, "net_flow", 2);
                PrefsHelper.putIntValue(mContext, "net_flow", 15);
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        } catch (FileNotFoundException e) {
            // Checked I/O failures, including a missing asset, are swallowed after both streams
            // are closed. Construction still succeeds, and a partly written file may be left
            // behind.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e3) {
                }
            }
        } catch (IOException e4) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e5) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e6) {
                }
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e7) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e8) {
                }
            }
            // Unchecked exceptions and errors are rethrown only after both streams are closed.
            throw th;
        }
    }

    public boolean importWhiteList(File src) {
        // File.renameTo reports failure by returning false rather than throwing, and the new
        // file's contents are not checked here.
        return src.renameTo(mContext.getFileStreamPath("netflow_manager_white_list.db"));
    }

    public HashSet loadWhiteList() {
        HashSet whiteList = new HashSet();
        ObjectInputStream objStream = null;
        InputStream in = null;
        try {
            in = mContext.openFileInput("netflow_manager_white_list.db");
            // The file is expected to be gzip wrapping a Java object stream: one int, which is
            // read and discarded, followed by UTF strings, one per package name.
            objStream = new ObjectInputStream(new BufferedInputStream(new GZIPInputStream(in)));
            objStream.readInt();
            // Reading stops once available() reports 0. An EOFException from readUTF is an
            // IOException and is caught below, and the names already added stay in the set.
            while (objStream.available() > 0) {
                whiteList.add(objStream.readUTF());
            }
            if (objStream != null) {
                try {
                    objStream.close();
                } catch (IOException e) {
                }
            }
        } catch (StreamCorruptedException e2) {
            // After a corrupt, missing or unreadable file, the set keeps whatever names were read,
            // and execution continues below to add the cached and fixed names.
            e2.printStackTrace();
            FileUtils.closeQuietly(in);
            if (objStream != null) {
                try {
                    objStream.close();
                } catch (IOException e3) {
                }
            }
        } catch (FileNotFoundException e4) {
            FileNotFoundException e = e4;
            e.printStackTrace();
            if (objStream != null) {
                try {
                    objStream.close();
                } catch (IOException e5) {
                }
            }
        } catch (IOException e6) {
            IOException e = e6;
            e.printStackTrace();
            FileUtils.closeQuietly(in);
            if (objStream != null) {
                try {
                    objStream.close();
                } catch (IOException e7) {
                }
            }
        } catch (Throwable th) {
            if (objStream != null) {
                try {
                    objStream.close();
                } catch (IOException e8) {
                }
            }
            throw th;
        }
        // Every checked failure above falls through to here, so cached names are merged in even
        // when the file could not be read.
        List<String> cachedList = NetFlowDataCache.getCachedList(mContext);
        if (cachedList != null && cachedList.size() > 0) {
            for (String packageName : cachedList) {
                whiteList.add(packageName);
            }
        }
        // This package is in every set returned, even when the file and the cache yield nothing.
        whiteList.add("com.daldato.saveflowtool");
        return whiteList;
    }
}
