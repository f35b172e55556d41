package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.module.space.model.MemoryTrashItem;

/**
 * Parcelable creator for MemoryTrashItem.
 */
public final class MemoryTrashItemCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return new MemoryTrashItem(source);
    }

    public Object[] newArray(int size) {
        return new MemoryTrashItem[size];
    }
}
