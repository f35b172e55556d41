package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.engine.trash.ApkFileItem;

/**
 * Parcelable creator for ApkFileItem.
 */
public final class ApkFileItemCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return new ApkFileItem(source);
    }

    public Object[] newArray(int size) {
        return new ApkFileItem[size];
    }
}
