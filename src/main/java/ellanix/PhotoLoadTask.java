/*
 * Background runnable that fetches one image by URL, from the ImageLoader cache or by downloading
 * it, and posts the bitmap to the owner's handler under the given message code. When a code-1
 * download fails and the owner has asked for a default icon, it stores the bundled default icon in
 * mPhoto instead of posting.
 */
package ellanix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class PhotoLoadTask implements Runnable {
    final QueryLocationFloatingManager mOwner;
    final String mPath;
    final int mMessageWhat;

    PhotoLoadTask(QueryLocationFloatingManager owner, String path, int messageWhat) {
        mOwner = owner;
        mPath = path;
        mMessageWhat = messageWhat;
    }

    @Override
    public void run() {
        Bitmap photo = ImageLoader.getCachedBitmap(mPath);
        if (photo == null) {
            if (ImageLoader.downloadToCache(mOwner.mContext, mPath)) {
                mOwner.mHandler.sendMessage(mOwner.mHandler.obtainMessage(mMessageWhat, ImageLoader.getCachedBitmap(mPath)));
            } else {
                if (mMessageWhat == 1 && mOwner.mUseDefaultIcon) {
                    mOwner.mPhoto = BitmapFactory.decodeResource(mOwner.mContext.getResources(), R.drawable.default_icon);
                }
            }
        } else {
            mOwner.mHandler.sendMessage(mOwner.mHandler.obtainMessage(mMessageWhat, photo));
        }
    }
}
