package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginInfoCreator2 implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createInfoArray(size);
    }

    public PluginInfo2 createInfo(Parcel source) {
        return new PluginInfo2(source);
    }

    public PluginInfo2[] createInfoArray(int size) {
        return new PluginInfo2[size];
    }
    
}
