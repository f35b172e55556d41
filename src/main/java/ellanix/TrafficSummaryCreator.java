/*
 * Parcelable creator for TrafficSummary: createFromParcel delegates to the Parcel constructor, and
 * newArray returns an array of the requested size with null slots.
 */
package ellanix;

final class  TrafficSummaryCreator implements android.os.Parcelable.Creator {
    @Override
    public Object createFromParcel(android.os.Parcel source) {
        return readSummary(source);
    }
    @Override
    public Object[] newArray(int size) {
        return newSummaryArray(size);
    }

    public TrafficSummary readSummary(android.os.Parcel source) {
        return new TrafficSummary(source);
    }

    public TrafficSummary[] newSummaryArray(int size){
        return new TrafficSummary[size];
    }
}
