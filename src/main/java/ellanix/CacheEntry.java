/*
 * Holds one cache entry: the cached file's name, an expiry time and a hit count. toString shows
 * only the file name.
 */
package ellanix;

/**
 * each cache
 */
public class CacheEntry {

    public String fileName;

    public long expiresAt;

    public int hitCount;

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(getClass().getSimpleName());
        buf.append("[");
        buf.append("value=").append(fileName);
        buf.append("]");

        return buf.toString();
    }
}
