/*
 * Parcelable.Creator for WifiCheckInfo that delegates to the package-private Parcel constructor.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

final class WifiCheckInfoCreator implements Parcelable.Creator {

    @Override
    public WifiCheckInfo createFromParcel(Parcel source) {
        return new WifiCheckInfo(source);
    }

    @Override
    public WifiCheckInfo[] newArray(int size) {
        return new WifiCheckInfo[size];
    }

}
