package ellanix;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a binder inside a Bundle or Parcel.
 */
public class BinderHolder implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BinderHolderCreator();

    public final IBinder binder;

    public BinderHolder(IBinder binder) {
        this.binder = binder;
    }

    BinderHolder(Parcel parcel) {
        this.binder = parcel.readStrongBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }
}
