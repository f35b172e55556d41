/*
 * Parcelable creator for BytesSnapshot. createFromParcel builds one through its Parcel
 * constructor, and newArray allocates an empty typed array; the raw Creator type makes both
 * overrides return Object.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

final class BytesSnapshotCreator implements Parcelable.Creator {

    public BytesSnapshot readBytesSnapshot(Parcel parcel) {
        return new BytesSnapshot(parcel);
    }

    public BytesSnapshot[] newBytesArray(int i) {
        return new BytesSnapshot[i];
    }

    @Override
    public Object[] newArray(int i) {
        return newBytesArray(i);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readBytesSnapshot(parcel);
    }

}
