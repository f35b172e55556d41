/*
 * Creates objects from a Parcel with a class loader, and arrays of them.
 */
package ellanix;

import android.os.Parcel;

public abstract interface ParcelCreator
{
    public abstract Object createFromParcel(Parcel source, ClassLoader loader);

    public abstract Object[] newArray(int size);
}
