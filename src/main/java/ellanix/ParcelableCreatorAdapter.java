/*
 * Forwards Parcelable creator calls to a ParcelCreator. The one-argument createFromParcel passes a
 * null ClassLoader, so the delegate must accept null there.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adapts a ParcelCreator to Parcelable.ClassLoaderCreator.
 */
class ParcelableCreatorAdapter implements Parcelable.ClassLoaderCreator {
    private final ParcelCreator delegate;

    public ParcelableCreatorAdapter(ParcelCreator delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.delegate.createFromParcel(parcel, null);
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return this.delegate.createFromParcel(parcel, loader);
    }

    @Override
    public Object[] newArray(int size) {
        return this.delegate.newArray(size);
    }
}
