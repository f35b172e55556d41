package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.module.space.model.MediaFolderItem;

/**
 * Parcelable creator for MediaFolderItem.
 */
public final class MediaFolderItemCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return new MediaFolderItem(source);
    }

    public Object[] newArray(int size) {
        return new MediaFolderItem[size];
    }
}
