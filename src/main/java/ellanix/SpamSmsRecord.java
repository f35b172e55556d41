package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One blocked SMS of the anti-spam store ("spamsms"): type 1 a spam message, 2 one from a fake
 * base station; category is the engine's spam category; sourceTag the label source ("cheat",
 * "pseudobase") or null; flagged while unread.
 */
public class SpamSmsRecord implements Parcelable {
    public int id;
    public String number;
    public String body;
    public long time;
    public int type;
    public int category;
    public String sourceTag;
    public boolean flagged;
    public String displayName;

    public SpamSmsRecord() {
    }

    private SpamSmsRecord(Parcel in) {
        id = in.readInt();
        number = in.readString();
        body = in.readString();
        time = in.readLong();
        type = in.readInt();
        category = in.readInt();
        sourceTag = in.readString();
        flagged = in.readInt() != 0;
        displayName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(number);
        out.writeString(body);
        out.writeLong(time);
        out.writeInt(type);
        out.writeInt(category);
        out.writeString(sourceTag);
        out.writeInt(flagged ? 1 : 0);
        out.writeString(displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SpamSmsRecord> CREATOR = new Parcelable.Creator<SpamSmsRecord>() {
        @Override
        public SpamSmsRecord createFromParcel(Parcel in) {
            return new SpamSmsRecord(in);
        }

        @Override
        public SpamSmsRecord[] newArray(int size) {
            return new SpamSmsRecord[size];
        }
    };
}
