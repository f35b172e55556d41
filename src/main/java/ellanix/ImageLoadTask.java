/*
 * Loads an image for a URL through a disk cache and hands the result to the callback as a file
 * stream. The URL's hash is the cache key. If there is no entry, or its file is gone, the image is
 * downloaded to a fresh file name. Otherwise the image is re-requested with an if-modified-since
 * header, and a 304 reply is served from the cached file. Any failure is routed to the callback's
 * onError, together with the cached file when one can be opened.
 */
package ellanix;

import android.os.Environment;

import com.daldato.cms.front.client.CMSFrontRestService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class ImageLoadTask extends PriorityTask2 {
    /**
     * img url
     */
    String url;

    /**
     * callback
     */
    CmsCallback callback;

    /**
     * rest service that loads the image
     */
    CMSFrontRestService restService;

    /**
     * Passes a null service and so takes the default priority of 1; run dereferences url, callback
     * and restService, so they must be set before it executes.
     */
    protected ImageLoadTask() {
        super(null);
    }

    @Override
    public void run() {
        // get external storage state
        String exstate = Environment.getExternalStorageState();
        // ro is set only when storage is mounted writable, while available also covers read-only
        // mounts; ro gates directory creation, cache writes and streaming of fresh downloads.
        boolean ro = false;
        boolean available = false;
        if (Environment.MEDIA_MOUNTED.equals(exstate)) {
            available = ro = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(exstate)) {
            available = true;
        }

        CacheEntry val = null;
        try {
            String key = HashUtils.hash(url);
            val = CMSFrontRestService.getCacheStore(restService).get(key);

            // create sub cache dir
            if (ro) {
                // Images are spread into subdirectories named by the key's first two characters; a
                // key shorter than two characters throws here and ends in the catch block below.
                File dir = new File(CacheStore.imageDir, key.substring(0, 2));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            // check if file is lost
            if (val != null) {
                // An entry whose file has vanished is treated as a miss, so the image is fetched
                // again instead of failing on open.
                File file = new File(CacheStore.imageDir, val.fileName);
                if (!file.exists()) {
                    val = null;
                }
            }

            if (val == null) {
                // no cache for the image
                val = new CacheEntry();
                // A new file name is taken before downloading, so the download writes to a fresh
                // file rather than reusing an old name.
                val.fileName = CMSFrontRestService.newCacheFileName(restService, key);

                // download the image
                final int respCode = CMSFrontRestService.download(restService, new URI(url), null, callback, val, ro);

                // Only a 200 reply on writable storage records the entry and streams the new file;
                // in this method no other code leads to an onResponse call.
                if (200 == respCode) {
                    if (ro) {
                        CMSFrontRestService.getCacheStore(restService).put(key, val);

                        File file = new File(CacheStore.imageDir, val.fileName);
                        FileInputStream fin = new FileInputStream(file);

                        // callback with file inputstream
                        callback.onResponse(respCode, fin);
                    }
                }
            } else {
                // With read-only or unavailable storage the list stays empty, so the request is
                // unconditional.
                List headers = new ArrayList(1);
                if (available) {
                    // build the if-modified-since header
                    Object h = CMSFrontRestService.createModifiedSinceHeader(val.expiresAt);
                    headers.add(h);
                }

                // check image update
                final int respCode = CMSFrontRestService.download(restService, new URI(url), headers, callback, val, ro);

                if (200 == respCode) {
                    if (ro) {
                        CMSFrontRestService.getCacheStore(restService).put(key, val);

                        File file = new File(CacheStore.imageDir, val.fileName);
                        FileInputStream fin = new FileInputStream(file);

                        // callback with file inputstream
                        callback.onResponse(respCode, fin);
                    }
                }

                // A 304 means the cached copy is still current, so the existing file is streamed
                // with code 304.
                if (available && respCode == 304) {
                    // If the cached file cannot be opened, the image is downloaded again under a
                    // new name without the conditional header, so the server sends a full body.
                    try {
                        File file = new File(CacheStore.imageDir, val.fileName);
                        FileInputStream fin = new FileInputStream(file);

                        callback.onResponse(respCode, fin);
                    } catch (Exception e) {
                        // file might be lost, download from network
                        Logger4.debug("TAG", "file lost, reload from network: val=" + val.fileName + ", url=" + url);
                        val.fileName = CMSFrontRestService.newCacheFileName(restService, key);

                        // download the image
                        final int respCode2 = CMSFrontRestService.download(restService, new URI(url), null, callback, val, ro);

                        if (200 == respCode2) {
                            if (ro) {
                                CMSFrontRestService.getCacheStore(restService).put(key, val);

                                File file = new File(CacheStore.imageDir, val.fileName);
                                FileInputStream fin = new FileInputStream(file);

                                // callback with file inputstream
                                callback.onResponse(respCode2, fin);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            FileInputStream fin = null;
            try {
                // The fallback stream is only tried when storage is readable and the entry names a
                // file; otherwise onError receives null.
                if (val != null && val.fileName != null && available) {
                    File file = new File(CacheStore.imageDir, val.fileName);
                    fin = new FileInputStream(file);
                }
            } catch (FileNotFoundException fnfe) {
                Logger4.error(CMSFrontRestService.getTag(), "file not found", fnfe);
            }
            callback.onError(e, fin);

            Logger4.error(CMSFrontRestService.getTag(), "failed to get image", e);
        }
    }
}
