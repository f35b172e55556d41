package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Traffic of one app (uid) over a period: total bytes, the bytes added since the previous
 * snapshot (delta), and the bytes before and after the screen went off. packageName, time and
 * active tell which app it is, when it was taken and whether the app was using the network then.
 */
public class BytesSnapshot implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BytesSnapshotCreator();

    public int uid;
    public String packageName;
    public long time;
    public boolean active;
    public long total;
    public long delta;
    public long bytesBefore;
    public long bytesAfter;

    public BytesSnapshot() {
    }

    public BytesSnapshot(Parcel parcel) {
        uid = parcel.readInt();
        packageName = parcel.readString();
        time = parcel.readLong();
        active = parcel.readInt() == 1;
        total = parcel.readLong();
        delta = parcel.readLong();
        bytesBefore = parcel.readLong();
        bytesAfter = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(uid);
        parcel.writeString(packageName);
        parcel.writeLong(time);
        parcel.writeInt(active ? 1 : 0);
        parcel.writeLong(total);
        parcel.writeLong(delta);
        parcel.writeLong(bytesBefore);
        parcel.writeLong(bytesAfter);
    }
}
