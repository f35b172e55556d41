package ellanix;

import android.content.Context;

/**
 * Asks ImageLoader to preload the recommend's picture. picUrl is read when the task runs.
 */
final class PreloadImageTask implements Runnable {
    final ShakeRecommend recommend;
    final Context context;

    PreloadImageTask(Context context, ShakeRecommend recommend) {
        this.context = context;
        this.recommend = recommend;
    }

    @Override
    public void run() {
        ImageLoader.download(context, recommend.picUrl);
    }
}
