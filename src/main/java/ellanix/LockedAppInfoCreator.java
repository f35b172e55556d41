/*
 * Parcelable creator for LockedAppInfo; the untyped interface methods delegate to typed helpers
 * that build an instance from a Parcel or allocate an empty array.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

final class LockedAppInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(final Parcel source) {
        return newLockedAppInfo(source);
    }

    @Override
    public Object[] newArray(final int size) {
        return newLockedAppInfoArray(size);
    }

    public LockedAppInfo newLockedAppInfo(final Parcel source) {
        return new LockedAppInfo(source);
    }

    public LockedAppInfo[] newLockedAppInfoArray(final int size) {
        return new LockedAppInfo[size];
    }

}
