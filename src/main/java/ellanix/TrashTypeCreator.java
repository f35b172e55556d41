package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.engine.trash.TrashType;

/**
 * Parcelable creator for TrashType.
 */
public final class TrashTypeCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return TrashType.valueOf(source.readString());
    }

    public Object[] newArray(int size) {
        return new TrashType[size];
    }
}
