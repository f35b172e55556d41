package ellanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Helpers for decoding pictures at a reduced size and for loading one picture with progress.
 */
public class ImageLoaderHelper {

    /**
     * The largest power of two that, dividing both sides of the picture in options (outWidth and
     * outHeight, read with inJustDecodeBounds), keeps them at least reqWidth x reqHeight. 1 for a
     * picture that is not bigger than that. For example 2048 x 1536 to 512 x 384 gives 4.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            while (halfWidth / sampleSize >= reqWidth && halfHeight / sampleSize >= reqHeight) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Downloads (or takes from the cache) the picture at url in the background and reports to the
     * listener on the UI thread: the progress in percent while downloading, then onLoaded with the
     * view and the picture, or onFailed when it could not be had.
     */
    public static void loadImage(Context context, String url, ImageView imageView, IconLoadListener listener) {
        new LoadTask(context, url, imageView, listener).execute();
    }

    private static class LoadTask extends AsyncTask<Void, Integer, Bitmap> implements ImageLoader.ProgressListener {
        private final Context context;
        private final String url;
        private final ImageView imageView;
        private final IconLoadListener listener;

        LoadTask(Context context, String url, ImageView imageView, IconLoadListener listener) {
            this.context = context.getApplicationContext();
            this.url = url;
            this.imageView = imageView;
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = ImageLoader.getCachedBitmap(url);
            if (bitmap == null && ImageLoader.fetch(url, this)) {
                bitmap = ImageLoader.getCachedBitmap(url);
            }
            return bitmap;
        }

        @Override
        public void onProgress(int percent) {
            publishProgress(percent);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (listener != null) {
                listener.onProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (listener == null) {
                return;
            }
            if (bitmap != null) {
                listener.onLoaded(imageView, new BitmapDrawable(context.getResources(), bitmap));
            } else {
                listener.onFailed();
            }
        }
    }
}
