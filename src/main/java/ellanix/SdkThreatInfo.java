package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed app that carries a payment-threat SDK: its package and the threat's description.
 */
public class SdkThreatInfo implements Parcelable {
    public String packageName;
    public String description;

    public SdkThreatInfo(String packageName, String description) {
        this.packageName = packageName;
        this.description = description;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(description);
    }

    public static final Parcelable.Creator<SdkThreatInfo> CREATOR = new Parcelable.Creator<SdkThreatInfo>() {
        public SdkThreatInfo createFromParcel(Parcel in) {
            return new SdkThreatInfo(in.readString(), in.readString());
        }

        public SdkThreatInfo[] newArray(int size) {
            return new SdkThreatInfo[size];
        }
    };
}
