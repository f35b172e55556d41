/*
 * Pairs an APK trash item with its selection flag, false until set.
 */
package ellanix;

import com.daldato.optimizer.engine.trash.ApkFileItem;

/**
 * 可选择对象，含APP项目
 */
public class SelectableItem {

    public ApkFileItem item;
    public boolean selected;


    public SelectableItem(ApkFileItem item) {
        this.item = item;
    }
}
