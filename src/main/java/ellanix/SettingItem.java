package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of an anti-spam settings list: its name, its code (what it sets), its type ("switch"
 * or "normal"), an optional summary, and its checked and enabled states.
 */
public class SettingItem implements Parcelable {
    public int nameRes;
    public int summaryRes;
    public int code;
    public String type;
    public boolean checked;
    public boolean enabled = true;

    public SettingItem(int nameRes, int code, String type) {
        this(nameRes, 0, code, type);
    }

    public SettingItem(int nameRes, int summaryRes, int code, String type) {
        this.nameRes = nameRes;
        this.summaryRes = summaryRes;
        this.code = code;
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(nameRes);
        out.writeInt(summaryRes);
        out.writeInt(code);
        out.writeString(type);
        out.writeInt(checked ? 1 : 0);
        out.writeInt(enabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SettingItem> CREATOR = new Parcelable.Creator<SettingItem>() {
        @Override
        public SettingItem createFromParcel(Parcel in) {
            SettingItem item = new SettingItem(in.readInt(), in.readInt(), in.readInt(), in.readString());
            item.checked = in.readInt() != 0;
            item.enabled = in.readInt() != 0;
            return item;
        }

        @Override
        public SettingItem[] newArray(int size) {
            return new SettingItem[size];
        }
    };
}
