package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.engine.trash.AppTrashItemGroup;

/**
 * Parcelable creator for AppTrashItemGroup.
 */
public final class AppTrashItemGroupCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return new AppTrashItemGroup(source);
    }

    public Object[] newArray(int size) {
        return new AppTrashItemGroup[size];
    }
}
