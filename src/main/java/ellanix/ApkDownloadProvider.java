package ellanix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The APK download provider behind DownloadManager (URIs in DownloadUris), over the download_tasks
 * table. Inserting a task downloads its apkUrl into the task's ".tmp" file on a worker thread and
 * renames it when done. States: 1 queued, 2 downloading, 3 failed, 6 done; deleting a task stops
 * it and removes its files. Every change is notified on the task's URI.
 */
public class ApkDownloadProvider extends ContentProvider {
    private static final String WHERE_TASK = "project=? AND pkgName=?";
    private DatabaseHelper helper;
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /** Row ids of tasks whose download must stop. */
    private final HashSet<Long> cancelled = new HashSet<Long>();

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        executor.allowCoreThreadTimeOut(true);
        return true;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> seg = uri.getPathSegments();
        String where = null;
        String[] args = null;
        if (seg.size() >= 4 && "project".equals(seg.get(0))) {
            where = WHERE_TASK;
            args = new String[] { seg.get(1), seg.get(3) };
        } else if (seg.size() == 2 && "project".equals(seg.get(0))) {
            where = "project=?";
            args = new String[] { seg.get(1) };
        } else if (!"tasks".equals(uri.getLastPathSegment())) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Columns in table order, the order DownloadInfoOut.fromCursor reads.
        Cursor cursor = db().query(DownloadTables.TABLE, null, where, args, null, null, "createTime");
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DownloadInfo info = new DownloadInfo(values);
        info.updateFileName();
        if (TextUtils.isEmpty(info.savePath)) {
            info.savePath = StoragePaths.apkDownloadDir;
        }
        Uri taskUri = DownloadUris.getTaskUri(info.project, info.pkgName);
        SQLiteDatabase db = db();
        Cursor old = db.query(DownloadTables.TABLE, new String[] { "rowid", "state" }, WHERE_TASK,
                new String[] { info.project, info.pkgName }, null, null, null);
        try {
            // A task already queued or running goes on as it is.
            if (old.moveToFirst() && (old.getInt(1) == 1 || old.getInt(1) == 2)) {
                return taskUri;
            }
        } finally {
            old.close();
        }
        long now = System.currentTimeMillis();
        ContentValues row = new ContentValues(values);
        row.put("savePath", info.savePath);
        row.put("fileName", info.fileName);
        row.put("state", 1);
        row.put("createTime", now);
        row.put("updateTime", now);
        row.put("downloadedSize", 0);
        row.put("resultCode", 0);
        long id = db.insertWithOnConflict(DownloadTables.TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        synchronized (cancelled) {
            cancelled.remove(id);
        }
        notifyTask(taskUri);
        executor.execute(new DownloadJob(id, info));
        return taskUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> seg = uri.getPathSegments();
        if (seg.size() < 4) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String[] args = new String[] { seg.get(1), seg.get(3) };
        SQLiteDatabase db = db();
        Cursor c = db.rawQuery("SELECT *, rowid FROM " + DownloadTables.TABLE + " WHERE " + WHERE_TASK, args);
        DownloadInfoOut info = null;
        long id = -1;
        try {
            if (c.moveToFirst()) {
                info = DownloadInfoOut.fromCursor(c);
                id = c.getLong(c.getColumnCount() - 1);
            }
        } finally {
            c.close();
        }
        if (info == null) {
            return 0;
        }
        synchronized (cancelled) {
            cancelled.add(id);
        }
        int count = db.delete(DownloadTables.TABLE, WHERE_TASK, args);
        DownloadUtils.deleteFile(info);
        notifyTask(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String last = uri.getLastPathSegment();
        if ("max_task".equals(last)) {
            Integer max = values.getAsInteger("maxTask");
            if (max == null || max < 1) {
                throw new IllegalArgumentException("maxTask must be at least 1");
            }
            // Raise the maximum first so that the core size never exceeds it.
            if (max > executor.getMaximumPoolSize()) {
                executor.setMaximumPoolSize(max);
                executor.setCorePoolSize(max);
            } else {
                executor.setCorePoolSize(max);
                executor.setMaximumPoolSize(max);
            }
            return 1;
        }
        if (!"update_project".equals(last)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues row = new ContentValues();
        row.put("project", values.getAsString("project"));
        String pkgName = values.getAsString("pkgName");
        int count = pkgName == null ? db().update(DownloadTables.TABLE, row, null, null)
                : db().update(DownloadTables.TABLE, row, "pkgName=?", new String[] { pkgName });
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void notifyTask(Uri taskUri) {
        getContext().getContentResolver().notifyChange(taskUri, null);
    }

    /**
     * Writes state and sizes to the task's row (found by row id, since its project may change) and
     * notifies its current URI. False when the row is gone or the task was cancelled.
     */
    private boolean setState(long id, int state, long done, long total, int resultCode) {
        synchronized (cancelled) {
            if (cancelled.contains(id)) {
                return false;
            }
        }
        ContentValues row = new ContentValues();
        row.put("state", state);
        row.put("downloadedSize", done);
        if (total > 0) {
            row.put("apkSize", total);
        }
        row.put("resultCode", resultCode);
        row.put("updateTime", System.currentTimeMillis());
        String[] args = new String[] { String.valueOf(id) };
        if (db().update(DownloadTables.TABLE, row, "rowid=?", args) == 0) {
            return false;
        }
        Cursor c = db().query(DownloadTables.TABLE, new String[] { "project", "pkgName" }, "rowid=?", args,
                null, null, null);
        try {
            if (c.moveToFirst()) {
                notifyTask(DownloadUris.getTaskUri(c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        return true;
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private class DownloadJob implements Runnable {
        private final long id;
        private final DownloadInfo info;

        DownloadJob(long id, DownloadInfo info) {
            this.id = id;
            this.info = info;
        }

        public void run() {
            File tmp = new File(DownloadUtils.getCurrentFilePath(info));
            long done = 0;
            long total = info.apkSize;
            HttpURLConnection conn = null;
            try {
                synchronized (cancelled) {
                    if (cancelled.contains(id)) {
                        return;
                    }
                }
                conn = (HttpURLConnection) new URL(info.apkUrl).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    setState(id, 3, 0, total, code);
                    return;
                }
                if (conn.getContentLength() > 0) {
                    total = conn.getContentLength();
                }
                tmp.getParentFile().mkdirs();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buf = new byte[16384];
                    long reported = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (done - reported >= 65536 || done == total) {
                            reported = done;
                            if (!setState(id, 2, done, total, 0)) {
                                tmp.delete();
                                return;
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (!TextUtils.isEmpty(info.apkChecksum) && !info.apkChecksum.equalsIgnoreCase(md5(tmp))) {
                    tmp.delete();
                    setState(id, 3, done, total, -2);
                    return;
                }
                File target = new File(DownloadUtils.buildFilePath(info));
                target.delete();
                if (!tmp.renameTo(target)) {
                    setState(id, 3, done, total, -1);
                    return;
                }
                setState(id, 6, done, done, 0);
            } catch (Exception e) {
                setState(id, 3, done, total, -1);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                synchronized (cancelled) {
                    cancelled.remove(id);
                }
            }
        }
    }
}
