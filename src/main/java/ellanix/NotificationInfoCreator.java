/*
 * Rebuilds NotificationInfo objects for the CREATOR field. createFromParcel delegates to the
 * Parcel constructor, and newArray returns a NotificationInfo array of the requested size filled
 * with nulls.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public NotificationInfo createItem(Parcel parcel) {
        return new NotificationInfo(parcel);
    }

    public NotificationInfo[] createArray(int size) {
        return new NotificationInfo[size];
    }
}
