/*
 * Parcelable creator: rebuilds a BusinessRecord through its Parcel constructor and makes
 * BusinessRecord arrays of the requested size.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

final class UnsubscribeItemCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public BusinessRecord[] newItemArray(int size) {
        return new BusinessRecord[size];
    }

    public BusinessRecord createItem(Parcel parcel) {
        return new BusinessRecord(parcel);
    }
}
