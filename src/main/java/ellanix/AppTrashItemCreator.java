package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.engine.trash.AppTrashItem;

/**
 * Parcelable creator for AppTrashItem.
 */
public final class AppTrashItemCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return new AppTrashItem(source);
    }

    public Object[] newArray(int size) {
        return new AppTrashItem[size];
    }
}
