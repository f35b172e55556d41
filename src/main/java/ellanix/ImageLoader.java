package ellanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL (or local file path) into ImageViews and keeps them cached.
 * <p>
 * Downloaded images are kept as files in the app's cache directory ("images", one file per URL),
 * and decoded bitmaps in memory: the last 10 in a hard cache, older ones in a soft cache. The
 * static methods work on the caches directly; an instance loads into views on background
 * threads, showing its default image until the picture arrives.
 */
public class ImageLoader implements AbsListView.OnScrollListener {
    private static final int HARD_CACHE_CAPACITY = 10;
    private static final int TIMEOUT = 15000;

    private static final Map<String, SoftReference<Bitmap>> softCache =
            new ConcurrentHashMap<String, SoftReference<Bitmap>>(HARD_CACHE_CAPACITY / 2);
    /** When it holds more than 10 entries, the eldest moves to the soft cache. */
    private static final Map hardCache =
            Collections.synchronizedMap(new HardCache(HARD_CACHE_CAPACITY / 2, 0.75f, true));

    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final int defaultResId;
    /** The URL each view waits for; a reused view gets the newer one, and late results are dropped. */
    private final Map<ImageView, String> pending =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private volatile boolean recycled;

    /** Told about the download progress, in percent. */
    interface ProgressListener {
        void onProgress(int percent);
    }

    public ImageLoader(Context context) {
        this(context, 0);
    }

    /**
     * @param defaultResId drawable shown while an image loads or when it cannot be loaded; 0 for
     *            none
     */
    public ImageLoader(Context context, int defaultResId) {
        this.context = context.getApplicationContext();
        this.defaultResId = defaultResId;
    }

    public static Map getSoftCache() {
        return softCache;
    }

    /**
     * True when the image is in memory or its file is in the cache directory.
     */
    public static boolean isCached(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        if (getFromMemory(url) != null) {
            return true;
        }
        File file = getCacheFile(url);
        return file != null && file.exists();
    }

