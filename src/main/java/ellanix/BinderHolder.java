package ellanix;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a plugin provider's binder through a Bundle (key "plugin_binder").
 */
public class BinderHolder implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BinderHolderCreator();

    public IBinder binder;

    public BinderHolder(IBinder binder) {
        this.binder = binder;
    }

    BinderHolder(Parcel in) {
        this.binder = in.readStrongBinder();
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
