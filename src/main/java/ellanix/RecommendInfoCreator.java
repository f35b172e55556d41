/*
 * Builds RecommendInfo objects from a Parcel through its Parcel constructor; the untyped creator
 * methods hand off to typed helpers that return RecommendInfo.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.server.RecommendInfo;

public final class RecommendInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readRecommendInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newRecommendInfoArray(size);
    }

    public RecommendInfo readRecommendInfo(Parcel s) {
        return new RecommendInfo(s);
    }

    /**
     * The returned array holds size null slots for the caller to fill.
     */
    public RecommendInfo[] newRecommendInfoArray(int size) {
        return new RecommendInfo[size];
    }
}
