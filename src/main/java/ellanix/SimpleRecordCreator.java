/*
 * Parcelable creator for BillEntry: createFromParcel builds an entry through BillEntry's Parcel
 * constructor, and newArray returns an empty BillEntry array of the requested size.
 */
package ellanix;

final class  SimpleRecordCreator implements android.os.Parcelable.Creator {
    @Override
    public Object createFromParcel(android.os.Parcel source) {
        return readRecord(source);
    }
    @Override
    public Object[] newArray(int size) {
        return newRecordArray(size);
    }

    public BillEntry readRecord(android.os.Parcel source) {
        return new BillEntry(source);
    }

    public BillEntry[] newRecordArray(int size){
        return new BillEntry[size];
    }
}