    /**
     * The cached bitmap of this URL (decoding its cached file if needed), or null when the image
     * has not been downloaded.
     */
    public static Bitmap getCachedBitmap(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap bitmap = getFromMemory(url);
        if (bitmap == null) {
            File file = getCacheFile(url);
            if (file != null && file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    putInMemory(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    public static Bitmap getCached(String url) {
        return getCachedBitmap(url);
    }

    public static Bitmap loadBitmap(String url) {
        return getCachedBitmap(url);
    }

    /**
     * Downloads the image into the cache directory unless it is already there. Blocks; call it
     * off the UI thread. Returns whether the image is now cached.
     */
    public static boolean downloadToCache(Context context, String url) {
        return fetch(url, null);
    }

    public static boolean download(Context context, String url) {
        return downloadToCache(context, url);
    }

    /**
     * Whether the image can be had: it is downloaded now if it is not cached yet.
     */
    public static boolean canLoad(Context context, String url) {
        return downloadToCache(context, url);
    }

    /**
     * Loads the image into the view: at once when it is in memory, otherwise on a background
     * thread (downloading it first when needed), showing the default image meanwhile.
     */
    public void load(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (url == null || url.length() == 0) {
            pending.remove(view);
            showDefault(view);
            return;
        }
        Bitmap bitmap = getFromMemory(url);
        if (bitmap != null) {
            pending.remove(view);
            view.setImageBitmap(bitmap);
            return;
        }
        showDefault(view);
        pending.put(view, url);
        executor.execute(new LoadJob(url, view, 0, 0, null));
    }

    public void displayImage(String url, ImageView view) {
        load(url, view);
    }

    public void loadImage(String url, ImageView view) {
        load(url, view);
    }

    public void loadIcon(String url, ImageView view) { loadImage(url, view); }

    /**
     * Loads a picture scaled down to about width x height (a local file path or a URL). Returns
     * the bitmap when it is in memory; otherwise returns null and later hands the bitmap to the
     * callback on the UI thread (nothing is handed over when it cannot be loaded).
     */
    public Bitmap loadBitmap(String path, ImageView view, int width, int height, ImageLoadCallback callback) {
        if (path == null || path.length() == 0) {
            return null;
        }
        Bitmap bitmap = getFromMemory(sizedKey(path, width, height));
        if (bitmap != null) {
            return bitmap;
        }
        executor.execute(new LoadJob(path, view, width, height, callback));
        return null;
    }

    /**
     * Stops this loader: images still loading are no longer put into views or handed to callbacks.
     */
    public void recycle() {
        recycled = true;
        pending.clear();
    }

    private void showDefault(ImageView view) {
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
    }

    /** A list's scroll listener: loads run off the UI thread, so scrolling needs no pause. */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private final class LoadJob implements Runnable {
        final String url;
        final ImageView view;
        final int width;
        final int height;
        final ImageLoadCallback callback;

        LoadJob(String url, ImageView view, int width, int height, ImageLoadCallback callback) {
            this.url = url;
            this.view = view;
            this.width = width;
            this.height = height;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (recycled) {
                return;
            }
            final Bitmap bitmap = width > 0 && height > 0 ? decodeSized(url, width, height) : decodeFull(url);
            if (bitmap == null || recycled) {
                return;
            }
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (recycled) {
                        return;
                    }
                    if (callback != null) {
                        callback.onImageLoaded(bitmap, view);
                    } else if (url.equals(pending.get(view))) {
                        pending.remove(view);
                        view.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    private static Bitmap decodeFull(String url) {
        if (isLocal(url)) {
            Bitmap bitmap = BitmapFactory.decodeFile(localPath(url));
            if (bitmap != null) {
                putInMemory(url, bitmap);
            }
            return bitmap;
        }
        Bitmap bitmap = getCachedBitmap(url);
        if (bitmap == null && fetch(url, null)) {
            bitmap = getCachedBitmap(url);
        }
        return bitmap;
    }

    private static Bitmap decodeSized(String url, int width, int height) {
        String path;
        if (isLocal(url)) {
            path = localPath(url);
        } else {
            if (!fetch(url, null)) {
                return null;
            }
            path = getCacheFile(url).getPath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = ImageLoaderHelper.computeSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            putInMemory(sizedKey(url, width, height), bitmap);
        }
        return bitmap;
    }

    /**
     * Downloads the URL into its cache file unless the file is there already. The file appears
     * only once it is complete. Returns whether the file exists afterwards.
     */
    static boolean fetch(String url, ProgressListener listener) {
        if (url == null || url.length() == 0) {
            return false;
        }
        if (isLocal(url)) {
            return new File(localPath(url)).exists();
        }
        File file = getCacheFile(url);
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            if (listener != null) {
                listener.onProgress(100);
            }
            return true;
        }
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File tmp = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null && total > 0) {
                    listener.onProgress((int) (done * 100 / total));
                }
            }
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            tmp.delete();
        }
    }

    /**
     * The cache file of a URL: images/&lt;md5 of the URL&gt; in the app's cache directory; null
     * before the app context is known.
     */
    static File getCacheFile(String url) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        return new File(new File(context.getCacheDir(), "images"), md5(url));
    }

    private static Bitmap getFromMemory(String key) {
        Bitmap bitmap = (Bitmap) hardCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        SoftReference<Bitmap> ref = softCache.get(key);
        if (ref != null) {
            bitmap = ref.get();
            if (bitmap == null) {
                softCache.remove(key);
            }
        }
        return bitmap;
    }

    private static void putInMemory(String key, Bitmap bitmap) {
        hardCache.put(key, bitmap);
    }

    private static String sizedKey(String url, int width, int height) {
        return url + "#" + width + "x" + height;
    }

    private static boolean isLocal(String url) {
        return url.startsWith("/") || url.startsWith("file://");
    }

    private static String localPath(String url) {
        return url.startsWith("file://") ? url.substring("file://".length()) : url;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        } catch (IOException e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    private static final class HardCache extends LinkedHashMap {

        public HardCache(int initialCapacity, float loadFactor, boolean accessOrder) {
            super(initialCapacity, loadFactor, accessOrder);
        }

        // Entries evicted from the hard cache are moved to the soft cache.
        @Override
        protected final boolean removeEldestEntry(Map.Entry m) {
            boolean res = false;

            if (size() > HARD_CACHE_CAPACITY) {
                ImageLoader.getSoftCache().put(m.getKey(), new SoftReference(m.getValue()));
                res = true;
            }

            return res;
        }
    }
}
