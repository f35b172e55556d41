/*
 * Parcelable creator used as TrafficRecord2's CREATOR. createFromParcel reads through the record's
 * Parcel constructor, and newArray allocates an empty typed array.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

final class TrafficRecordCreator implements Parcelable.Creator {

    public TrafficRecord2 readRecord(Parcel parcel) {
        return new TrafficRecord2(parcel);
    }

    public TrafficRecord2[] newRecordArray(int i) {
        return new TrafficRecord2[i];
    }

    @Override
    public Object[] newArray(int i) {
        return newRecordArray(i);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRecord(parcel);
    }

}
