package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.engine.trash.TrashItem;

/**
 * Parcelable creator for TrashItem.
 */
public final class TrashItemCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return new TrashItem(source);
    }

    public Object[] newArray(int size) {
        return new TrashItem[size];
    }
}
