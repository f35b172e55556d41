package cn.com.valrerix.android.util.img;

import ellanix.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ImageDownloader$1 extends LinkedHashMap {

public ImageDownloader$1(int initialCapacity, float loadFactor, boolean accessOrder)
  {
    super(initialCapacity, loadFactor, accessOrder);
  }

  // Entries evicted from the hard cache are moved to the soft cache.
  @Override
  protected final boolean removeEldestEntry(Map.Entry m)
  {
    boolean res = false;

    if (size() > 10)
    {
      
      ImageLoader.getSoftCache().put(m.getKey(), new SoftReference(m.getValue()));
      res = true;
    }

    return res;
  }
}
