package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One incoming SMS as the anti-spam engine sees it: sender, text, time, and the verdict type
 * (1 blocked spam, 2 maybe spam, 3 normal) with the label that caused it.
 */
public class SmsInfo implements Parcelable {
    public String number;
    public String body;
    public long date;
    public int type = 3;
    public LabelInfo label;
    public LabelInfo source;

    public SmsInfo(String number, String body, long date) {
        this.number = number;
        this.body = body;
        this.date = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(body);
        dest.writeLong(date);
        dest.writeInt(type);
        dest.writeString(label == null ? null : label.getType());
        dest.writeString(label == null ? null : label.getCategory());
    }

    public static final Parcelable.Creator<SmsInfo> CREATOR = new Parcelable.Creator<SmsInfo>() {
        @Override
        public SmsInfo createFromParcel(Parcel in) {
            SmsInfo info = new SmsInfo(in.readString(), in.readString(), in.readLong());
            info.type = in.readInt();
            String labelType = in.readString();
            String category = in.readString();
            if (labelType != null || category != null) {
                info.label = new LabelInfo(labelType, category);
                info.source = info.label;
            }
            return info;
        }

        @Override
        public SmsInfo[] newArray(int size) {
            return new SmsInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SmsInfo{" + number + ", type=" + type + "}";
    }
}
