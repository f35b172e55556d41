package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.module.space.model.MediaTrashItem;

/**
 * Parcelable creator for MediaTrashItem.
 */
public final class MediaTrashItemCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return new MediaTrashItem(source);
    }

    public Object[] newArray(int size) {
        return new MediaTrashItem[size];
    }
}
