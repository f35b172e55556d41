package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.engine.trash.LargeFileItem;

/**
 * Parcelable creator for LargeFileItem.
 */
public final class LargeFileItemCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return new LargeFileItem(source);
    }

    public Object[] newArray(int size) {
        return new LargeFileItem[size];
    }
}
