package ellanix;

import android.support.v4.view.ViewPager;

/**
 * Hears page changes of a SpaceImageGallery: a ViewPager page listener.
 */
public interface GalleryPageListener extends ViewPager.OnPageChangeListener {
}
