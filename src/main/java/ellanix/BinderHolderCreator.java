/*
 * Recreates BinderHolder objects and arrays read back from a Parcel, with the untyped Creator
 * methods delegating to typed helpers.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

final class BinderHolderCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newBinderHolderArray(size);
    }

    public BinderHolder fromParcel(Parcel parcel) {
        return new BinderHolder(parcel);
    }

    public BinderHolder[] newBinderHolderArray(int size) {
        return new BinderHolder[size];
    }
}
