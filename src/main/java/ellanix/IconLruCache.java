package ellanix;

import android.util.LruCache;

/**
 * Icons by package name, at most maxSize of them.
 */
public class IconLruCache extends LruCache {
    public IconLruCache(int maxSize) {
        super(maxSize);
    }
}
