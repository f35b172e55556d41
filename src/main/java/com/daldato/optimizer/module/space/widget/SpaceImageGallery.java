package com.daldato.optimizer.module.space.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen pager of image files, one page a path. Each page decodes its file scaled down to
 * the screen. The current page may show another bitmap instead (setDisplayBitmap) until
 * resetDisplayBitmap decodes its own file again.
 */
public class SpaceImageGallery extends ViewPager {

    private final List<String> paths = new ArrayList<String>();
    private final SparseArray<ImageView> pages = new SparseArray<ImageView>();
    private OnPageChangeListener pageListener;

    public SpaceImageGallery(Context context) {
        this(context, null);
    }

    public SpaceImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new GalleryAdapter());
    }

    public void setImages(List paths, boolean animation) {
        setImagesAt(paths, getCurrentItem(), animation);
    }

    /** Shows the page at position; the page listener hears it even when it is the current page already. */
    public void setImagesAt(List paths, int position, boolean animation) {
        this.paths.clear();
        this.paths.addAll((List<String>) paths);
        getAdapter().notifyDataSetChanged();
        int page = Math.max(0, Math.min(position, this.paths.size() - 1));
        boolean same = page == getCurrentItem();
        setCurrentItem(page, animation);
        if (same && pageListener != null && !this.paths.isEmpty()) {
            pageListener.onPageSelected(page);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        pageListener = listener;
    }

    /** Decodes an image file no larger than the screen; null when it cannot be read. */
    public Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= max || options.outHeight / (sample * 2) >= max) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public Bitmap getDisplayBitmap() {
        ImageView page = pages.get(getCurrentItem());
        Drawable drawable = page == null ? null : page.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public void setDisplayBitmap(Bitmap bitmap) {
        ImageView page = pages.get(getCurrentItem());
        if (page != null) {
            page.setImageBitmap(bitmap);
        }
    }

    public void resetDisplayBitmap() {
        int current = getCurrentItem();
        ImageView page = pages.get(current);
        if (page != null && current < paths.size()) {
            page.setImageBitmap(decodeBitmap(paths.get(current)));
        }
    }

    /** Drops every page and its bitmap. */
    public void release() {
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setImageDrawable(null);
        }
        pages.clear();
        paths.clear();
        getAdapter().notifyDataSetChanged();
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.setImageBitmap(decodeBitmap(paths.get(position)));
            container.addView(page);
            pages.put(position, page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (pages.get(position) == object) {
                pages.remove(position);
            }
        }
    }
}
