/*
 * Loads an APK item's icon through the adapter's context and hands it to an IconApplyTask posted
 * on the adapter's handler, which sets it on the view.
 */
package ellanix;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.daldato.optimizer.engine.trash.ApkFileItem;

/**
 * 加载图标任务。
 */
class IconLoadTask implements Runnable {

    final TrashGroupAdapter adapter;
    final ApkFileItem item;
    final ImageView iconView;

    IconLoadTask(TrashGroupAdapter adapter, ApkFileItem item, ImageView iconView) {
        this.adapter = adapter;
        this.item = item;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        Drawable icon = item.getAppIcon(adapter.context);

        // A null icon posts nothing, leaving the placeholder that loadIcon set.
        if (icon != null) {
            adapter.handler.post(new IconApplyTask(this, icon));
        }
    }
}
