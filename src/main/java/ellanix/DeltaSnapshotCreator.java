/*
 * Parcelable creator for DayTrafficItem. createFromParcel builds one through its Parcel
 * constructor, and newArray allocates an empty typed array; because the Creator type is raw, both
 * overrides are declared to return Object.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

final class DeltaSnapshotCreator implements Parcelable.Creator {

    public DayTrafficItem readSnapshot(Parcel parcel) {
        return new DayTrafficItem(parcel);
    }

    public DayTrafficItem[] newSnapshotArray(int i) {
        return new DayTrafficItem[i];
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        return newSnapshotArray(i);
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        return readSnapshot(parcel);
    }

}
