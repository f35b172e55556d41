/*
 * Finds photos on external storage that are large enough to recompress or that look alike, keeps
 * the results between runs, and deletes or recompresses the ones the user selects. Results live in
 * groupsByType, keyed by a short type. Type 0 holds groups of look-alike photos, built from
 * camera-folder images split by day and compared by a grey-level fingerprint. Type 1 holds JPEGs
 * of at least 1 MiB, grouped by parent directory. The whole map is written to resultPath, and the
 * fingerprint cache, keyed by media id, goes to similarCachePath. Scans run on background
 * runnables that are handed this manager; stopScan halts scanning and cancelled halts cleaning.
 */
package com.daldato.optimizer.module.space.adapter;

import java.io.Serializable;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.daldato.optimizer.module.space.utils.ExifUtils;
import com.daldato.optimizer.module.space.utils.ExifUtils.ExifException;

import ellanix.AtomicFileWriter;
import ellanix.BitmapInfoComparator;
import ellanix.ByteCountingStream;
import ellanix.DensityUtil;
import ellanix.FileStreams;
import ellanix.FileUtils;
import ellanix.GroupComparator;
import ellanix.GroupListener;
import ellanix.ImageLoaderHelper;
import ellanix.IntMap;
import ellanix.PhotoScanRunnable;
import ellanix.ScanCallback3;
import ellanix.StoragePaths;
import ellanix.ScanHistoryUtil;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.TypeScanRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class TrashPhotoScanManager {
    private Context context;
    private ContentResolver resolver;
    /**
     * SQL LIKE patterns, used both as selection arguments and to size the OR chain built in
     * queryTrashGroups and loadRecentThumbnails, so the two must stay the same length.
     */
    private final String[] dirPatterns = new String[] { "%/DCIM/%", "%/Camera/%", "%/Pictures/%", "%/Screenshots/%" };
    /**
     * Only these endings, compared case-insensitively, make a photo a type 1 candidate.
     */
    private final String[] extensions = new String[] { ".jpg", ".jpeg" };
    /**
     * Holds the serialized bitmapInfoCache, so fingerprints survive restarts and are recomputed
     * only when a photo's modification time changes.
     */
    private static final String similarCachePath = StoragePaths.cacheDir + ".similar_photo_cache";
    /**
     * Holds the serialized groupsByType map; loadResults reads it back and clearResults deletes
     * it.
     */
    private static final String resultPath = StoragePaths.cacheDir + ".trash_photo_result";

    /**
     * Synchronized so that scanTypes can register listeners while findSimilarPairs copies the list
     * on a scan thread.
     */
    private List listeners = Collections.synchronizedList(new ArrayList());
    /**
     * Set by requestStop and cleared by scanTypes; the query loops and the similarity search check
     * it between steps.
     */
    private volatile boolean stopScan;
    /**
     * Maps a Short type to a list of BitmapInfoGroup. It is replaced from disk by loadResults and
     * rewritten after each change.
     */
    private HashMap groupsByType = new HashMap();
    /**
     * Guards scanTypes so that only one type scan is launched at a time; compareAndSet is what
     * claims the slot.
     */
    private AtomicBoolean trashScanning = new AtomicBoolean();

    /**
     * ARGB_8888 without dithering, used when fetching the micro thumbnail that is reduced to the
     * 8x8 fingerprint.
     */
    private BitmapFactory.Options argbOptions;

    /**
     * Media id (Long) to the BitmapInfo that last carried a computed fingerprint; entries are
     * dropped when their photo is deleted as type 0.
     */
    private HashMap bitmapInfoCache;

    /**
     * Volatile, so the unlocked first check in getInstance sees a fully built object.
     */
    private static volatile TrashPhotoScanManager instance;

    private AtomicBoolean similarScanning = new AtomicBoolean();
    /**
     * Stops cleanSelected between photos; it is cleared only when startSimilarScan claims a new
     * scan.
     */
    private volatile boolean cancelled;

    /**
     * RGB_565 halves the memory of the full-size decode in compressImage; alpha is not kept.
     */
    private BitmapFactory.Options rgbOptions;
    /**
     * A quarter of the heap currently allocated. It is the size limit for candidates when no pixel
     * limit is known.
     */
    private long maxMemoryBytes;
    /**
     * Pixel limit from DensityUtil. Zero means that isCandidate falls back to the byte limit in
     * maxMemoryBytes.
     */
    private int maxPixelCount;

    // 供后台任务访问内部状态
    public static long accessCleanSelected(TrashPhotoScanManager manager, ScanCallback3 callback, List result) {
        return manager.cleanSelected(callback, result);
    }

    public static void accessScanTrashGroups(TrashPhotoScanManager manager, SparseArray result) {
        manager.scanTrashGroups(result);
    }

    public static void accessWriteObject(TrashPhotoScanManager manager, String path, Object data) {
        manager.writeObject(path, data);
    }

    public static boolean accessCancelled(TrashPhotoScanManager manager) {
        return manager.cancelled;
    }

    public static HashMap accessGroupsByType(TrashPhotoScanManager manager) {
        return manager.groupsByType;
    }

    public static void accessLoadSimilarGroups(TrashPhotoScanManager manager, SparseArray result) {
        manager.loadSimilarGroups(result);
    }

    public static AtomicBoolean accessSimilarScanning(TrashPhotoScanManager manager) {
        return manager.similarScanning;
    }

    public static Context accessContext(TrashPhotoScanManager manager) {
        return manager.context;
    }

    public static boolean accessKillPending(TrashPhotoScanManager manager) {
        return manager.killPending;
    }

    public static void accessKillProcess(TrashPhotoScanManager manager) {
        manager.killProcess();
    }

    public static boolean accessStopScan(TrashPhotoScanManager manager) {
        return manager.stopScan;
    }

    public static List accessListeners(TrashPhotoScanManager manager) {
        return manager.listeners;
    }

    public static AtomicBoolean accessTrashScanning(TrashPhotoScanManager manager) {
        return manager.trashScanning;
    }

    private TrashPhotoScanManager(Context context) {
        // Only the application context is kept, because the singleton outlives any activity that
        // first asks for it.
        this.context = context.getApplicationContext();
        this.resolver = this.context.getContentResolver();

        argbOptions = new BitmapFactory.Options();
        argbOptions.inDither = false;
        argbOptions.inPreferredConfig = Config.ARGB_8888;

        rgbOptions = new BitmapFactory.Options();
        rgbOptions.inPreferredConfig = Config.RGB_565;

        // Example: with 64 MiB of heap currently allocated, maxMemoryBytes is 16 MiB; when
        // maxPixelCount is nonzero, that byte limit is not consulted.
        this.maxPixelCount = DensityUtil.getMaxPixels(false);
        this.maxMemoryBytes = Math.round(Runtime.getRuntime().totalMemory() / 4d);

        // Disk reads happen on whichever thread first calls getInstance. A missing or unreadable
        // cache file yields null, so an empty map is used instead.
        Object bitmapInfoCacheObj = readObject(similarCachePath);
        if (bitmapInfoCacheObj == null) {
            bitmapInfoCache = new HashMap();
        } else {
            bitmapInfoCache = (HashMap)bitmapInfoCacheObj;
        }

        // Restores the previous scan results so that getGroups can answer before any new scan.
        loadResults();
    }

    public static TrashPhotoScanManager getInstance(Context context) {
        // Double-checked locking: only the first caller's context is used, and later calls ignore
        // their argument.
        if (instance == null) {
            synchronized (TrashPhotoScanManager.class) {
                if (instance == null) {
                    instance = new TrashPhotoScanManager(context);
                }
            }
        }

        return instance;
    }

    public void loadResults() {
        // Contents are replaced only when the file reads back; on a missing or broken file the
        // in-memory groups stay as they are.
        Object result = readObject(resultPath);
        if (result != null) {
            groupsByType.clear();
            groupsByType.putAll((HashMap)result);
        }
    }

    /**
     * Returns null when the file is absent or when any exception occurs while opening or
     * deserializing it. The cast is left to the caller.
     */
    private synchronized Object readObject(String path) {
        Object data = null;
        File cacheFile = new File(path);
        if (cacheFile.exists()) {
            ObjectInputStream in = null;
            try {
                in = FileStreams.openInput(cacheFile);
                data = in.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(in);
            }
        }
        return data;
    }

    private synchronized void writeObject(String path, Object data) {
        // Creates the cache directory on first use, because the atomic writer opens a file inside
        // it.
        File cacheDir = new File(StoragePaths.cacheDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File target = new File(path);
        AtomicFileWriter writer = null;
        ObjectOutputStream out = null;
        try {
            writer = FileStreams.openOutput(target);
            out = writer.getStream();
            out.writeObject(data);
            out.flush();
            // The data goes through the writer and is then committed, so the target is replaced
            // only after the full object has been written and flushed.
            writer.commit();

            // Identity comparison: the save result is reported only for the fingerprint cache, not
            // for the result map.
            if (data == bitmapInfoCache) { // 只统计缓存
                ScanHistoryUtil.recordSaveResult(context, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (data == bitmapInfoCache) {
                ScanHistoryUtil.recordSaveResult(context, false);
            }
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    public boolean isTrashScanning() {
        return trashScanning.get();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private boolean killPending;

    /**
     * Defers the kill while either scan flag is set and records it in killPending, which the
     * background tasks can read through accessKillPending.
     */
    public void killProcessSafely() {
        if (similarScanning.get() || trashScanning.get()) {
            killPending = true;
        } else {
            killProcess();
        }
    }

    private void killProcess() {
        Process.killProcess(Process.myPid());
    }

    /**
     * Removes every info whose path equals one of imagePaths and returns how many were removed.
     * For type 0 the entry is also dropped from the fingerprint cache by id. The break moves on to
     * the next info once one path has matched.
     */
    private int removeMatchingInfos(short op, List infos, String... imagePaths) {
        Iterator itr = infos.iterator();
        int removed = 0;
        while (itr.hasNext()) {
            BitmapInfo info = (BitmapInfo)itr.next();
            for (String imagePath : imagePaths) {
                if (imagePath.equals(info.path)) { // 需要移除
                    itr.remove();
                    if (op == 0) {
                        bitmapInfoCache.remove(Long.valueOf(info.id));
                    }
                    removed++;
                    break;
                }
            }
        }
        return removed;
    }

    /**
     * Type 0 groups are pairs or larger, so they go once fewer than two photos remain; type 1
     * groups go only when empty; any other type keeps its groups.
     */
    private boolean shouldRemoveGroup(short op, List infos) {
        boolean remove = false;
        switch (op) {
            case 0:
                remove = infos.size() < 2;
                break;
            case 1:
                remove = infos.isEmpty();
                break;
        }

        return remove;
    }

    /**
     * The cache size is recorded first, so the cache file is rewritten only if a type 0 removal
     * actually shrank it. The result file is rewritten only when at least one photo was removed.
     */
    public synchronized void removeImagesByPath(String... imagePaths) {
        int removed = 0;
        int count = bitmapInfoCache.size();
        for (Map.Entry<Short, ArrayList> entry : (Set<Map.Entry<Short, ArrayList>>)groupsByType.entrySet()) {
            short op = entry.getKey();
            ArrayList groups = entry.getValue();

            Iterator itr = groups.iterator();
            while (itr.hasNext()) {
                BitmapInfoGroup group = (BitmapInfoGroup)itr.next();
                removed += removeMatchingInfos(op, group.bitmapInfoList, imagePaths);
                // Checked for every group, even those that lost nothing, so an undersized group
                // already on disk is also pruned here.
                if (shouldRemoveGroup(op, group.bitmapInfoList)) {
                    itr.remove();
                }
            }
        }

        if (removed > 0) {
            writeObject(resultPath, groupsByType);
            if (count != bitmapInfoCache.size()) {
                writeObject(similarCachePath, bitmapInfoCache);
            }
        }
    }

    /**
     * Deletes each selected photo from the media store by id and collects ids and paths. Then it
     * saves the cache (type 0 only), removes the ids from every type's groups, saves the results,
     * and passes the paths on to TrashScanManager.
     */
    public void deleteImages(final List selectedInfos, short op) {
        synchronized (this) { // record to delete
            final List ids = new ArrayList();
            final List imagePaths = new ArrayList();

            synchronized (this) {
                for (BitmapInfo selectedInfo : (List<BitmapInfo>)selectedInfos) {
                    resolver.delete(	MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                     MediaStore.Images.Media._ID + "=?",
                                     new String[] { String.valueOf(selectedInfo.id) });
                    ids.add(Long.valueOf(selectedInfo.id));
                    imagePaths.add(selectedInfo.path);
                    if (op == 0) {
                        bitmapInfoCache.remove(Long.valueOf(selectedInfo.id));
                    }
                }
            }

            // The cache file is written only when type 0 entries may have been removed from it
            // above.
            switch (op) {
                case 0:
                    writeObject(similarCachePath, bitmapInfoCache);
                    break;
            }

            // Runs over all types, not only op, so a photo deleted from one view also leaves every
            // other stored grouping.
            removeFromGroups(ids);
            writeObject(resultPath, groupsByType);

            if (imagePaths.size() > 0) {
                TrashScanManager.getInstance(context).removeImagesByPath((String[])imagePaths.toArray(new String[imagePaths.size()]));
            }
        }
    }

    /**
     * Recompresses every selected photo in the type 1 groups in place and returns the total bytes
     * freed; it returns -1 when no type 1 results exist. A first pass counts the selected photos,
     * so each progress callback can report progress out of a fixed total.
     */
    private synchronized long cleanSelected(ScanCallback3 callback, List result) {
        List groups = (List)groupsByType.get(Short.valueOf((short) 1));
        if (groups != null) {
            int tasks = 0;
            for (BitmapInfoGroup group : (List<BitmapInfoGroup>)groups) {
                if (cancelled) {
                    break;
                }

                for (BitmapInfo bitmap : (ArrayList<BitmapInfo>)group.bitmapInfoList) {
                    if (bitmap.isSelected) {
                        tasks++;
                    }
                }
            }

            int progress = 0;
            long freeSpace = 0;
            Iterator groupItr = groups.iterator();
            while (groupItr.hasNext() && !cancelled) {
                BitmapInfoGroup group = (BitmapInfoGroup)groupItr.next();
                Iterator bitmapItr = group.bitmapInfoList.iterator();
                while (bitmapItr.hasNext() && !cancelled) {
                    BitmapInfo bitmap = (BitmapInfo)bitmapItr.next();
                    if (bitmap.isSelected) {
                        progress++;
                        callback.onPhotoCompressed(tasks, progress, bitmap);

                        // Passing null as dest makes compressImage replace the original file, and
                        // keepExif copies its metadata over.
                        if (compressImage(bitmap.path, null, true)) {
                            File compressed = new File(bitmap.path);
                            // The file can be missing after a successful compression if the final
                            // rename failed. Then the photo is not counted as freed and stays in
                            // the group.
                            if (!compressed.exists()) {
                                callback.onCompressProgress(progress, tasks, 0);
                                continue;
                            }
                            // Example: an original of 3,000,000 bytes that compresses to 700,000
                            // bytes adds 2,300,000 to freeSpace.
                            long freedSpace = bitmap.size - compressed.length();
                            freeSpace += freedSpace;

                            bitmapItr.remove();

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.SIZE, compressed.length());
                            // The media store keeps modification time in seconds, whereas
                            // File.lastModified returns milliseconds.
                            values.put(MediaStore.Images.Media.DATE_MODIFIED, compressed.lastModified() / 1000);
                            resolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Images.Media._ID + "=?", new String[] { String.valueOf(bitmap.id)});

                            result.add(bitmap);
                            callback.onCompressProgress(progress, tasks, freedSpace);
                            // The original size is subtracted because that is what the group total
                            // was built from in collectRow.
                            group.groupSize -= bitmap.size;
                        } else {
                            callback.onCompressProgress(progress, tasks, 0);
                        }
                    }
                }

                // 移除组
                if (group.bitmapInfoList.isEmpty()) {
                    groupItr.remove();
                }
            }

            return freeSpace;
        }

        return -1;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Clears any earlier cancel and drops the type 2 results before the background scan starts. A
     * call made while a similar scan is already running does nothing.
     */
    public void startSimilarScan(ScanCallback3 callback) {
        if (similarScanning.compareAndSet(false, true)) {
            cancelled = false;
            synchronized (this) {
                groupsByType.remove(Short.valueOf((short) 2));
            }
            TaskExecutor.getInstance().executeBkg(new PhotoScanRunnable(this, callback));
        }
    }

    /**
     * Lowers the JPEG quality until the encoded size is at most 819,200 bytes. It tries 80, 70 …
     * 10 and then 9 … 2. If quality 2 is still too big it returns 1 without encoding at 1. The
     * starting 90 itself is never tried.
     */
    private int findCompressQuality(Bitmap bitmap) {
        int quality = 90;
        boolean excess = false;
        int maxSize = 20 * 1024 * 40;

        // Used as a byte counter: each attempt encodes into it after a reset, and only its
        // reported size is read.
        ByteCountingStream counter = new ByteCountingStream(null);
        do {
            if (quality > 10) {
                quality -= 10;
            } else if (quality > 2) {
                quality--;
            } else {
                excess = true;
                break;
            }
            counter.reset();
            bitmap.compress(CompressFormat.JPEG, quality, counter);
        } while (counter.size() > maxSize);

        return excess ? 1 : quality;
    }

    /**
     * Decodes src at RGB_565 and writes it as JPEG at the quality chosen above. With an empty
     * dest, the output goes to src plus ".temp" and replaces src; otherwise it goes to dest. The
     * return value is whether the encode succeeded, not whether the rename did.
     */
    public boolean compressImage(String src, String dest, boolean keepExif) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            bitmap = BitmapFactory.decodeStream(in, null, rgbOptions);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(in);
        }

        boolean result = false;
        // A failed decode leaves bitmap null, so nothing is written and false is returned.
        if (bitmap != null) {
            boolean replace = TextUtils.isEmpty(dest);
            File target;
            if (replace) {
                target = new File(src + ".temp");
            } else {
                target = new File(dest);
            }

            OutputStream out = null;
            try {
                out = new FileOutputStream(target);
                result = bitmap.compress(CompressFormat.JPEG, findCompressQuality(bitmap), out);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(out);
            }

            if (replace) {
                if (result) {
                    // applyExif may return a different file, the ".exif" copy, and that is the one
                    // moved over the original.
                    File updated = keepExif ? applyExif(src, target) : target;

                    File backup = new File(src);
                    // The original is deleted before the rename, because File.renameTo is not
                    // guaranteed to replace an existing file.
                    backup.delete();
                    updated.renameTo(backup);
                } else {
                    // A failed encode leaves a partial temp file, which is removed so the original
                    // stays untouched.
                    target.delete();
                }
            } else {
                if (result && keepExif) {
                    File updated = applyExif(src, target);
                    // The rewrite produced a separate ".exif" file, so it is moved onto dest, the
                    // path the caller expects.
                    if (updated != target) {
                        updated.renameTo(target);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Writes a copy of target carrying src's EXIF to src plus ".exif" and returns it, deleting
     * target. If the rewrite reports failure or throws, target is returned unchanged.
     */
    private File applyExif(String src, File target) {
        File result = target;
        File temp;
        try {
            temp = new File(src + ".exif");
            if (ExifUtils.rewriteExif(src, target.getAbsolutePath(), temp.getAbsolutePath())) {
                target.delete();
                result = temp;
            }
        } catch (ExifException e) {
            e.printStackTrace();
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    private void removeFromGroups(List ids) {
        for (Map.Entry<Short, List> entry : (Set<Map.Entry<Short, List>>)groupsByType.entrySet()) {
            short op = entry.getKey().shortValue();
            List groups = entry.getValue();
            // Each type gets its own copy of the ids, because removeFromGroupList removes ids from
            // the list as it matches them.
            removeFromGroupList(new LinkedList(ids), op, groups);
        } // for end
    }

    /**
     * Removing a matched id from the list means each id matches at most one photo per type. The
     * group size is lowered by that photo's size, and groups are then pruned by the type's rule. A
     * null list, meaning the type was never scanned, is skipped.
     */
    private void removeFromGroupList(List ids, short op, List groups) {
        Iterator groupItr;
        if (groups != null) {
            groupItr = groups.iterator();
            while (groupItr.hasNext()) {
                BitmapInfoGroup group = (BitmapInfoGroup)groupItr.next();
                Iterator bitmapItr = group.bitmapInfoList.iterator();
                while (bitmapItr.hasNext()) {
                    BitmapInfo bitmap = (BitmapInfo)bitmapItr.next();
                    if (ids.remove(Long.valueOf(bitmap.id))) {
                        bitmapItr.remove();
                        group.groupSize -= bitmap.size;
                    }
                }

                // 移除组
                if (shouldRemoveGroup(op, group.bitmapInfoList)) {
                    groupItr.remove();
                }
            }
        }
    }

    /**
     * 判断是否可能是可疑照片
     */
    private boolean isCandidate(long size, String imagePath, int dim) {
        // Example: a 3 MiB photo of 4000x3000 passes when maxPixelCount is 16,000,000, since
        // 12,000,000 is not above it. When maxPixelCount is 0, it passes only if 3 MiB is at most
        // maxMemoryBytes.
        if (size < 1048576L) { // 小于 1M
            return false;
        } else if ((maxPixelCount == 0 && size > maxMemoryBytes) || (maxPixelCount != 0 && dim > maxPixelCount)) {
            return false;
        }

        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }

        // The extension runs from the last dot, so "IMG.JPG" gives ".JPG", which matches; a path
        // with no dot is rejected.
        int beginIndex = imagePath.lastIndexOf(".");
        if (beginIndex != -1) {
            String ext = imagePath.substring(beginIndex, imagePath.length());
            for (String allowed : extensions) {
                if (allowed.equalsIgnoreCase(ext)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns whether the photo's parent directory is writable and remembers the writable ones in
     * writableDirs, so each directory is checked on disk only once per query. A path without a
     * separator is rejected, and "/a.jpg" checks the root.
     */
    private boolean isDirWritable(String imagePath, ArrayList writableDirs) {
        boolean result = true;
        int endIndex = imagePath.lastIndexOf(File.separator);
        if (endIndex == -1) {
            result = false;
        } else {
            String parent;
            if (endIndex == 0) {
                parent = File.separator;
            } else {
                parent = imagePath.substring(0, endIndex);
            }

            if (writableDirs.contains(parent)) {
                return true;
            } else {
                File parentFile = new File(parent);
                if (parentFile.canWrite()) {
                    writableDirs.add(parent);
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Turns one cursor row into a BitmapInfo when the photo's directory is writable and it passes
     * isCandidate. It is added to the group for its parent directory in temp, and the group size
     * grows by the file size.
     */
    private void collectRow(Cursor cursor, IntMap temp, BitmapFactory.Options options, ArrayList writableDirs) {
        String imagePath = cursor.getString(3);
        if (!TextUtils.isEmpty(imagePath) && isDirWritable(imagePath, writableDirs)) {
            long size = cursor.getLong(2);
            int width;
            int height;
            // Before Jelly Bean the projection has no width and height columns, so the size is
            // read from the file with a bounds-only decode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                width = cursor.getInt(5);
                height = cursor.getInt(6);
            } else {
                BitmapFactory.decodeFile(imagePath, options);
                width = options.outWidth;
                height = options.outHeight;
            }

            // 检查是否是可疑照片
            if (!isCandidate(size, imagePath, width * height)) {
                return;
            }

            BitmapInfo bitmap = new BitmapInfo();
            bitmap.id = cursor.getLong(0);
            // DATE_MODIFIED is in seconds; times are kept in milliseconds so they can be compared
            // with the cache in ensureFingerPrint.
            bitmap.lastModify = cursor.getLong(1) * 1000;
            bitmap.size = size;
            // The estimated saving shrinks as files get smaller. Example: at 2,000,000 bytes,
            // floor(8,192,000 / 2,000,000) = 4, so 40% (800,000) is kept and canSaveSize is
            // 1,200,000. At 1,048,576 bytes, 70% is kept and canSaveSize is 314,573. Above
            // 8,192,000 bytes the floor is 0, so canSaveSize equals size.
            bitmap.canSaveSize = bitmap.size - Math.round(bitmap.size * (Math.floor(8.192E06 / bitmap.size) / 10.0));
            bitmap.path = imagePath;
            bitmap.orientation = cursor.getInt(4);
            bitmap.width = width;
            bitmap.height = height;

            String groupName;
            int endIndex = imagePath.lastIndexOf(File.separator);
            if (endIndex == -1) {
                groupName = File.separator;
            } else {
                groupName = imagePath.substring(0, endIndex);
            }

            BitmapInfoGroup group = (BitmapInfoGroup)temp.get(groupName);
            if (group == null) {
                ArrayList infoList = new ArrayList();
                group = new BitmapInfoGroup(infoList);
                temp.put(groupName, group);
            }

            group.bitmapInfoList.add(bitmap);
            group.groupSize += bitmap.size;
        }
    }

    @SuppressLint("InlinedApi")
    private ArrayList queryMediaGroups() {
        IntMap temp = new IntMap();
        String[] projection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
            ? new String[] {	MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA,
                             MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT
                          }
            : new String[] {	MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA,
                             MediaStore.Images.Media.ORIENTATION
                          };
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // Shared by all rows, so the writable check for a directory goes to disk only on its
            // first photo.
            final ArrayList writableDirs = new ArrayList();
            while (cursor.moveToNext() && !stopScan) {
                collectRow(cursor, temp, options, writableDirs);
            }
            cursor.close();
        }

        ArrayList results = new ArrayList(temp.values());
        return results;
    }

    @SuppressWarnings("unchecked")
    private ArrayList buildSortedGroups(List mediaGroups, SparseArray result) {
        BitmapInfoComparator comparator = new BitmapInfoComparator(this);

        ArrayList tempGroups = new ArrayList();
        for (BitmapInfoGroup group : (List<BitmapInfoGroup>)mediaGroups) {
            if (stopScan) {
                break;
            }

            Collections.sort(group.bitmapInfoList, comparator);

            BitmapInfoGroup clone = group.selfClone();
            tempGroups.add(clone);
        } // for end

        Collections.sort(tempGroups, new GroupComparator(this));

        List sortedLists = Collections.unmodifiableList(tempGroups);
        result.put(1, sortedLists);
        return tempGroups;
    }

    public void removeListener(GroupListener listener) {
        listeners.remove(listener);
    }

    /**
     * The listener is registered even when a scan is already running, so it still receives later
     * group events. Only the call that flips trashScanning clears stopScan and the requested types
     * and starts the background task.
     */
    public void scanTypes(GroupListener listener, short... ops) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        if (trashScanning.compareAndSet(false, true)) {
            stopScan = false;

            synchronized (this) {
                for (short op : ops) {
                    groupsByType.remove(Short.valueOf(op));
                }
            }

            TaskExecutor.getInstance().executeBkg(new TypeScanRunnable(this, ops));
        }
    }

    /**
     * Runs under the manager lock, so deletes and cleans wait until the type 1 results have been
     * replaced in full.
     */
    private synchronized void loadSimilarGroups(SparseArray result) {
        ArrayList mediaGroups = queryMediaGroups();
        ArrayList tempGroups = buildSortedGroups(mediaGroups, result);

        groupsByType.put(Short.valueOf((short) 1), tempGroups);
    }

    /**
     * Builds the type 0 results: the day groups from queryTrashGroups are searched for look-alike
     * pairs, the fingerprints computed along the way are saved, and then timing and
     * empty/non-empty counts are reported.
     */
    private synchronized void scanTrashGroups(SparseArray result) {
        long startTime = System.currentTimeMillis();
        List trashMediaGroups = queryTrashGroups();

        List tempGroups1 = new ArrayList();
        List tempGroups2 = new ArrayList();

        for (BitmapInfoGroup trashMediaGroup : (List<BitmapInfoGroup>)trashMediaGroups) {
            if (stopScan) {
                break;
            }

            // Photos are compared only within the same day group, never across days.
            findSimilarPairs(trashMediaGroup.bitmapInfoList, tempGroups1, tempGroups2);
        }

        // Written even when the scan was stopped, so fingerprints computed before the stop are
        // kept.
        writeObject(similarCachePath, bitmapInfoCache);

        List sortedLists = Collections.unmodifiableList(tempGroups2);
        // result gets the listener copies from findSimilarPairs, while groupsByType keeps the
        // groups the BitmapInfo parent links point to.
        result.put(0, sortedLists);
        groupsByType.put(Short.valueOf((short) 0), tempGroups1);

        StatsReporter statsReporter = StatsReporter.getInstance(context);
        JSONObject content = null;
        try {
            content = new JSONObject();
            content.put("spmtc", System.currentTimeMillis() - startTime);
            statsReporter.report("spmctg", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (tempGroups1.isEmpty()) { // 统计空扫描
            statsReporter.report("tc_ctg", "sktspt", Integer.valueOf(1));
        } else {
            statsReporter.report("tc_ctg", "sktspe", Integer.valueOf(1));
        }
    }

    public void requestStop() {
        stopScan = true;
    }

    /**
     * Joins two similar photos into one group. The checks run in sequence on purpose: when neither
     * has a group, the new group gets info2, and then the second check adds info1 to it. When both
     * are in different groups, info1's group is moved into info2's and dropped from groups.
     */
    private void mergeGroups(BitmapInfo info1, BitmapInfo info2, List groups) {
        BitmapInfoGroup group;
        if (info1.parent == null && info2.parent == null) { // 都在组外, 合并
            group = new BitmapInfoGroup(new ArrayList());
            groups.add(group);

            info2.parent = group;
            group.bitmapInfoList.add(info2);
        }

        if (info1.parent == null && info2.parent != null) { // 第一张图在组外, 第二张图在组内
            group = info2.parent;
            group.bitmapInfoList.add(info1);
            info1.parent = group;
        }

        if (info1.parent != null && info2.parent == null) { // 第一张图在组内, 第二张图在组外
            group = info1.parent;
            group.bitmapInfoList.add(info2);
            info2.parent = group;
        }

        if (info1.parent != null && info2.parent != null && info1.parent != info2.parent) { // 两个图在不同的组, 合并这两个组
            List tempList = info1.parent.bitmapInfoList;
            info2.parent.bitmapInfoList.addAll(tempList);
            groups.remove(info1.parent);

            for (BitmapInfo tempInfo : (ArrayList<BitmapInfo>)tempList) {
                tempInfo.parent = info2.parent;
            }
        }
    }

    /**
     * Compares every ordered pair in infos and merges similar ones into groups. Pairs already in
     * the same group are skipped. The groups are added to temp, and then each listener gets a copy
     * of every group. That copy is also added to tempGroups, so tempGroups holds one copy per
     * listener per group and nothing when no listener is registered.
     */
    private void findSimilarPairs(List infos, List temp, List tempGroups) {
        List groups = new ArrayList();
        int len = infos.size();
        for (int i = 0; i < len; i++) {
            if (stopScan) {
                return;
            }
            BitmapInfo info1 = (BitmapInfo)infos.get(i);

            for (int k = 0; k < len; k++) { // 其余比较
                if (stopScan) {
                    return;
                }
                if (i != k) {
                    BitmapInfo info2 = (BitmapInfo)infos.get(k);
                    if (info1.parent != null && info1.parent == info2.parent) {
                        continue;
                    }
                    if (isSimilar(info1, info2)) {
                        mergeGroups(info1, info2, groups);
                    }
                }
            } // for end
        }

        temp.addAll(groups);
        // Iterates over a snapshot, so a listener removed or added during the callbacks does not
        // disturb the loop.
        for (GroupListener listener : (List<GroupListener>)new ArrayList(listeners)) {
            if (stopScan) {
                break;
            }
            for (BitmapInfoGroup group : (List<BitmapInfoGroup>)groups) {
                if (stopScan) {
                    break;
                }

                BitmapInfoGroup copy = group.selfClone();
                listener.onGroupFound(copy, (short) 0);
                tempGroups.add(copy);
            } // for end
        } // for end
    }

    /**
     * Returns copies in an unmodifiable list, so callers cannot change the stored groups or their
     * photo lists. The BitmapInfo objects themselves are shared. An unknown type gives a new empty
     * list.
     */
    public List getGroups(short op) {
        List groups = (List)groupsByType.get(Short.valueOf(op));
        if (groups == null) {
            return new ArrayList();
        }
        List clones = new ArrayList();
        for (BitmapInfoGroup group : (List<BitmapInfoGroup>)groups) {
            clones.add(group.selfClone());
        }
        List list = Collections.unmodifiableList(clones);
        return list;
    }

    /**
     * Fills in info's fingerprint, grey average, grey buckets and color code. They are taken from
     * the cache when the same id has the same modification time, and otherwise computed from the
     * media store micro thumbnail. It returns false only when no thumbnail is available.
     */
    private boolean ensureFingerPrint(BitmapInfo info) {
        if (info.fingerPrint != null) {
            return true;
        }

        BitmapInfo cacheInfo = (BitmapInfo)bitmapInfoCache.get(Long.valueOf(info.id));
        if (cacheInfo != null && info.lastModify == cacheInfo.lastModify) {
            info.fingerPrint = cacheInfo.fingerPrint;
            info.averageGrey = cacheInfo.averageGrey;
            info.hsv = cacheInfo.hsv;
            info.colorStress = cacheInfo.colorStress;
            return true;
        } else { // create or overwrite
            Bitmap sample = MediaStore.Images.Thumbnails.getThumbnail(resolver, info.id, MediaStore.Images.Thumbnails.MICRO_KIND, argbOptions);
            if (sample == null) {
                return false;
            } else {
                // The thumbnail is reduced to 8x8, giving the 64 values that make up the two
                // 32-bit fingerprint words.
                Bitmap scaled = Bitmap.createScaledBitmap(sample, 8, 8, false);
                sample.recycle();

                int[] stats = new int[2];

                byte[] hsv = new byte[4];
                int[] greyBits = computeHashBits(scaled, stats, hsv);
                scaled.recycle();

                // Example: 64 values become two ints. Value i sets a bit, most significant first,
                // when it is at least the average, so value 0 ends up as bit 31 of word 0.
                int[] fingerPrint = new int[greyBits.length / 32];
                int index = 0;
                int averageGrey = stats[0];
                for (int i = 0; i < greyBits.length; i += 32) {
                    int bits = 0;
                    for (int j = 0; j < 32; j++) {
                        bits <<= 1;
                        if (greyBits[i + j] >= averageGrey) {
                            bits |= 1;
                        }
                    }
                    fingerPrint[index++] = bits;
                }
                info.hsv = hsv;
                info.averageGrey = 0xFFFFFF & averageGrey;
                info.fingerPrint = fingerPrint;
                info.colorStress = stats[1];

                // info itself becomes the cache entry, so the next scan with an unchanged file
                // reuses it instead of decoding again.
                bitmapInfoCache.put(Long.valueOf(info.id), info);
                return true;
            }
        }
    }

    /**
     * Splits 0–255 into four quarters: below 64, 64–127, 128–191, and 192 or more.
     */
    private void countBucket(byte[] buckets, int index) {
        if (index < 64) {
            buckets[0]++;
        } else if (index < 128) {
            buckets[1]++;
        } else if (index < 192) {
            buckets[2]++;
        } else {
            buckets[3]++;
        }
    }

    /**
     * Returns the index of the fullest bucket times multiplier, taking the lowest index on ties
     * and 0 when all are empty.
     */
    private int dominantBucket(byte[] buckets, int multiplier) {
        int result = 0;
        byte max = 0;
        for (int i = 0; i < buckets.length; i++) {
            if (max < buckets[i]) {
                max = buckets[i];
                result = i;
            }
        }
        return result * multiplier;
    }

    /**
     * Reads all 64 pixels of the 8x8 bitmap. For each it stores the weighted grey (0.3 R + 0.59 G
     * + 0.11 B) repeated in the three color bytes, with the pixel's alpha on top, and adds it to
     * the sum. It counts grey, red, green and blue into four-bucket histograms. stats[0] receives
     * the rounded mean and stats[1] the color code.
     */
    private int[] computeHashBits(Bitmap bitmap, int[] stats, byte[] hsv) {
        int[] greyBits = new int[64];
        int sumGrey = 0;

        byte[] reds = new byte[4];
        byte[] greens = new byte[4];
        byte[] blues = new byte[4];

        int offset = 0;
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                int rgb = bitmap.getPixel(col, row);
                int red = (rgb & 0x00ff0000) >> 16;
                int green = (rgb & 0x0000ff00) >> 8;
                int blue = rgb & 0x000000ff;
                int grey = (int)(red * 0.3 + green * 0.59 + blue * 0.11);
                int average = (grey << 16) | (grey << 8) | grey;
                average |= (((0xff000000 & rgb) >> 24) << 24);

                greyBits[offset++] = average;
                sumGrey += average;

                countBucket(hsv, grey);
                countBucket(reds, red);
                countBucket(greens, green);
                countBucket(blues, blue);
            }
        }

        stats[0] = Math.round((float)sumGrey / greyBits.length);
        // Packs the fullest red, green and blue quarter into one number. Example: red in bucket 3,
        // green in 1 and blue in 0 gives 310. Two photos must have the same code to count as
        // similar.
        stats[1] = dominantBucket(reds, 100) + dominantBucket(greens, 10) + dominantBucket(blues, 1);

        return greyBits;
    }

    /**
     * Returns the smaller average divided by the larger, and 1 when they are equal. Example: 180
     * and 200 give 0.9, which just passes the check in isSimilar.
     */
    private float greyRatio(BitmapInfo info1, BitmapInfo info2) {
        if (info2.averageGrey > info1.averageGrey) {
            return info2.averageGrey == 0 ? 0 : (float)info1.averageGrey / info2.averageGrey;
        } else if (info2.averageGrey < info1.averageGrey) {
            return info1.averageGrey == 0 ? 0 : (float)info2.averageGrey / info1.averageGrey;
        } else {
            return 1;
        }
    }

    /**
     * Adds up the absolute differences of the four grey bucket counts and stops early once the
     * total exceeds 30. Example: {20,20,20,4} against {5,20,35,4} totals 30 and does not count as
     * differing.
     */
    private boolean hsvDiffers(BitmapInfo info1, BitmapInfo info2) {
        byte[] h1 = info1.hsv;
        byte[] h2 = info2.hsv;
        int stress = 0;
        for (int k = 0; k < h1.length; k++) {
            stress += Math.abs(h1[k] - h2[k]);
            if (stress > 30) {
                return true;
            }
        } // for end

        return false;
    }

    /**
     * The checks go from cheapest to most costly: grey ratio, bucket spread, color code, and then
     * the Hamming distance over the 64 fingerprint bits, which must be 5 or less.
     */
    private boolean isSimilar(BitmapInfo info1, BitmapInfo info2) {
        if (!ensureFingerPrint(info1) || !ensureFingerPrint(info2)) {
            return false;
        }

        if (greyRatio(info1, info2) < 0.9f) { // 灰度均值比较
            return false;
        }

        if (hsvDiffers(info1, info2)) { // 比较HSV的区间分布
            return false;
        }

        if (info1.colorStress != info2.colorStress) { // 比较色彩的突出程度
            return false;
        }

        int[] h1 = info1.fingerPrint;
        int[] h2 = info2.fingerPrint;

        int sumDistance = 0;
        int diff;
        for (int i = 0; i < h1.length; i++) {
            diff = h1[i] ^ h2[i];
            if (diff != 0) {
                sumDistance += Integer.bitCount(diff);
                if (sumDistance > 5) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Turns a cursor row into a BitmapInfo and adds it to the last group when its day matches that
     * group's first photo; otherwise it starts a new group. This works because the query is sorted
     * newest first, so photos from one day are adjacent. Rows with a size of 0 or less are skipped
     * and return null.
     */
    private BitmapInfo addCursorRow(Cursor cursor, SimpleDateFormat format, List groups) {
        long bitmapFileSize = cursor.getLong(2);
        if (bitmapFileSize <= 0) {
            return null;
        }

        BitmapInfo bitmap = new BitmapInfo();
        bitmap.id = cursor.getLong(0);
        bitmap.lastModify = cursor.getLong(1) * 1000;
        bitmap.size = bitmapFileSize;
        bitmap.path = cursor.getString(3);
        bitmap.orientation = cursor.getInt(4);

        BitmapInfoGroup group;
        ArrayList infoList;
        String date = format.format(Long.valueOf(bitmap.lastModify));
        if (groups.size() == 0) {
            infoList = new ArrayList();
            // A new group starts with the photo's size as its total, so that photo is not added
            // again when it joins the list below.
            group = new BitmapInfoGroup(infoList, bitmap.size);
            groups.add(group);
        } else {
            group = (BitmapInfoGroup)groups.get(groups.size() - 1);
            infoList = group.bitmapInfoList;
            if (date.equals(format.format(Long.valueOf(((BitmapInfo)infoList.get(0)).lastModify)))) {
                group.groupSize += bitmap.size;
            } else {
                infoList = new ArrayList();
                group = new BitmapInfoGroup(infoList, bitmap.size);
                groups.add(group);
            }
        }
        infoList.add(bitmap);
        return bitmap;
    }

    @SuppressLint("InlinedApi")
    private List queryTrashGroups() {
        List groups = new ArrayList();
        String[] projection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
            ? new String[] {	MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA,
                             MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT
                          }
            : new String[] {	MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA,
                             MediaStore.Images.Media.ORIENTATION
                          };

        StringBuilder where = new StringBuilder();
        // Builds one "data like ?" clause per pattern, joined by "or", so the number of
        // placeholders matches dirPatterns.
        for (int i = 0, len = dirPatterns.length; i < len; i++) {
            if (i == 0) {
                where.append(MediaStore.Images.Media.DATA).append(" like ?");
            } else {
                where.append(" or ").append(MediaStore.Images.Media.DATA).append(" like ?");
            }
        }

        Cursor cursor = resolver.query(	MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where.toString(), dirPatterns,
                                       MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            final int index5 = 5, index6 = 6;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                while (cursor.moveToNext() && !stopScan) {
                    BitmapInfo bitmap = addCursorRow(cursor, format, groups);
                    if (bitmap != null) {
                        bitmap.width = cursor.getInt(index5);
                        bitmap.height = cursor.getInt(index6);
                    }
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                while (cursor.moveToNext() && !stopScan) {
                    BitmapInfo bitmap = addCursorRow(cursor, format, groups);
                    if (bitmap != null) {
                        BitmapFactory.decodeFile(bitmap.path, options);
                        bitmap.width = options.outWidth;
                        bitmap.height = options.outHeight;
                    }
                }
            }
            cursor.close();
        }
        return groups;
    }

    /**
     * Returns media store mini thumbnails of the newest images in the same folders, at most limit
     * of them. The limit is appended to the sort order, and images without a thumbnail are left
     * out.
     */
    public Bitmap[] loadRecentThumbnails(int limit) {
        StringBuilder where = new StringBuilder();
        for (int i = 0, len = dirPatterns.length; i < len; i++) {
            if (i == 0) {
                where.append(MediaStore.Images.Media.DATA).append(" like ?");
            } else {
                where.append(" or ").append(MediaStore.Images.Media.DATA).append(" like ?");
            }
        }

        Cursor cursor = resolver.query(	MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, where.toString(),
                                       dirPatterns, MediaStore.Images.Media.DATE_MODIFIED + " desc limit " + limit);
        List photos = new ArrayList();
        if (cursor != null) {
            Options options = new BitmapFactory.Options();
            while (cursor.moveToNext()) {
                Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(	resolver, cursor.getLong(0), MediaStore.Images.Thumbnails.MINI_KIND, options);
                if (bitmap != null) {
                    photos.add(bitmap);
                }
            }
            cursor.close();
        }
        return (Bitmap[])photos.toArray(new Bitmap[photos.size()]);
    }

    /**
     * Sets the sample size from the bounds already in options: 96x96 for micro thumbnails and
     * 512x384 for any other kind.
     */
    private void setSampleSize(Options options, int kind) {
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            options.inSampleSize = ImageLoaderHelper.computeSampleSize(options, 96, 96);
        } else {
            options.inSampleSize = ImageLoaderHelper.computeSampleSize(options, 512, 384);
        }
    }

    /**
     * Two passes over the file: a bounds-only decode fills the size used for inSampleSize, and
     * then the real decode reads the reduced image. The caller's options are changed along the
     * way. It returns null if the file cannot be opened.
     */
    private Bitmap decodeSampled(Options options, String imgPath, int kind) {
        Bitmap bitmap = null;

        // First decode with inJustDecodeBounds=true to check dimensions
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        // Decode bitmap with inSampleSize set
        setSampleSize(options, kind);
        options.inJustDecodeBounds = false;

        FileInputStream in = null;
        try {
            in = new FileInputStream(imgPath);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(in);
        }

        return bitmap;
    }

    /**
     * Uses the thumbnail embedded in the file's EXIF with the same two-pass sampling. It returns
     * null when there is none or the file cannot be read.
     */
    private Bitmap decodeExifThumbnail(Options options, String imgPath, int kind) {
        Bitmap bitmap = null;
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            if (exif.hasThumbnail()) {
                byte[] thumbnailData = exif.getThumbnail();
                if (thumbnailData != null) {

                    // First decode with inJustDecodeBounds=true to check
                    // dimensions
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(thumbnailData, 0, thumbnailData.length, options);

                    // Decode bitmap with inSampleSize set
                    setSampleSize(options, kind);
                    options.inJustDecodeBounds = false;

                    bitmap = BitmapFactory.decodeByteArray(thumbnailData, 0, thumbnailData.length, options);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 加载原图的缩略图或获取 Media 库中相应的缩略图.
     *
     * @param info 带原图保存路径的 BitmapInfo
     * @param kind 缩略图类型, MICRO_KIND 或 MINI_KIND
     * @param options 解码选项
     * @return 返回为该原图创建的缩小图
     */
    public Bitmap loadThumbnail(BitmapInfo info, int kind, Options options) {
        // Tries three sources in order: the media store thumbnail, then the embedded EXIF
        // thumbnail, then a sampled decode of the full file. Exceptions from the media store call
        // count as no thumbnail.
        Bitmap loadedBitmap = null;

        try { // 先尝试获取 Media 库中的缩略图
            loadedBitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), info.id, kind, options);
        } catch (ConcurrentModificationException cme) {
            cme.printStackTrace();
            loadedBitmap = null;
        } catch (NullPointerException npe) {
        }

        if (loadedBitmap == null) { // 尝试从 Exif 中获取内嵌的缩略图
            loadedBitmap = decodeExifThumbnail(options, info.path, kind);

            if (loadedBitmap == null) { // 对原图进行缩放
                loadedBitmap = decodeSampled(options, info.path, kind);
            }
        }

        if (loadedBitmap != null) {
            // rotate the image according to the orientation
            // since the thumbnail generated by MediaStore.Images.Thumbnails is
            // not rotated
            if (info.orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(info.orientation);
                Bitmap temp = loadedBitmap;
                loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix, true);
                // createBitmap can return the same object, so the source is recycled only when a
                // new bitmap was made.
                if (temp != loadedBitmap) {
                    temp.recycle();
                }
            }
        }
        return loadedBitmap;
    }

    /**
     * Clears the memory copy and the file together, so loadResults cannot bring the old groups
     * back.
     */
    public synchronized void clearResults() {
        groupsByType.clear();
        FileUtils.delete(new File(resultPath));
    }

    /**
     * 获取保存清理结果的缓存文件路径
     */
    public static String getResultPath() {
        return resultPath;
    }

    /**
     * Serialized into both cache files. isSelected and parent are transient, so selection and
     * group links are lost on reload. The fingerprint fields are kept, which lets
     * ensureFingerPrint reuse them.
     */
    public static class BitmapInfo implements Serializable {

        private static final long serialVersionUID = 2L;

        public String path;

        public long id;

        public long size;

        public long canSaveSize;

        public long lastModify;

        public int width;
        public int height;

        public int orientation;

        public transient boolean isSelected;

        /**
         * Three-digit code of the fullest red, green and blue quarters, for example 310.
         */
        int colorStress;

        /**
         * Mean of the packed grey values, with the alpha byte masked off.
         */
        int averageGrey;

        /**
         * Two ints holding 64 bits, one per pixel of the 8x8 reduction, set where that pixel is at
         * least the grey average.
         */
        int[] fingerPrint;

        /**
         * Counts of the 64 grey values in each quarter of 0–255; despite the name, no HSV
         * conversion is done.
         */
        byte[] hsv;

        /**
         * Points to the similarity group holding this photo while findSimilarPairs runs;
         * mergeGroups keeps it in step with group membership.
         */
        transient TrashPhotoScanManager.BitmapInfoGroup parent;

    }

    /**
     * A list of BitmapInfo and the sum of their sizes; the methods that move photos in or out
     * adjust groupSize themselves.
     */
    public static class BitmapInfoGroup implements Serializable {

        public final ArrayList bitmapInfoList;

        public long groupSize;

        public BitmapInfoGroup(ArrayList bitmapInfoList) {
            this(bitmapInfoList, 0L);
        }

        public BitmapInfoGroup(ArrayList bitmapInfoList, long groupSize) {
            // A null list becomes an empty one, so bitmapInfoList is never null.
            this.bitmapInfoList = (bitmapInfoList == null) ? new ArrayList() : bitmapInfoList;
            this.groupSize = groupSize;
        }

        /**
         * Copies the list but not the BitmapInfo objects it holds, so changes to a photo's fields
         * show in both groups.
         */
        TrashPhotoScanManager.BitmapInfoGroup selfClone() {
            return new BitmapInfoGroup(new ArrayList(bitmapInfoList), groupSize);
        }
    }
}
