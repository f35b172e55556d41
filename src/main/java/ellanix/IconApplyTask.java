/*
 * Sets a loaded icon on its view only if the view's tag still equals the item's file path, so a
 * recycled row keeps the icon of its newer item.
 */
package ellanix;

import android.graphics.drawable.Drawable;

/**
 * 把加载的图标赋到view上。
 */
class IconApplyTask implements Runnable {

    final IconLoadTask loadTask;
    final Drawable icon;

    IconApplyTask(IconLoadTask loadTask, Drawable icon) {
        this.loadTask = loadTask;
        this.icon = icon;
    }

    @Override
    public void run() {
        if (loadTask.item.filePath.equals(loadTask.iconView.getTag())) {
            loadTask.iconView.setImageDrawable(icon);
        }
    }
}
