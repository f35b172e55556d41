/*
 * Adapts ParcelCreator to Parcelable.Creator by forwarding both calls to the owner, with null
 * passed as createFromParcel's second argument.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

class BonusParcelCreator implements Parcelable.Creator {
    final ParcelCreator owner;

    public BonusParcelCreator(ParcelCreator owner) {
        this.owner = owner;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return owner.createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        return owner.newArray(size);
    }
}
